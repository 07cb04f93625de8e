/*
 * Opens a date picker seeded from a shared Date on click. DatePickerSetListener then writes the
 * pick to dateView and back into that Date, so the next click starts from the last choice.
 */
package com.lordaVel.personalEdition.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

class DatePickerClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Date date;
    private final TextView dateView;

    DatePickerClickListener(Activity activity, Date date, TextView dateView) {
        this.activity = activity;
        this.date = date;
        this.dateView = dateView;
    }

    public void onClick(View v) {
        // Date.getYear counts from 1900, hence the offset, while the month stays zero-based as the
        // dialog expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                activity,
                new DatePickerSetListener(dateView, date),
                date.getYear() + 1900, date.getMonth(), date.getDate());
        datePickerDialog.show();
    }
}
