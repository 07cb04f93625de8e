/*
 * Runs a card-guessing game. An intro video plays first; then the player types guesses that are
 * matched against six hidden option cards per round, taken from the JSON passed in the intent.
 * onWindowFocusChanged builds the video overlay once. The play button, or onResume while the
 * overlay is up, calls videoComplete, which starts the base-class timer; gameStart then resets
 * state through clearScoreAndAnswer before showGame fills round 0. A typed guess goes through
 * findViewByText and checkInput, then startTranslation slides the card panel over, flips a matched
 * card and slides back. translationAnimation and itemAnimation keep slides and card animations
 * from overlapping, and gamefinish hands scores, guesses and question ids to the result screen.
 */
package com.lordaVel.personalEdition.activity.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.view.CustomVideoView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game94Activity extends GamePauseFragmentActivity implements OnGestureListener {
    /**
     * Cards per round. showGame reads this many entries from each round's options array, so every
     * round's JSON needs at least six.
     */
    public static final int OPTIONS_NUMBER = 6;
    /**
     * 3 minutes, which is 180000 ms. It is passed to the base-class timer and also kept as the
     * last entry of scores.
     */
    private final long GAME_TIME = 3 * 60 * 1000;

    private boolean hasInit = false;
    private int screenWidth = 0;
    private JSONObject data = null;

    private CustomVideoView vedio = null;
    private FrameLayout videoLayout = null;
    private LinearLayout againButton = null;
    private ViewGroup content_1 = null;
    /**
     * True from startTranslation until its last frame. While it is set, typed guesses, flings and
     * the pre and next buttons are refused.
     */
    private boolean translationAnimation = false;
    /**
     * True while the intro overlay is up. It blocks flings, and it makes onResume skip straight to
     * the game.
     */
    private boolean vedioInplay = false;
    /**
     * True while a shake or flip runs. startTranslation starts no new card animation while it is
     * set.
     */
    private boolean itemAnimation = false;
    private final long translateDuring = 300;
    private final long flipDuring = 350;
    /**
     * How long, in ms, the slid-in panel stays in place besides the flip time.
     */
    private final long flipStay = 1500;

    private TextView title = null;
    private TextView content = null;
    private EditText input = null;
    private Button next = null;
    private Button pre = null;
    private Button playButton = null;

    private GestureDetector detector = null;

    private int currentIndex = 0;
    /**
     * Rounds per game. pre and next keep currentIndex within 0 to 2.
     */
    private int QUESTION_NUMBER = 3;
    /**
     * Per round, a map from card index to whether a guess has turned that card.
     * clearScoreAndAnswer fills every key with false.
     */
    private ArrayList<HashMap<Integer, Boolean>> answerRecord = null;
    /**
     * The first five entries count newly turned cards per round, and only indices below
     * QUESTION_NUMBER are ever raised. The last entry is the game time in ms; clearScoreAndAnswer
     * never resets it.
     */
    private double[] scores = new double[] { 0, 0, 0, 0, 0, GAME_TIME };
    /**
     * Every non-empty guess submitted per round, in order, whether or not it matched.
     */
    private ArrayList<ArrayList<String>> allAnswers = null;
    /**
     * game_semantic_id of each round, set by showGame only for rounds actually shown. The result
     * screen skips entries left at 0.
     */
    private int[] questionId = new int[5];
    /**
     * The alternative that turned each card face up, per round; showGame puts it back on the card
     * when the round is shown again.
     */
    private String[][] optionValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_94);

        gameHead = (RelativeLayout) findViewById(R.id.game_common_head);

        // Both the slide distance and the width given to each panel.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        try {
            data = new JSONObject(getIntent().getStringExtra("jsonData"));

            data.isNull("data");
        } catch (JSONException e) {
            LogUtil.error(Log.getStackTraceString(e));
        }

        // The activity is its own gesture listener. onTouchEvent feeds every touch to this
        // detector, and only onFling acts.
        detector = new GestureDetector(this, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        LogUtil.info("onFling velocityX: " + velocityX);

        // Horizontal flings slower than 100 pixels per second are ignored.
        if (Math.abs(velocityX) < 100) {
            return false;
        }

        // A leftward fling, with no slide running and no intro showing, slides the panel over and
        // back with no card, as a preview.
        if (velocityX < 0) {
            if (!translationAnimation && !vedioInplay) {
                startTranslation(null, null);
            }
        }

        return false;
    }

    /**
     * Hides the intro and starts the timed game. gameStart in turn resets all per-game state.
     */
    private void videoComplete() {
        videoLayout.setVisibility(View.GONE);
        vedioInplay = false;

        gameInit(gameHead);
        gameStart(gameHead, GAME_TIME);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes arrive repeatedly, so hasInit limits the overlay setup to the first one.
        if (!hasInit) {
            videoLayout = (FrameLayout) findViewById(R.id.layoutVideo);

            vedioInplay = true;

            vedio = new CustomVideoView(this);
            // Plays the raw resource R.raw.game_94 through an android.resource URI built from the
            // package name.
            String uri = "android.resource://" + getPackageName() + "/"
                    + R.raw.game_94;
            vedio.setVideoURI(Uri.parse(uri));
            vedio.start();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            videoLayout.addView(vedio, params);

            View view = LayoutInflater.from(this).inflate(
                    R.layout.activity_game_94_part, null);
            videoLayout.addView(view);

            ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
            arrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            againButton = (LinearLayout) videoLayout
                    .findViewById(R.id.againButton);

            // When the video ends, the again button appears. Pressing it hides the button and
            // replays the video.
            vedio.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.info("onCompletion");

                    againButton.setVisibility(View.VISIBLE);
                }
            });

            againButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    againButton.setVisibility(View.GONE);

                    vedio.start();
                }
            });

            playButton = (Button) findViewById(R.id.playGame);
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoComplete();
                }
            });

            hasInit = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtil.info("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.info("onResume");

        // Coming back to the activity while the intro overlay is up skips the video and starts the
        // game.
        if (vedioInplay) {
            videoComplete();
        }
    }

    @Override
    protected void gameInit(RelativeLayout head) {
        super.gameInit(head);

        // The list is two screens wide and holds content_0 and content_1, each one screen wide.
        // startTranslation moves content_1 left by screenWidth.
        ViewGroup v = (ViewGroup) findViewById(R.id.game_94_content_list);
        LayoutParams lp = v.getLayoutParams();
        lp.width = screenWidth * 2;
        v.setLayoutParams(lp);

        v = (ViewGroup) findViewById(R.id.game_94_content_0);
        lp = v.getLayoutParams();
        lp.width = screenWidth;
        v.setLayoutParams(lp);

        content_1 = (ViewGroup) findViewById(R.id.game_94_content_1);
        lp = content_1.getLayoutParams();
        lp.width = screenWidth;
        content_1.setLayoutParams(lp);

        title = (TextView) findViewById(R.id.game_94_content_number);
        content = (TextView) findViewById(R.id.game_94_content_text);
        input = (EditText) findViewById(R.id.game_94_input);
        input.setImeOptions(EditorInfo.IME_ACTION_GO);
        LogUtil.info(String.format("EditorInfo.IME_ACTION_GO: %d",
                EditorInfo.IME_ACTION_GO));
        input.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {

                LogUtil.info(String.format("onEditorAction actionId: %d",
                        actionId));

                // Only the GO action is handled. The method returns false either way.
                if (EditorInfo.IME_ACTION_GO == actionId) {
                    String text = v.getText().toString();
                    LogUtil.info("TextView: " + text);
                    // Empty input and input during a slide are ignored. A miss shakes the input
                    // field; a hit clears it and slides in to flip the card, showing the matched
                    // alternative.
                    if (!translationAnimation && (null != text)
                            && (0 < text.length())) {
                        ViewGroup item = findViewByText(
                                (ViewGroup) findViewById(R.id.game_94_content_1_items),
                                text);
                        if (null == item) {
                            startShake(v);
                        } else {
                            v.setText("");
                            startTranslation(item, item.getTag(
                                    R.id.game94OptionValue).toString());
                        }
                    }

                }
                return false;
            }
        });

        pre = (Button) findViewById(R.id.game_94_pre);
        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A round change is refused during a slide. showGame rebuilds the cards from
                // answerRecord and optionValues, so turned cards stay turned.
                if (0 < currentIndex && !translationAnimation) {
                    currentIndex--;
                    showGame(currentIndex);
                }
            }
        });

        next = (Button) findViewById(R.id.game_94_next);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex < QUESTION_NUMBER - 1 && !translationAnimation) {
                    currentIndex++;
                    showGame(currentIndex);
                }
            }
        });
    }

    /**
     * The key may hold alternatives separated by "/". The method returns the alternative
     * containing value, the last one if several match, or null; value needs at least 2 characters.
     * For example, "apple/pineapple" with "apple" yields "pineapple", and with "a" yields null.
     */
    private String checkInput(String key, String value) {
        String result = null;
        if (0 <= key.indexOf("/")) {
            String[] ls = key.split("/");
            for (int k = 0; k < ls.length; k++) {
                System.out.println(ls[k]);
                if (ls[k].contains(value) && 2 <= value.length()) {
                    result = ls[k];
                }
            }
            return result;

        } else {
            // With no "/", the whole key is returned. For example, "cat" with "ca" yields "cat".
            if (key.contains(value) && 2 <= value.length()) {
                result = key;
            }
        }
        return result;
    }

    /**
     * Each child must be a ViewGroup whose tag is the option text set by showGame. The first
     * matching child wins. Its matched alternative is stored under game94OptionValue and, if the
     * card has none yet in the current round, in optionValues; the option is marked guessed for the
     * current round.
     */
    private ViewGroup findViewByText(ViewGroup root, String text) {
        ViewGroup v = null;
        int number = root.getChildCount();
        for (int k = 0; k < number; k++) {
            ViewGroup view = (ViewGroup) root.getChildAt(k);
            String content = view.getTag().toString();

            String value = checkInput(content, text);
            // An already turned card still matches and is returned. startTranslation then shakes
            // it instead of scoring again.
            if (value != null && 0 < value.length()) {
                v = view;
                v.setTag(R.id.game94OptionValue, value);
                if (null == optionValues[currentIndex][k]) {
                    optionValues[currentIndex][k] = value;
                }
                answerRecord.get(currentIndex).put(k, true);

                break;
            }
        }

        // Recorded even on a miss, so the result screen receives every guess.
        allAnswers.get(currentIndex).add(text);

        return v;
    }

    /**
     * Shakes a view and keeps itemAnimation set until the animation's end callback clears it.
     */
    private void startShake(View v) {
        LogUtil.info("startShake");

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        shake.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.info("shake onAnimationEnd");
                itemAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(shake);
        itemAnimation = true;
    }

    /**
     * Flips a card. The back turns from 0 to 90 degrees after a 150 ms delay over 175 ms, then the
     * faces swap visibility and the front turns from -90 to 0 over 175 ms, which is 500 ms in all.
     */
    private void startFlip(final View v_back, final View v_front) {
        LogUtil.info("startFlip");

        final ObjectAnimator ani_front = ObjectAnimator.ofFloat(v_front,
                "rotationY", -90, 0);
        ani_front.setDuration(flipDuring / 2);
        ani_front.setInterpolator(new AccelerateDecelerateInterpolator());
        ani_front.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator anim) {
                LogUtil.info("flip onAnimationEnd");
                itemAnimation = false;
            }
        });

        ObjectAnimator ani_back = ObjectAnimator.ofFloat(v_back, "rotationY",
                0, 90);
        ani_back.setStartDelay(150);
        ani_back.setDuration(flipDuring / 2);
        ani_back.setInterpolator(new AccelerateDecelerateInterpolator());
        ani_back.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                v_back.setVisibility(View.INVISIBLE);
                v_front.setVisibility(View.VISIBLE);

                ani_front.start();
            }
        });

        ani_back.start();
        itemAnimation = true;
    }

    private void startTranslation(final ViewGroup view, final String text) {
        // during = 300*2 + 1500 + 350 = 2750 ms, and value = 2.75 * 30 = 82.5. The animated value
        // counts frames at 30 per second, and timePass converts it back to ms; frame 9, for
        // instance, gives 300 ms.
        long during = translateDuring * 2 + flipStay + flipDuring;
        final float value = (during / 1000.0f) * 30;
        LogUtil.info("during: " + during + ", value: " + value);
        ValueAnimator anim = ValueAnimator.ofFloat(0, value);
        anim.setStartDelay(50);
        anim.setDuration(during);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float frameValue = Float.valueOf(animation.getAnimatedValue()
                        .toString());

                float timePass = 1000 * frameValue / 30;

                // Phase one, 0 to 300 ms: content_1 moves linearly from 0 to -screenWidth.
                if (timePass < translateDuring) {
                    float x = 0 - screenWidth * timePass / translateDuring;
                    content_1.setTranslationX(x);
                } else if (translateDuring <= timePass
                        && timePass < (translateDuring + flipStay + flipDuring)) {
                    // Phase two, 300 to 2150 ms: the panel holds in place.
                    content_1.setTranslationX(0 - screenWidth);

                    if (null != view) {
                        // Card action happens only in the first 250 ms of the hold, 300 to 550 ms.
                        // A flip keeps itemAnimation set for 500 ms, so a card flips at most once
                        // per slide.
                        if (false == itemAnimation
                                && timePass - translateDuring < 250) {

                            // A visible front means the card was already turned in this round, so
                            // it shakes and does not score.
                            if (view.getChildAt(1).getVisibility() == View.VISIBLE) {
                                startShake(view);
                            } else {
                                // Counts each newly turned card for the current round.
                                scores[currentIndex]++;

                                ((TextView) view.getChildAt(1)).setText(text);
                                startFlip(view.getChildAt(0),
                                        view.getChildAt(1));
                            }
                        }
                    }
                } else if ((translateDuring + flipStay + flipDuring) <= timePass
                        && timePass <= (translateDuring * 2 + flipStay + flipDuring)) {
                    // Phase three, 2150 to 2750 ms: t runs from 0 to 300, moving content_1 from
                    // -screenWidth back to 0.
                    float t = timePass - translateDuring - flipStay
                            - flipDuring;
                    float x = 0 - screenWidth + screenWidth * t / translateDuring;
                    content_1.setTranslationX(x);
                }

                // The end is found when a frame equals the end value exactly. That frame resets
                // the panel and releases translationAnimation.
                if (value == frameValue) {
                    LogUtil.info("animation End");
                    content_1.setTranslationX(0);
                    translationAnimation = false;
                }
            }
        });
        anim.start();
        // Set after start so that onEditorAction and onFling refuse new slides, and pre and next
        // refuse to change rounds, until the end frame clears it.
        translationAnimation = true;
    }

    /**
     * Resets to round 0. clearScoreAndAnswer must come first because showGame reads answerRecord
     * and optionValues.
     */
    private void gameStartOne() {
        currentIndex = 0;

        clearScoreAndAnswer();

        showGame(currentIndex);
    }

    /**
     * Unboxes the stored flag. This relies on clearScoreAndAnswer having put every option index
     * for every round.
     */
    private boolean answerHasGuessed(int index, int indexOpts,
            ArrayList<HashMap<Integer, Boolean>> maps) {
        return maps.get(index).get(indexOpts);
    }

    private void showGame(int index) {
        // For example, index 0 gives "1/3".
        title.setText((index + 1) + "/" + QUESTION_NUMBER);

        try {
            JSONObject one = data.getJSONArray("data").getJSONObject(index);
            questionId[index] = one.getInt("game_semantic_id");
            JSONArray options = one.getJSONArray("options");
            content.setText(one.getString("semantic_content"));

            ViewGroup layout = (ViewGroup) findViewById(R.id.game_94_content_1_items);
            for (int k = 0; k < OPTIONS_NUMBER; k++) {
                String op = options.getJSONObject(k).getString(
                        "semantic_item_content");
                ViewGroup vf = (ViewGroup) layout.getChildAt(k);
                // The tag holds the full option text, with any "/" alternatives. findViewByText
                // matches guesses against it.
                vf.setTag(op);

                TextView v_back = (TextView) vf.getChildAt(0);
                TextView v_front = (TextView) vf.getChildAt(1);

                // Restores each card to its state in this round.
                if (false == answerHasGuessed(index, k, answerRecord)) {
                    v_back.setRotationY(0);
                    v_back.setVisibility(View.VISIBLE);

                    v_front.setVisibility(View.INVISIBLE);
                } else {
                    // 90 degrees matches where startFlip leaves the back face.
                    v_back.setRotationY(90);
                    v_back.setVisibility(View.INVISIBLE);

                    v_front.setVisibility(View.VISIBLE);
                }

                // A card that a guess matched in this round shows that alternative instead of the
                // full option.
                if (null == optionValues[index][k]) {
                    v_front.setText(op);
                } else {
                    v_front.setText(optionValues[index][k]);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(Log.getStackTraceString(e));
        }
    }

    @Override
    protected void gameStart(RelativeLayout head, long duration) {
        // The base class receives the timer length; then the game state is reset.
        super.gameStart(head, duration);

        LogUtil.info("gameStart");

        gameStartOne();
    }

    @Override
    protected void gameRestart(RelativeLayout head) {
        super.gameRestart(head);

        LogUtil.info("gameStart");

        gameStartOne();
    }

    @Override
    protected void gamefinish() {
        super.gamefinish();

        LogUtil.info("gamefinish");

        // Hands over the per-round scores with the game time last, every guess, and the round ids.
        CommonActivity.startGame94Finish(this, scores, allAnswers, questionId);
    }

    /**
     * Runs o after the start delay plus the animator's default duration, on the frame that reports
     * 100.
     */
    private void timer(long duration, final OnTimerUp o) {
        ValueAnimator anim = ValueAnimator.ofInt(0, 100);
        anim.setStartDelay(duration);
        anim.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frameValue = (Integer) animation.getAnimatedValue();

                if (100 == frameValue) {
                    LogUtil.info("timer End");
                    if (null != o) {
                        o.run();
                    }
                }
            }
        });
        anim.start();
    }

    private void clearScoreAndAnswer() {
        // scores
        for (int k = 0; k < scores.length - 1; k++) {
            scores[k] = 0;
        }

        for (int m = 0; m < questionId.length; m++) {
            questionId[m] = 0;
        }

        // Fresh per-game arrays, so guesses from an earlier game do not carry over.
        optionValues = new String[QUESTION_NUMBER][OPTIONS_NUMBER];

        answerRecord = new ArrayList<HashMap<Integer, Boolean>>();
        for (int k = 0; k < QUESTION_NUMBER; k++) {
            HashMap<Integer, Boolean> item = new HashMap<Integer, Boolean>();

            for (int j = 0; j < OPTIONS_NUMBER; j++) {
                item.put(j, false);

            }
            answerRecord.add(item);
        }

        allAnswers = new ArrayList<ArrayList<String>>();
        for (int k = 0; k < QUESTION_NUMBER; k++) {
            ArrayList<String> item = new ArrayList<String>();

            allAnswers.add(item);
        }
    }

    /**
     * Callback for timer.
     */
    static private interface OnTimerUp {
        public void run();
    }

}
