/*
 * Measures the video view to whatever size its parent offers, ignoring the video's own size.
 */
package com.lordaVel.personalEdition.view;

import android.content.Context;
import android.widget.VideoView;

/**
 * VideoView that fills the space its parent gives it instead of keeping the video's aspect
 * ratio, so a full-screen intro covers the whole screen.
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a default of 0, getDefaultSize gives the spec's size for EXACTLY and AT_MOST, and 0
		// when unspecified.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
