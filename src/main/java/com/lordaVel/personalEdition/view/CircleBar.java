package com.lordaVel.personalEdition.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Completion ring: a gray circle, an orange arc from 12 o'clock over the sweep angle (negative
 * runs counter-clockwise) and the text in the middle. startCustomAnimation grows the arc from 0
 * to the angle again.
 */
public class CircleBar extends View {

	private static final int ANIM_TIME = 1000;

	private String text = "";
	private float sweepAngle = 0;
	private float drawAngle = 0;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.DKGRAY);
	}

	public void setText(String text) {
		this.text = null == text ? "" : text;
		invalidate();
	}

	public void setSweepAngle(float sweepAngle) {
		this.sweepAngle = sweepAngle;
		this.drawAngle = sweepAngle;
		invalidate();
	}

	public void startCustomAnimation() {
		ValueAnimator anim = ValueAnimator.ofFloat(0, sweepAngle);
		anim.setDuration(ANIM_TIME);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				drawAngle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		anim.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		float stroke = size / 12;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = size / 2 - stroke;
		oval.set(cx - r, cy - r, cx + r, cy + r);

		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(0xFFFF8800);
		canvas.drawArc(oval, -90, drawAngle, false, ringPaint);

		textPaint.setTextSize(r * 0.6f);
		float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, cx, textY, textPaint);
	}
}
