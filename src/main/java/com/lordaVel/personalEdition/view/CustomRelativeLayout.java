/*
 * Lets a touch on a list root close the MainFragment stored as its tag. The decision is made once
 * per gesture, on ACTION_DOWN, and kept in consumeGesture, so the moves and the up of that same
 * gesture are swallowed too.
 */
package com.lordaVel.personalEdition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.MainFragment;

/**
 * List root of the question screens. While its tag is a MainFragment that is shown and not
 * animating, a touch anywhere in it hides that fragment and the whole gesture is consumed, as
 * MainSettingFragmentActivity.onTouch does. Any other tag leaves touches alone.
 */
public class CustomRelativeLayout extends RelativeLayout {

	private boolean consumeGesture = false;

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (MotionEvent.ACTION_DOWN == ev.getActionMasked()) {
			// Reset on every down so that a consumed gesture never carries over into the next one.
			// Later events of the gesture are judged by this flag alone.
			consumeGesture = false;
			if (getTag() instanceof MainFragment) {
				MainFragment f = (MainFragment) getTag();
				// A fragment that is hidden or still animating lets the touch reach the children.
				if (f.isShow && !f.inAnimate) {
					MainFragment.fragmentHide(f);
					consumeGesture = true;
					LogUtil.info("hide fragment " + f.getTag());
				}
			}
		}
		if (consumeGesture) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
