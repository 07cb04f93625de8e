/*
 * Tells a pull-to-refresh parent when this scroll view sits at its top or bottom edge.
 */
package com.lordaVel.personalEdition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView content of a PullToRefreshLayout: it can be pulled down when scrolled to the top
 * and pulled up when scrolled to the bottom or when its content is shorter than itself.
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		if (getChildCount() == 0) {
			return true;
		}
		// For a 1500 px child in a 500 px view, the bottom is reached at scrollY 1000. A child
		// shorter than the view gives a negative limit, so this holds even at scrollY 0.
		return getScrollY() >= getChildAt(0).getHeight() - getHeight();
	}
}
