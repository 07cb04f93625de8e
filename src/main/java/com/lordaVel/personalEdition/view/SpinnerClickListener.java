/*
 * On click, opens a scroll-spinner dialog over items through CommonView.addSpinnerDialog, with
 * SpinnerSelectListener writing the chosen entry into the clicked view. It sets the first
 * spinner's starting index from initFocus. It then stores that spinner's popRoot on layout under
 * R.id.spinnerDialogView.
 */
package com.lordaVel.personalEdition.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordaVel.R;
import com.lordaVel.personalEdition.widget.ScrollSpinner;

class SpinnerClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String[] items;
    private final DialogInterface.OnCancelListener onCancel;
    private final int[] initFocus;
    private final RelativeLayout layout;

    SpinnerClickListener(Activity activity, String[] items, DialogInterface.OnCancelListener onCancel, int[] initFocus, RelativeLayout layout)
    {
        this.activity = activity;
        this.items = items;
        this.onCancel = onCancel;
        this.initFocus = initFocus;
        this.layout = layout;
    }
    public void onClick(View v) {
        ScrollSpinner[] spinners = CommonView.addSpinnerDialog(
                null, this.activity, null, 100, this.items, null,
                new ScrollSpinner.OnEventListener[]{ new SpinnerSelectListener(v, this.items), null }, 0, 0, this.onCancel
        );
        // initFocus is a one-element array read on each click, so the caller can change it later.
        // A negative value falls back to the middle: 7 items give index 3.
        if (this.initFocus[0] >= 0) {
            spinners[0].initFocus = this.initFocus[0];
        } else {
            spinners[0].initFocus = this.items.length / 2;
        }
        // Overwrites any root tagged by an earlier click; only spinners[0] is used here.
        this.layout.setTag(R.id.spinnerDialogView, spinners[0].popRoot);
    }
}
