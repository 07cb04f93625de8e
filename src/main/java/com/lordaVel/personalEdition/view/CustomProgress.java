/*
 * Builds and shows a modal loading dialog entirely in code. show creates the dialog and lays out a
 * horizontal row holding a spinning ProgressBar, plus a TextView when the message is non-empty. It
 * then sets the cancel rules and shows the dialog before returning it, so the caller gets a dialog
 * that is already visible and can dismiss it later.
 */
package com.lordaVel.personalEdition.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal loading dialog: a spinning ProgressBar and the message beside it. Callers keep the
 * returned dialog and cancel() it when their request ends.
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context);
	}

	/**
	 * An empty or null message shows the spinner alone.
	 */
	public static Dialog show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		// Must come before setContentView; Android refuses a window feature requested after the
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 16 dp converted to pixels for this screen, for example 48 px at density 3; it pads the
		// row and separates the text from the spinner.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		if (null != message && message.length() > 0) {
			TextView text = new TextView(context);
			text.setText(message);
			text.setPadding(padding, 0, 0, 0);
			layout.addView(text);
		}
		dialog.setContentView(layout);

		dialog.setCancelable(cancelable);
		// With this false, a touch outside never cancels; only the back key can, and only when
		// cancelable is true, which then calls cancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
