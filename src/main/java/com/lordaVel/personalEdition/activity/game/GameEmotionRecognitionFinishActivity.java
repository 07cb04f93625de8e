/*
 * Shows the results of the emotion-recognition game and talks to the server twice. On creation a
 * GET fetches a JSON object that the play-again button hands to the next round, so play-again does
 * nothing until that response arrives. The score array from the launching intent becomes four
 * summary lines. When the intent also carries a "json" string, it is posted as the test result,
 * and an OK reply marks the game state as done and may show a reward dialog.
 */
package com.lordaVel.personalEdition.activity.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class GameEmotionRecognitionFinishActivity extends GamePauseFragmentActivity {
    private Button quit, playAgain;
    /**
     * Holds the GET response and is read only when play-again is tapped.
     */
    JSONObject object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.game_emotion_recognition_finish);

        quit = (Button) findViewById(R.id.game_finish);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playAgain = (Button) findViewById(R.id.game_play_again);
        String url = "https://www.app.example/app_2_0/taho/game/facial";
        HttpUtil.request("get", url, new BasicHttpParams(), new Object[] {this}, new HttpUtil.CallBack() {
            @Override
            public void execute(Object[] obj, Object entity) {
                try {
                    // A failed cast is only logged. The object then stays null, but play-again is
                    // still armed below and passes that null on.
                    object = (JSONObject) entity;
                } catch (Exception e) {
                    LogUtil.error(Log.getStackTraceString(e));
                }

                playAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        CommonActivity.startGameEmotionRecognition(GameEmotionRecognitionFinishActivity.this, object);
                    }
                });
            }
        });
        // Only slots 0 (answer count), 2 (right answers) and 3 (total time in ms) are read here.
        double[] scores = getIntent().getDoubleArrayExtra("gameScore");
        int rightScore = 0;
        double timeScore = 0;
        // The guard keeps both figures at 0 when no answers were given, so there is no division by
        // zero. Example: scores {8, _, 6, 48000} gives rightScore (int)(6/8*100) = 75 and
        // timeScore 48000/1000/8 = 6.0.
        if(0 < scores[0]){
            rightScore = (int) (scores[2] / scores[0] * 100);
            timeScore = scores[3] / 1000 / scores[0];
        }
        // The cast binds before the division, so the total time is shown in truncated whole
        // seconds: 48500 ms shows as 48.
        String[] contents = { String.format("答题总数: %d", (int) scores[0]),
                String.format("答题总时间: %d", (int) scores[3] / 1000),
                String.format("正确率: %s", rightScore + "%"),
                String.format("平均答题时间: %.2f(s)", timeScore),};
        ViewGroup scoreLayout = (ViewGroup) findViewById(R.id.gameScore);
        // Line k goes to child k of gameScore. The bound is scores.length, so the layout needs
        // that many TextView children and contents needs that many entries.
        for(int k=0; k<scores.length; k++){
            TextView v = (TextView) scoreLayout.getChildAt(k);
            v.setText(contents[k]);
        }
        if (getIntent().getStringExtra("json") != null) {
            JSONObject json = null;
            // If parsing fails, the error is only printed and json stays null, but the post below
            // is still sent.
            try {
                json = new JSONObject(getIntent().getStringExtra("json"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            url = "https://www.app.example/app_2_0/taho/game/facial/test";
            HttpUtil.request("post", url, json, new Object[]{GameEmotionRecognitionFinishActivity.this}, new HttpUtil.CallBack() {
                @Override
                public void execute(Object[] obj, Object resultJson) {
                    JSONObject datarice = (JSONObject) resultJson;
                    // Only an OK response saves the done state. The reward dialog also needs a
                    // non-null free_rice_message inside data.
                    if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == HttpUtil.checkResponseEntity((JSONObject) resultJson)) {
                        PermanentData.setState("gameEmotionRecognitionState", true, GameEmotionRecognitionFinishActivity.this);
                        try {
                            if (!datarice.getJSONObject("data").isNull("free_rice_message")) {
                                String content = datarice.getJSONObject("data").getString("free_rice_message");
                                // On dismissal of the reward dialog, quit gets a fresh listener
                                // that again just finishes the activity.
                                CommonView.addAlertDialogSaveRice(GameEmotionRecognitionFinishActivity.this, content, "完成挑战", new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // quit is armed from the start; the reward dialog keeps
                                        // it from being tapped while it shows.
                                        quit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                    }
                                }, 2000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
