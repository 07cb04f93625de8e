/*
 * Negative-button handler that tags dateView with option 2 and shows 至今 instead of a date.
 */
package com.lordaVel.personalEdition.view;

import android.content.DialogInterface;
import android.widget.TextView;

import com.lordaVel.R;

class TillNowButtonListener implements DialogInterface.OnClickListener {
    private final TextView dateView;

    TillNowButtonListener(TextView dateView) { this.dateView = dateView; }

    public void onClick(DialogInterface body, int option) {
        // Tag 2 sets this apart from the 1 that DatePickerOkListener stores for a picked date.
        dateView.setTag(R.id.dateOption, 2);
        dateView.setText("至今");
    }
}
