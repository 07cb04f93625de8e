/*
 * Base activity for timed game screens, with a pause menu kept in a MainFragment. onCreate builds
 * the fragment on the window's decor view, and the first focus change sizes it to the display and
 * routes its touches to onTouch. A subclass calls gameInit with its header layout and then
 * gameStart with a duration in milliseconds. gameStart stores a ValueAnimator as the header's tag;
 * the animator shrinks the countdown image, updates the mm:ss text and finishes the activity at
 * the end. The pause, restart, resume and quit handlers find that animator through the gameHead
 * field's tag, and share the saved play time so a resume continues from where the pause happened.
 */
package com.lordaVel.personalEdition.activity.game;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.MainFragment;
import com.lordaVel.personalEdition.activity.CommonActivity;

/**
 * 提供游戏暂停界面的公共父类
 * 游戏结束的时候需要调用finish
 */
public class GamePauseFragmentActivity extends CommonActivity implements View.OnTouchListener{
    /**
     * The pause handlers read the animator from this layout's tag; when it is null, they only show
     * or hide the menu.
     */
    protected RelativeLayout gameHead = null;
    protected Button pause = null;
    protected ImageView countDownImage = null;
    protected TextView countDownText = null;

    /**
     * Elapsed game time in milliseconds, written on each animation frame and read through
     * getPassTime.
     */
    private long passTime = 0;
    /**
     * Keeps the fragment sizing in onWindowFocusChanged to the first focus change, since focus
     * changes again each time the window loses and regains it.
     */
    private boolean hasInitSetting = false;
    public MainFragment pauseFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info("onCreate");

        // Window features have to be requested before content is set, so this runs at the start of
        // onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View window = getWindow().getDecorView();
        // The decor view gets a generated id because it is passed to fragmentCreate as the host
        // for the pause fragment.
        window.setId(View.generateViewId());
        this.pauseFragment = MainFragment.fragmentCreate(this, window, "TYPE_GAME_PAUSE");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(!hasInitSetting){
            hasInitSetting = true;
            MainFragment.gamePauseFragmentInit(this, pauseFragment, this.getWindowManager().getDefaultDisplay().getWidth(), this.getWindowManager().getDefaultDisplay().getHeight());
            // Taps anywhere on the pause fragment's root view go to onTouch, which may dismiss the
            // menu.
            pauseFragment.getView().setOnTouchListener(this);
        }
    }

    /**
     * 暂停菜单按钮的点击处理函数
     * 由布局中的onClick触发
     */
    public void gamePauseButtonOnClick(View view){
        LogUtil.info("gamePauseButtonOnClick view: " + view);
        // Views with any other id are ignored.
        switch ( view.getId() ){
            case R.id.fragmentGamePlayBack:
                gameResume(this.gameHead);
                break;
            case R.id.fragmentGamePlayRestart:
                gameRestart(this.gameHead);
                break;
            case R.id.fragmentGamePlayQuit:
                gameQuit(this.gameHead);
                break;
        }
    }

    protected void gameInit(RelativeLayout head){
        LogUtil.info("gameInit");
        this.pause = (Button) head.findViewById(R.id.game_pause);
        this.pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.info("onClick: " + v);
                gamePause(gameHead);
            }
        });
        this.countDownImage = (ImageView) head.findViewById(R.id.game_countdown_image);
        // gameStart parses this tag back as the image's full width, so gameInit has to run before
        // gameStart.
        this.countDownImage.setTag(this.countDownImage.getWidth()); // 保存图片初始宽度
        this.countDownText = (TextView) head.findViewById(R.id.game_countdown_text);
    }

    protected void gameStart(RelativeLayout head, final long duration){
        LogUtil.info("gameStart");
        // Whole seconds, truncated: 90500 ms gives 90 s, which shows as "01:30".
        final int duaH = (int) (duration/1000);
        int duaM = duaH / 60;
        int duaS = duaH - duaM * 60;
        countDownText.setText(String.format("%02d:%02d", duaM, duaS));

        // The animator counts from 0 to duration/3; for example, 90000 ms gives 30000 steps.
        // duration must be at least 3 ms, because period is the divisor in every frame.
        final int period = (int) (duration/3);
        final Integer width = Integer.valueOf(countDownImage.getTag().toString());
        final RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) countDownImage.getLayoutParams();
        // Without the LEFT_OF rule, the width set on each frame controls the image's size.
        layout.removeRule(RelativeLayout.LEFT_OF); // 移除动画需要操作的属性
        ValueAnimator animator = ValueAnimator.ofInt(0, period);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frameValue = (Integer) animation.getAnimatedValue();
                // With duration 90000 and period 30000, frame 10000 gives passTime 30000 ms, a
                // width two thirds of the full width, and 90 - 30 = 60 s shown as "01:00".
                passTime = duration * frameValue / period;
                layout.width = width - width * frameValue / period;
                countDownImage.setLayoutParams(layout);

                int timeH = duaH - duaH * frameValue / period;
                int timeM = timeH / 60;
                int timeS = timeH - timeM * 60;
                countDownText.setText(String.format("%02d:%02d", timeM, timeS));

                // Only true on the final frame; finish() runs here and again in the base
                // gamefinish, which subclasses can override.
                if(period == frameValue){
                    finish(); // 游戏时间到，finish
                    gamefinish();
                }
            }
        });
        // The animator is kept as the header's tag so the pause, restart, resume and quit handlers
        // can reach it.
        head.setTag(animator);
    }

    public long getPassTime(){
        return this.passTime;
    }

    protected void gamefinish(){
        LogUtil.info("gamefinish");
        this.finish(); // 本对象的finish
    }

    protected void gamePause(RelativeLayout head){
        LogUtil.info("gamePause");
        MainFragment.fragmentShow(this.pauseFragment); // 打开暂停菜单页面
        if(head != null && head.getTag() != null && head.getTag() instanceof ValueAnimator){ // 取消动画
            ValueAnimator animator = (ValueAnimator) head.getTag();
            // The play time is saved before cancel so gameResume can seek back to this point.
            mCurrentPlayTime = animator.getCurrentPlayTime();
            animator.cancel();
        }
    }

    /**
     * Shared by gamePause, which writes it, and gameResume, which reads it; gameRestart leaves it
     * unchanged.
     */
    private long mCurrentPlayTime = 0;  // 用于保存从暂停到返回时，进度条的位置
    protected void gameRestart(RelativeLayout head){
        MainFragment.fragmentHide(this.pauseFragment);
        if(head != null && head.getTag() != null && head.getTag() instanceof ValueAnimator){ // 重新启动动画
            ValueAnimator animator = (ValueAnimator) head.getTag();
            // cancel followed by start replays the countdown from 0, resetting the bar, the text
            // and passTime on the next frame.
            animator.cancel();
            animator.start();
        }
    }

    protected void gameResume(RelativeLayout head){
        LogUtil.info("gameResume");
        MainFragment.fragmentHide(this.pauseFragment);
        if(head != null && head.getTag() != null && head.getTag() instanceof ValueAnimator){ // 继续动画
            ValueAnimator animator = (ValueAnimator) head.getTag();
            animator.start();
            // start begins again at 0, so the seek to the saved time has to come after it.
            animator.setCurrentPlayTime(mCurrentPlayTime);
        }
    }

    protected void gameQuit(RelativeLayout head){
        LogUtil.info("gameQuit");
        MainFragment.fragmentHide(this.pauseFragment);
        if(head != null && head.getTag() != null && head.getTag() instanceof ValueAnimator){ // 动画结束
            ValueAnimator animator = (ValueAnimator) head.getTag();
            animator.cancel();
        }
        // The activity finishes whether or not a countdown was running.
        finish(); // 游戏finish
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        boolean result = false;
        Fragment f = getFragmentManager().findFragmentByTag("TYPE_GAME_PAUSE");
        // The menu is dismissed only while it is shown and not animating; otherwise the event is
        // left unconsumed.
        if(f != null && ((MainFragment)f).isShow && !((MainFragment)f).inAnimate){ // 如果是弹窗页面，且可被隐藏
            gameResume(gameHead);
            result = true;
        }
        LogUtil.info(String.format("onTouch %s, %d, result: %b", v, e.getAction(), result));
        return result;
    }
}
