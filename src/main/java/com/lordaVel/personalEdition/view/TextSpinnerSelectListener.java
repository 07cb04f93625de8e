/*
 * Copies the selected spinner entry into a fixed TextView, whichever view opened the spinner.
 */
package com.lordaVel.personalEdition.view;

import android.view.View;
import android.widget.TextView;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.widget.ScrollSpinner;

class TextSpinnerSelectListener implements ScrollSpinner.OnEventListener {
    private final TextView textView;
    private final String[] items;

    TextSpinnerSelectListener(TextView textView, String[] items) {
        this.textView = textView;
        this.items = items;
    }

    public void onSelectItem(View rootView, int last, int cur) {
        LogUtil.info(String.format("onSelectItem old: %d, new: %d", last, cur));
        // cur must be a valid index into the same array the spinner showed; the previous index
        // last is only logged.
        this.textView.setText(items[cur]);
    }
}
