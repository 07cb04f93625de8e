/*
 * Runs a number memory game. After an intro video, the player sees distinct numbers on buttons,
 * taps the empty board to hide them, and must then tap the buttons in ascending order. Each
 * round's outcome goes to a listener stored as the board's tag. A pass adds one number to the next
 * board, up to a cap, and a miss removes one, down to the starting count, each after a short
 * pause. The first board tap also starts the parent's game timer, and gamefinish hands the
 * accumulated scores to the results screen.
 */
package com.lordaVel.personalEdition.activity.game;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.view.CustomVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GameNumberRememberActivity extends GamePauseFragmentActivity {

    /**
     * Button size in dp, converted with dip2px just like the positions below.
     */
    private final int ITEM_DIAMETER = 70;

    // 按钮位置(dp)，按本关数字个数 3~12 分组
    private final int[] POSITION_X3 = { 36, 46, 186 };
    private final int[] POSITION_Y3 = { 92, 278, 161 };

    private final int[] POSITION_X4 = { 33, 82, 204, 214 };
    private final int[] POSITION_Y4 = { 265, 140, 365, 121 };

    private final int[] POSITION_X5 = { 37, 120, 128, 206, 213 };
    private final int[] POSITION_Y5 = { 157, 246, 389, 317, 121 };

    private final int[] POSITION_X6 = { 37, 42, 82, 142, 162, 240 };
    private final int[] POSITION_Y6 = { 158, 298, 402, 245, 121, 317 };

    private final int[] POSITION_X7 = { 49, 56, 114, 134, 201, 221, 240 };
    private final int[] POSITION_Y7 = { 281, 146, 353, 209, 138, 425, 272 };

    private final int[] POSITION_X8 = { 26, 58, 104, 140, 148, 208, 224, 241 };
    private final int[] POSITION_Y8 = { 69, 305, 140, 226, 408, 54, 162, 298 };

    private final int[] POSITION_X9 = { 28, 44, 46, 104, 104, 168, 208, 224, 236 };
    private final int[] POSITION_Y9 = { 69, 406, 209, 138, 333, 269, 53, 422, 198 };

    private final int[] POSITION_X10 = { 26, 58, 45, 104, 140, 148, 208, 26, 224, 241 };
    private final int[] POSITION_Y10 = { 69, 305, 216, 140, 226, 408, 54, 408, 162, 298 };

    private final int[] POSITION_X11 = { 28, 44, 46, 32, 104, 104, 121, 168, 208, 224, 236 };
    private final int[] POSITION_Y11 = { 69, 406, 209, 335, 138, 333, 210, 269, 53, 432, 198 };

    private final int[] POSITION_X12 = { 26, 140, 58, 45, 104, 140, 148, 208, 26, 148, 224, 241 };
    private final int[] POSITION_Y12 = { 69, 75, 305, 216, 140, 226, 408, 54, 408, 320, 162, 298 };

    /**
     * Row i holds the layout for i+3 numbers, so addItem looks up POSITION_X[number - 3]. Each row
     * has exactly that many entries, matching POSITION_Y.
     */
    private final int[][] POSITION_X = new int[][] { POSITION_X3, POSITION_X4, POSITION_X5, POSITION_X6,
            POSITION_X7, POSITION_X8, POSITION_X9, POSITION_X10, POSITION_X11, POSITION_X12, };

    private final int[][] POSITION_Y = new int[][] { POSITION_Y3, POSITION_Y4, POSITION_Y5, POSITION_Y6,
            POSITION_Y7, POSITION_Y8, POSITION_Y9, POSITION_Y10, POSITION_Y11, POSITION_Y12, };

    /**
     * Cap on how many numbers one board shows. The level never rises above it.
     */
    private final int ITEM_MAX_NUMBER = 9;

    private View tips = null;
    /**
     * True from intro setup until videoComplete. onResume uses it to skip the intro.
     */
    private boolean vedioInplay = false;
    private FrameLayout videoLayout = null;
    private Button playButton = null;
    private LinearLayout againButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.game_number_remember);
        this.gameHead = (RelativeLayout) findViewById(R.id.game_common_head);
        this.gameContent = (AbsoluteLayout) findViewById(R.id.game_number_remember_content);
        this.tips = findViewById(R.id.game_number_remember_tips);
    }

    /**
     * Window focus can change many times. This flag makes the intro video and its overlay get
     * built only on the first pass.
     */
    private boolean hasInit = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!this.hasInit){
            super.onWindowFocusChanged(hasFocus);
            if(!this.hasInit){
                videoLayout = (FrameLayout) this.findViewById(R.id.layoutVideo);
                vedioInplay = true;
                // The video fills layoutVideo and plays the intro from the app's raw resources
                // through an android.resource URI.
                final CustomVideoView video = new CustomVideoView(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoLayout.addView(video, params);
                String pathStr = "android.resource://" + getPackageName() + "/" + R.raw.game_number_intro;
                video.setVideoURI(Uri.parse(pathStr));
                video.start();
                LayoutInflater mInflater = LayoutInflater.from(this);
                // The overlay is added after the video, so it draws above it. Its arrow leaves the
                // activity, its replay button restarts the video, and playGame skips straight to
                // the game.
                View overlay = mInflater.inflate(R.layout.activity_game_number_remember_part, null);
                videoLayout.addView(overlay);
                ImageView arrowImageView = (ImageView) overlay.findViewById(R.id.arrow);
                arrowImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameNumberRememberActivity.this.finish();
                    }
                });
                againButton = (LinearLayout) videoLayout.findViewById(R.id.againButton);
                // Replay is offered only after playback finishes. Tapping it hides the button
                // again and restarts the video.
                video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        againButton.setVisibility(View.VISIBLE);
                    }
                });
                againButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        againButton.setVisibility(View.GONE);
                        video.start();
                    }
                });
                playButton = (Button) findViewById(R.id.playGame);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoComplete();
                    }
                });
                hasInit = true;
            }
        }
    }

    /**
     * Hides the intro and enters the game. gameStart is overridden here to set up the first board;
     * the parent's timer starts later, on the first board tap.
     */
    private void videoComplete(){
        videoLayout.setVisibility(View.GONE);
        vedioInplay = false;
        gameInit(gameHead);
        gameStart(gameHead, GAME_TIME);
    }

    @Override
    public void onResume(){
        super.onResume();
        LogUtil.info("onResume");
        if(vedioInplay){
            videoComplete();
        }
    }

    /**
     * scores: 答题总数、最高得分、答对次数、游戏时长(ms)
     */

    private int level = 0;
    private final long GAME_TIME = 1000 * 60;
    private final int INIT_LEVEL = 3;
    /**
     * clearScore zeroes every slot but the last, so scores[3] always keeps GAME_TIME (60000 ms) as
     * the game length reported to the results screen.
     */
    private double scores[] = { 0, 0, 0, GAME_TIME};
    private AbsoluteLayout gameContent = null;
    /**
     * Resets the level and scores, draws a first board with INIT_LEVEL numbers, and installs the
     * result listener as the board's tag, where the number buttons fetch it on each tap.
     */
    private void gameStartOne(final int initLevel){
        level = initLevel; // initial level 3
        this.clearScore();
        this.addItem(this.gameContent, level);
        gameContent.setTag(new OnNumberResultListener() {

            @Override
            public void onRight(View v) {
                LogUtil.info("onRight");
            }

            @Override
            public void onWrong(View v) {
                LogUtil.info("onWrong");
                // A miss counts as an attempt but not as a right answer.
                scores[0] += 1;
                GameNumberRememberActivity.this.timer(500, new OnTimerUp() {
                    @Override
                    public void run() {
                        // After a 500 ms pause the level drops by one, never below INIT_LEVEL, and
                        // a fresh board replaces the old one.
                        if(level > INIT_LEVEL) level -= 1;
                        GameNumberRememberActivity.this.addItem(gameContent, level);
                    }
                });
            }

            /**
             * 本关全部答对：记录最高得分，然后进入下一关
             */
            @Override
            public void onPass(View v) {
                // The keyed tag holds the number count stored when the labels were hidden, so size
                // is this board's count. Example: passing a 5-number board while scores[1] is 4
                // raises the best to 5.
                int size = Integer.valueOf(v.getTag(R.id.gameNumberRemember).toString());
                LogUtil.info("onPass size: " + size);
                scores[0] += 1;
                if((int) scores[1] < size) scores[1] = size;
                scores[2] += 1;
                GameNumberRememberActivity.this.timer(500, new OnTimerUp() {
                    @Override
                    public void run() {
                        // The level climbs by one per pass up to ITEM_MAX_NUMBER: 8 becomes 9,
                        // then stays at 9.
                        if(level < ITEM_MAX_NUMBER) level += 1;
                        GameNumberRememberActivity.this.addItem(gameContent, level);
                    }
                });
            }
        });
    }

    @Override
    protected void gameStart(RelativeLayout head, long duration) {
        LogUtil.info("gameStart");
        gameStartOne(INIT_LEVEL);
    }

    @Override
    protected void gameRestart(RelativeLayout head){
        super.gameRestart(head);
        LogUtil.info("gameStart");
        gameStartOne(INIT_LEVEL);
    }

    @Override
    protected void gamefinish(){
        // After the parent's finish handling, the scores array goes to the results screen.
        super.gamefinish();
        LogUtil.info("gamefinish");
        CommonActivity.startGameNumberRememberFinish(this, this.scores);
    }

    private void addItem(final AbsoluteLayout root, int level) {
        // Every call replaces the whole board, dropping the previous buttons and their listeners.
        root.removeAllViews();
        // number is min(level, ITEM_MAX_NUMBER). Because the level starts at INIT_LEVEL, it stays
        // between 3 and 9, which keeps the POSITION index in range.
        int number = level < ITEM_MAX_NUMBER ? level : ITEM_MAX_NUMBER;
        final ArrayList<Integer> list = new ArrayList<Integer>();
        for (int k = 0; k < number; k++) {
            int n = 0;
            do {
                // Draws from -10 to 29 and retries on duplicates, so a board's numbers are
                // distinct. With 40 possible values and at most 9 slots, the retry loop ends.
                n = new Random().nextInt(40) - 10;
            } while (list.contains(n));
            list.add(n);
        }
        for (int k = 0; k < number; k++) {
            Button v = new Button(this);
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(dip2px(ITEM_DIAMETER), dip2px(ITEM_DIAMETER), dip2px(POSITION_X[number - 3][k]), dip2px(POSITION_Y[number - 3][k]));
            v.setBackgroundResource(R.drawable.game_number_remember_item_background);
            v.setTextColor(getResources().getColor(R.color.white));
            v.setText(list.get(k).toString());
            // The plain tag keeps the number as text, so it can still be checked and shown again
            // after the label is cleared.
            v.setTag(list.get(k).toString());
            root.addView(v, params);
        }
        // Sorting happens after the buttons are placed. The screen order stays random, while list
        // becomes the expected tap order, smallest first.
        Collections.sort(list);
        LogUtil.info("list: " + list);
        // The first tap on the board itself begins recall. This listener removes itself, hides
        // every label and only then arms the buttons.
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                root.setOnClickListener(null);
                // The parent's gameStart runs only while the tips are still visible, so later
                // boards do not call it again.
                if(GameNumberRememberActivity.this.tips.getVisibility() == View.VISIBLE) {
                    GameNumberRememberActivity.this.tips.setVisibility(View.GONE);
                    GameNumberRememberActivity.super.gameStart(gameHead, GAME_TIME);
                }

                int number = root.getChildCount();
                for (int k = 0; k < number; k++) {
                    Button v = (Button) root.getChildAt(k);
                    v.setText(null);
                    // Every button stores the full count under the gameNumberRemember key, which
                    // onPass reads later.
                    v.setTag(R.id.gameNumberRemember, list.size());
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read from the board at tap time, so it is whichever
                            // one gameStartOne installed last.
                            OnNumberResultListener resultListener = (OnNumberResultListener) root.getTag();
                            Button button = ((Button) v);
                            String number = v.getTag().toString();
                            LogUtil.info("onClick " + number);
                            // A button can match only once: its number is removed from the list
                            // and the button is disarmed, so a second tap on it is no miss.
                            if (number.equals(list.get(0).toString())) {
                                list.remove(0);
                                button.setOnClickListener(null);
                                LogUtil.info("list: " + String.valueOf(list));
                                button.setBackgroundResource(R.drawable.game_number_remember_item_click_right);
                                button.setText(button.getTag().toString());
                                if (resultListener != null) {
                                    resultListener.onRight(v);
                                    // An empty list means every number was tapped in order. All
                                    // buttons are disarmed before onPass, so no tap lands during
                                    // the pause before the next board.
                                    if (list.size() == 0) {
                                        GameNumberRememberActivity.this.removeAllClickListener(root);
                                        resultListener.onPass(v);
                                    }
                                }
                            } else {
                                // Any out-of-order tap ends the round at once. All buttons are
                                // disarmed, so the wrong one stays marked until the next board
                                // replaces it.
                                GameNumberRememberActivity.this.removeAllClickListener(root);
                                button.setBackgroundResource(R.drawable.game_number_remember_item_click_wrong);
                                if (resultListener != null)
                                    resultListener.onWrong(v);
                            }
                        }
                    });
                }
            }
        });
    }



    /** 延迟 delay 毫秒后动画走到 100 时回调 timeUpListener */
    private void timer(long delay, final OnTimerUp timeUpListener){
        // The animation from 0 to 100 serves only as a delay. After the start delay and the
        // animator's run time, the update carrying the end value 100 triggers the callback.
        ValueAnimator anim = ValueAnimator.ofInt(0, 100);
        anim.setStartDelay(delay);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frameValue = (Integer) animation.getAnimatedValue();
                if(100 == frameValue){
                    LogUtil.info("onAnimationUpdate End");
                    if(timeUpListener != null) timeUpListener.run();
                }
            }
        });
        anim.start();
    }

    /**
     * Clears listeners only on direct children and leaves the group's own listener as it is.
     */
    private void removeAllClickListener(ViewGroup group){
        int number = group.getChildCount();
        for(int k=0; k<number; k++){
            group.getChildAt(k).setOnClickListener(null);
        }
    }

    private void clearScore(){
        // The bound stops one short of the end, leaving the duration slot unchanged.
        for(int k=0; k<scores.length-1; k++)
            scores[k] = 0;
    }

    /**
     * Round outcomes: onRight for each correct tap, onPass when the last number is cleared,
     * onWrong on the first wrong tap.
     */
    private interface OnNumberResultListener {
        public void onRight(View v);

        public void onWrong(View v);

        public void onPass(View v);
    }

    private interface OnTimerUp{
        public void run();
    }
}
