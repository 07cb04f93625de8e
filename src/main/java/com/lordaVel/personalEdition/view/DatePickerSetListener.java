/*
 * Date-set callback that shows the chosen day as year/month/day in dateView and writes it into the
 * shared Date, so a picker later opened on that Date starts there.
 */
package com.lordaVel.personalEdition.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Date;

class DatePickerSetListener implements DatePickerDialog.OnDateSetListener {
    private final TextView dateView;
    private final Date date;

    DatePickerSetListener(TextView dateView, Date date) {
        this.dateView = dateView;
        this.date = date;
    }

    public void onDateSet(DatePicker view, int year, int month,
                          int day) {
        dateView.setText(new StringBuilder().append(year).append("/")
                .append(month + 1).append("/").append(day).toString());
        // Date's year counts from 1900, and its month is zero-based like the picker's, so only the
        // year is shifted.
        date.setYear(year - 1900);
        date.setMonth(month);
        date.setDate(day);
    }
}
