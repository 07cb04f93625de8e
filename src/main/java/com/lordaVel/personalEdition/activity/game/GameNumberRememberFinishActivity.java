/*
 * Shows the memory game's results from the score array in the launching intent, and posts the best
 * count, the average time and the percentage right to the server. Every exit through quit returns
 * RESULT_GAME_FINISH with a "game" extra, which stays null unless a reward message was received.
 * An OK reply records the game state, and a reward message opens a dialog whose dismissal re-sets
 * quit and sets play-again.
 */
package com.lordaVel.personalEdition.activity.game;

import android.content.DialogInterface;
import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results screen for the memory game: shows the scores passed in, posts a summary and, when a
 * reward message comes back, arms the play-again button.
 */
public class GameNumberRememberFinishActivity extends GamePauseFragmentActivity {
    private Button quit, playAgain;
    /**
     * Null until a reward message arrives, then holds that message for the result intent.
     */
    private String isGame;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.game_number_remember_finish);

        quit = (Button) findViewById(R.id.game_finish);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries isGame as it is at tap time, so the extra depends on whether
                // the reward message arrived first.
                Intent intent = new Intent();
                intent.putExtra("game", isGame);
                GameNumberRememberFinishActivity.this.setResult(RESULT_GAME_FINISH, intent);
                finish();
            }
        });
        playAgain = (Button) findViewById(R.id.game_play_again);

        double[] scores = getIntent().getDoubleArrayExtra("gameScore");
        int rightScore = 0;
        double timeScore = 0;

        // With no answers both figures stay 0. Example: scores {10, 7, 6, 60000} gives rightScore
        // 60 and timeScore 60000/1000/10 = 6.0, shown as 6.00(s).
        if(0 < scores[0]){
            rightScore = (int) (scores[2] / scores[0] * 100);
            timeScore = scores[3] / 1000 / scores[0];
        }

        String[] contents = { String.format("答题总数: %d", (int) scores[0]),
                String.format("最高得分: %d", (int) scores[1]),
                String.format("正确率: %s", rightScore + "%"),
                String.format("平均答题时间: %.2f(s)", timeScore),};

        ViewGroup scoreLayout = (ViewGroup) findViewById(R.id.gameScore);
        // Child k of gameScore shows line k, with scores.length as the bound.
        for(int k=0; k<scores.length; k++){
            TextView v = (TextView) scoreLayout.getChildAt(k);
            v.setText(contents[k]);
        }

        JSONObject params = new JSONObject();

        try {
            // tr is the best count, ti the average seconds per round and cr the percentage right,
            // so the example above posts 7.0, 6.0 and 60.
            params.put("tr", scores[1]);
            params.put("ti", timeScore);
            params.put("cr", rightScore);
        } catch (JSONException e) {
            // A failure here is only logged, and the request is still sent with whatever keys were
            // added.
            LogUtil.error(Log.getStackTraceString(e));
        }
        String url = "https://www.app.example/app_2_0/taho/game/working_memory/test";
        HttpUtil.request("post", url, params, new Object[] {this},  new HttpUtil.CallBack() {

            @Override
            public void execute(Object[] obj, Object resultJson) {
                // The state is saved on any OK response; play-again is armed only when a reward
                // message is present.
                if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == HttpUtil.checkResponseEntity((JSONObject) resultJson)) {
                    PermanentData.setState("gameNumberState", true, GameNumberRememberFinishActivity.this);
                    JSONObject datarice = (JSONObject) resultJson;
                    try {
                        if (!datarice.getJSONObject("data").isNull("free_rice_message")) {
                            String content = datarice.getJSONObject("data").getString("free_rice_message");
                            CommonView.addAlertDialogSaveRice(GameNumberRememberFinishActivity.this, content, "完成挑战", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    quit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.putExtra("game", isGame);
                                            GameNumberRememberFinishActivity.this.setResult(RESULT_GAME_FINISH, intent);
                                            finish();
                                        }
                                    });
                                    playAgain.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // finish is called before the next game is started.
                                            // The new activity still launches from this context.
                                            finish();
                                            CommonActivity.startGameNumberRemember(GameNumberRememberFinishActivity.this);
                                        }
                                    });
                                }
                            }, 2000);
                            // Stores the reward message so the result intent that quit sends
                            // carries it.
                            isGame = content;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
