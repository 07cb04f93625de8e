/*
 * Shows the result of the card-guessing game from the scores, guesses and question ids that
 * Game94Activity passes in the intent, then posts them to a server. onCreate computes the average
 * time per correct option, the best round and the total as percentages of six options per round,
 * and fills the score rows. It then builds the request body and sends it. An OK response saves a
 * state flag and, if it carries a reward message, shows a dialog whose dismissal arms play again,
 * which fetches a new game and starts Game94Activity with it.
 */
package com.lordaVel.personalEdition.activity.game;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.http.HttpUtil.CallBack;
import com.lordaVel.personalEdition.view.CommonView;

import java.util.ArrayList;

import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game94FinishActivity extends GamePauseFragmentActivity {
    private Button quit = null;
    private Button playAgain = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_number_remember_finish);

        quit = (Button) findViewById(R.id.game_finish);
        quit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playAgain = (Button) findViewById(R.id.game_play_again);

        // Entries before the last are per-round counts of turned cards; the last is the game time
        // in ms.
        double[] scores = getIntent().getDoubleArrayExtra("gameScore");

        double precision = 0;
        double speed = 0;

        // With nothing scored in round 0, precision and speed stay 0 and no division happens.
        if (0 < scores[0]) {
            precision = scores[2] / (scores[0]);
            speed = (scores[3] / 1000) / (scores[0]);
        }

        int highScore = 0;
        int totalScore = 0;
        // For example, {4, 2, 0, 0, 0, 180000} gives highScore 4 and totalScore 6.
        for (int k = 0; k < scores.length - 1; k++) {
            if (highScore < scores[k]) {
                highScore = (int) scores[k];
            }
            totalScore += (int) scores[k];
        }

        float time = 0;
        // With those numbers, 180 s / 6 = 30 s per correct option. A zero total leaves time at 0.
        if (totalScore > 0) {
            time = (float) ((scores[scores.length - 1] / 1000.0) / totalScore);
        }

        // With the same numbers, the best round is 400/6 = 66%, the total is 600/(5*6) = 20% over
        // all five slots even if fewer rounds were played, and the time is 180 s.
        String[] contents = new String[] {
                String.format("答对单个选项平均耗时: %.2f(s)", time),
                String.format("单题最高得分: %d", (int) ((100.0 * highScore) / 6)) + "%",
                String.format("总得分: %d",
                        (int) ((100.0 * totalScore) / (((scores.length - 1) * 6)))) + "%",
                String.format("答题时间: %d(s)",
                        (int) (scores[scores.length - 1] / 1000)) };

        ViewGroup scoreLayout = (ViewGroup) findViewById(R.id.gameScore);
        // The score layout needs at least four TextView children, in this order.
        for (int k = 0; k < contents.length; k++) {
            TextView v = (TextView) scoreLayout.getChildAt(k);
            v.setText(contents[k]);
        }

        JSONObject params = new JSONObject();
        try {
            // Each round count is divided by 6, so 4 becomes about 0.667. avg_em is totalScore/30,
            // for example 0.2.
            params.put("em_1", scores[0] / 6);
            params.put("em_2", scores[1] / 6);
            params.put("em_3", scores[2] / 6);
            params.put("em_4", scores[3] / 6);
            params.put("em_5", scores[4] / 6);
            params.put("avg_em", (float) (totalScore) / (((scores.length - 1) * 6)));

            ArrayList<ArrayList<String>> answers = (ArrayList<ArrayList<String>>) getIntent()
                    .getSerializableExtra("answers");
            int[] questionId = getIntent().getIntArrayExtra("questionId");

            JSONArray allAnswers = new JSONArray();

            // Iterates over the rounds in the guesses list and indexes questionId with the same k.
            for (int k = 0; k < answers.size(); k++) {
                ArrayList<String> lists = answers.get(k);
                // Rounds never shown keep id 0 and are left out. Each kept entry carries the id
                // and the guesses in the order they were entered.
                if (questionId[k] > 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("game_semantic_id", questionId[k]);
                    JSONArray array = new JSONArray();

                    for (int j = 0; j < lists.size(); j++) {
                        array.put(lists.get(j));
                    }

                    obj.put("content", array);
                    allAnswers.put(obj);
                }
            }

            params.put("em_content", allAnswers);

        } catch (JSONException e) {
            // A JSON failure is logged, and the request is still sent with whatever params holds
            // so far.
            LogUtil.error(Log.getStackTraceString(e));
        }

        // quit is armed from the start. playAgain gets its listener only after the reward dialog
        // is dismissed, and that dialog appears only for an OK response that carries
        // free_rice_message.
        HttpUtil.request("post",
                "https://www.service.example/app_2_0/taho/game/semantic/test",
                params, new Object[] { this }, new CallBack() {
                    @Override
                    public void execute(Object[] obj, Object resultJson) {
                        JSONObject datarice = (JSONObject) resultJson;

                        HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil
                                .checkResponseEntity((JSONObject) resultJson);
                        if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
                            // Saved for any OK response, whether or not a reward message follows.
                            PermanentData.setState("game94State", true,
                                    Game94FinishActivity.this);
                            try {
                                // The dialog appears only when free_rice_message is present and
                                // not null.
                                if (!datarice.getJSONObject("data").isNull(
                                        "free_rice_message")) {
                                    String content = datarice
                                            .getJSONObject("data").getString(
                                                    "free_rice_message");
                                    CommonView.addAlertDialogSaveRice(
                                            Game94FinishActivity.this,
                                            content,
                                            "完成挑战",
                                            new OnDismissListener() {
                                                @Override
                                                public void onDismiss(
                                                        DialogInterface dialog) {
                                                    // Sets the same finish behaviour again on quit.
                                                    quit.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            finish();
                                                        }
                                                    });

                                                    playAgain
                                                            .setOnClickListener(new OnClickListener() {

                                                                @Override
                                                                public void onClick(
                                                                        View v) {
                                                                    // Finishes this screen first, then requests a new
                                                                    // game. An OK response is passed whole, as a string,
                                                                    // to CommonActivity.startGame94, and any other
                                                                    // status starts nothing.
                                                                    finish();
                                                                    HttpUtil.request(
                                                                            "get",
                                                                            "https://www.service.example/app_2_0/taho/game/semantic",
                                                                            new BasicHttpParams(),
                                                                            new Object[] { Game94FinishActivity.this },
                                                                            new HttpUtil.CallBack() {

                                                                                @Override
                                                                                public void execute(
                                                                                        Object[] obj,
                                                                                        Object resultJson) {
                                                                                    HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil
                                                                                            .checkResponseEntity((JSONObject) resultJson);
                                                                                    if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
                                                                                        CommonActivity
                                                                                                .startGame94(
                                                                                                        Game94FinishActivity.this,
                                                                                                        resultJson
                                                                                                                .toString());
                                                                                    }
                                                                                }
                                                                            });

                                                                }
                                                            });
                                                }
                                            }, 2000);
                                }
                            } catch (JSONException e) {
                                // A malformed data object is only printed. The flag stays saved
                                // and no dialog appears.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
