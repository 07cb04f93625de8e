/*
 * Turns a vertical drag on its one content child into pull-to-refresh or pull-to-load.
 * onInterceptTouchEvent claims the drag once it passes the touch slop at an edge the Pullable
 * content allows. onTouchEvent then moves the content and the header or footer through moveTo, and
 * release either calls the listener or springs back. The state field gates every step, and only
 * refreshFinish or loadmoreFinish returns it to INIT, SHOW_RESULT_TIME ms later.
 */
package com.lordaVel.personalEdition.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.view.Pullable;

/**
 * Wraps one content child that implements Pullable. Pulling down while the content can be pulled
 * down shows the header and, released far enough, calls onRefresh; pulling up at the bottom shows
 * the footer and calls onLoadMore. The listener ends either state with refreshFinish or
 * loadmoreFinish: 0 done, 1 no more data, 2 failed.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnScrollViewRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private static final int INIT = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/**
	 * How long the result text stays before the content moves back.
	 */
	private static final int SHOW_RESULT_TIME = 800;

	private OnScrollViewRefreshListener listener;
	private View content;
	private TextView header;
	private TextView footer;
	private int state = INIT;
	private int barHeight;
	private int touchSlop;
	private float downY;
	/**
	 * Current translation of the content in px: positive when pulled down, negative when pulled
	 * up. It is read on release to choose the outcome.
	 */
	private float offset = 0;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				context.getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnScrollViewRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		header = addBar(ALIGN_PARENT_TOP);
		footer = addBar(ALIGN_PARENT_BOTTOM);
		moveTo(0);
	}

	private TextView addBar(int rule) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.GRAY);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		lp.addRule(rule);
		addView(bar, lp);
		return bar;
	}

	public void refreshFinish(int result) {
		finish(header, result, "刷新成功", "没有更多数据了", "刷新失败");
	}

	public void loadmoreFinish(int result) {
		finish(footer, result, "加载成功", "没有更多数据了", "加载失败");
	}

	/**
	 * A result of 0 picks done, 1 picks noMore, and any other value picks failed. State DONE
	 * blocks new drags until the delayed reset runs.
	 */
	private void finish(TextView bar, int result, String done, String noMore, String failed) {
		LogUtil.info("finish: " + result);
		state = DONE;
		bar.setText(result == 0 ? done : (result == 1 ? noMore : failed));
		postDelayed(new Runnable() {
			@Override
			public void run() {
				state = INIT;
				moveTo(0);
			}
		}, SHOW_RESULT_TIME);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only Pullable content at rest can start a pull. During a refresh, a load or the result
		// display, touches go straight to the children.
		if (!(content instanceof Pullable) || state != INIT) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// A downward drag of more than the touch slop at the top edge claims the gesture.
				// Returning true routes the rest of it to onTouchEvent.
				if (dy > touchSlop && ((Pullable) content).canPullDown()) {
					state = PULL_DOWN;
					header.setText("下拉刷新");
					header.setVisibility(View.VISIBLE);
					return true;
				}
				if (dy < -touchSlop && ((Pullable) content).canPullUp()) {
					state = PULL_UP;
					footer.setText("上拉加载更多");
					footer.setVisibility(View.VISIBLE);
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != PULL_DOWN && state != PULL_UP) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// Half the finger's way, up to twice the bar height.
				float move = (event.getY() - downY) / 2;
				// With a 100 px bar, a 250 px drag gives 125. That is below the 200 px cap and at
				// least one bar height, so the header switches to its release text.
				if (state == PULL_DOWN) {
					moveTo(Math.max(0, Math.min(move, 2 * barHeight)));
					header.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
				} else {
					// Clamped between -2 bar heights and 0, so dragging back past the start stops
					// at 0 instead of turning into a pull-down.
					moveTo(Math.min(0, Math.max(move, -2 * barHeight)));
					footer.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Released at least one bar height out, the content rests at the bar height while
				// the listener works. The listener must end this state with refreshFinish, or no
				// new pull can start.
				if (state == PULL_DOWN && offset >= barHeight) {
					state = REFRESHING;
					moveTo(barHeight);
					header.setText("正在刷新...");
					if (null != listener) listener.onRefresh(this);
				} else if (state == PULL_UP && -offset >= barHeight) {
					state = LOADING;
					moveTo(-barHeight);
					footer.setText("正在加载...");
					if (null != listener) listener.onLoadMore(this);
				} else {
					// Short pulls and cancelled gestures spring straight back with no listener
					// call.
					state = INIT;
					moveTo(0);
				}
				break;
		}
		return true;
	}

	/**
	 * Shifts the content by y px; the header slides in above it and the footer below it.
	 */
	private void moveTo(float y) {
		offset = y;
		content.setTranslationY(y);
		header.setTranslationY(y - barHeight);
		footer.setTranslationY(y + barHeight);
		if (y == 0) {
			header.setVisibility(View.INVISIBLE);
			footer.setVisibility(View.INVISIBLE);
		}
	}
}
