/*
 * Positive-button handler for a date picker dialog. It reads the picker's current day, tags
 * dateView, formats the day as year/month/day into a StringBuffer shared with the caller and shows
 * it in the view.
 */
package com.lordaVel.personalEdition.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;

class DatePickerOkListener implements DialogInterface.OnClickListener {
    private final DatePickerDialog picker;
    private final TextView dateView;
    private final StringBuffer text;

    DatePickerOkListener(
            DatePickerDialog picker,
            TextView dateView,
            StringBuffer text
    ) {
        this.picker = picker;
        this.dateView = dateView;
        this.text = text;
    }

    public void onClick(DialogInterface body, int option) {
        DatePicker datePicker = picker.getDatePicker();
        // Option 1 marks a picked date, as opposed to the 2 that TillNowButtonListener stores for
        // the till-now choice.
        dateView.setTag(R.id.dateOption, 1);
        // Replaces the buffer's contents in place, so whoever holds the same StringBuffer sees the
        // new text. The month is zero-based, so year Y, month 0, day 5 becomes Y/1/5, with no zero
        // padding.
        text.replace(0, text.length(),
                new StringBuilder().append(datePicker.getYear()).append("/").append(datePicker.getMonth() + 1)
                        .append("/").append(datePicker.getDayOfMonth()).toString());
        dateView.setText(text);
        LogUtil.info("setButton  onClick ");
    }
}
