/*
 * Wraps a caller-supplied RelativeLayout and adds views to it: a full-size centred image, a second
 * centred image of a given size, and a text view in the bottom-right corner. Each setter keeps a
 * reference and adds the view with its layout rules. Children are added in call order, so later
 * ones draw on top.
 */
package com.lordaVel.personalEdition.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyVideoView{
	private RelativeLayout layout = null;
	private ImageView image_0 = null;
	private ImageView image_1 = null;
	private TextView text_0 = null;

	public MyVideoView(Activity activity, RelativeLayout f)
	{
		layout = f;
		// Assigns a generated id, replacing any id the layout had.
		layout.setId(View.generateViewId());
	}

	public RelativeLayout getLayout() {
		return layout;
	}
	public void setLayout(RelativeLayout layout) {
		// Only swaps the reference: views already added stay in the old layout, and the new one
		// gets no generated id.
		this.layout = layout;
	}
	public ImageView getImage_0() {
		return image_0;
	}
	public void setImage_0(ImageView image) {
		this.image_0 = image;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Each call adds another child; calling again does not remove the earlier image, it only
		// replaces the field.
		layout.addView(image, params);
	}
	public ImageView getImage_1() {
		return image_1;
	}
	/**
	 * width and height are in pixels, or MATCH_PARENT and WRAP_CONTENT.
	 */
	public void setImage_1(ImageView image, int width, int height) {
		this.image_1 = image;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(image, params);
	}
	public TextView getText_0() {
		return text_0;
	}
	public void setText_0(TextView text) {
		this.text_0 = text;
		// The text sits in the bottom-right corner.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(text, params);
	}
}
