/*
 * Writes the newly selected spinner entry into the view it was built with. That view must be a
 * TextView, since it is cast on every selection.
 */
package com.lordaVel.personalEdition.view;

import android.view.View;
import android.widget.TextView;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.widget.ScrollSpinner;

class SpinnerSelectListener implements ScrollSpinner.OnEventListener {
    private final View view;
    private final String[] items;

    SpinnerSelectListener(View view, String[] items) { this.view = view; this.items = items; }

    public void onSelectItem(View rootView, int last, int cur) {
        LogUtil.info(String.format("onSelectItem old: %d, new: %d", last, cur));
        TextView text = (TextView) this.view;
        // cur indexes items directly, so it must lie in 0..items.length-1; last is only logged.
        text.setText(items[cur]);
    }
}
