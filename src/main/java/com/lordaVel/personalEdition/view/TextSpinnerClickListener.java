/*
 * Click flow like SpinnerClickListener, except the selection goes to a separately given textView
 * instead of the clicked view. On click it opens the dialog through CommonView.addSpinnerDialog
 * with TextSpinnerSelectListener. It then seeds the first spinner's focus from initFocus and tags
 * layout with that spinner's popRoot.
 */
package com.lordaVel.personalEdition.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.widget.ScrollSpinner;

class TextSpinnerClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String[] items;
    private final DialogInterface.OnCancelListener onCancel;
    private final int[] initFocus;
    private final View layout;
    private final TextView textView;

    TextSpinnerClickListener(
            Activity activity,
            String[] items,
            DialogInterface.OnCancelListener onCancel,
            int[] initFocus,
            View layout,
            TextView textView
    ) {
        this.activity = activity;
        this.items = items;
        this.onCancel = onCancel;
        this.initFocus = initFocus;
        this.layout = layout;
        this.textView = textView;
    }

    public void onClick(View v) {
        ScrollSpinner[] spinners = CommonView.addSpinnerDialog(
                null, this.activity, null, 100, this.items, null,
                new ScrollSpinner.OnEventListener[]{ new TextSpinnerSelectListener(this.textView, this.items), null }, 0, 0, this.onCancel
        );
        // initFocus[0] is read on each click. A negative value centres the focus: 4 items give 4/2
        // = 2, the third entry.
        if (this.initFocus[0] >= 0) {
            spinners[0].initFocus = this.initFocus[0];
        } else {
            spinners[0].initFocus = this.items.length / 2;
        }
        // Stored under R.id.spinnerDialogView, replacing any root tagged by a previous click.
        this.layout.setTag(R.id.spinnerDialogView, spinners[0].popRoot);
    }
}
