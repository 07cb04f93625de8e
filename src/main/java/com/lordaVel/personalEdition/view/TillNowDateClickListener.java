/*
 * On click, opens a date picker seeded from date with no date-set callback. Its positive button
 * goes to DatePickerOkListener, which fills dateView and the shared text buffer. When tillNow is
 * true, a negative 至今 button tags the view instead. The Date is only read here, so each open
 * starts from the same day.
 */
package com.lordaVel.personalEdition.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

class TillNowDateClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Date date;
    private final boolean tillNow;
    private final TextView dateView;
    private final StringBuffer text;

    TillNowDateClickListener(
            Activity activity,
            Date date,
            boolean tillNow,
            TextView dateView,
            StringBuffer text
    ) {
        this.activity = activity;
        this.date = date;
        this.tillNow = tillNow;
        this.dateView = dateView;
        this.text = text;
    }

    public void onClick(View v) {
        // With a null date-set listener, the picked day is recorded only by the positive button's
        // handler.
        final DatePickerDialog startPicker = new DatePickerDialog(
                activity, null,
                date.getYear() + 1900, date.getMonth(), date.getDate()
        );
        startPicker.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DatePickerOkListener(startPicker, dateView, text));
        // tillNow is fixed at construction, so whether the 至今 button appears never changes for
        // this listener.
        if (tillNow) {
            startPicker.setButton(AlertDialog.BUTTON_NEGATIVE, "至今", new TillNowButtonListener(dateView));
        }
        startPicker.show();
    }
}
