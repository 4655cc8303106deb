/*
 * One static call builds a DatePicker, presets it from the parsed selected date (today otherwise),
 * bounds it with start and end, and shows it in an AlertDialog. The same SimpleDateFormat parses
 * the inputs and formats the result, so the page gets dates back in the pattern it sent. The
 * button listeners are replaced after show, which keeps the dialog from closing on its own, so
 * autoHide decides. Both the cancel button and back-press go through the cancel listener.
 */
package com.milavan.one.hybrid.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picker dialog for a page. Dates go in and out in the page's format (yyyy-MM-dd when none
 * is given); the start and end dates bound the choice. Confirming answers onPick(true, date), with
 * autoHide the dialog then closes; cancelling answers onPick(false, null).
 */
public class DatePickerView {

    public interface OnPickListener {
        void onPick(boolean success, @Nullable String dateString);
    }

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    public static void pickDate(Context context, String title, String selectedDate, String endDate, String startDate,
                                String dateFormat, final boolean autoHide, final OnPickListener listener) {
        // A null or empty pattern uses the default; an invalid pattern makes the SimpleDateFormat
        // constructor throw, and that is not caught here.
        final SimpleDateFormat format = new SimpleDateFormat(TextUtils.isEmpty(dateFormat) ? DEFAULT_FORMAT : dateFormat,
                Locale.getDefault());
        final DatePicker picker = new DatePicker(context);
        Calendar calendar = Calendar.getInstance();
        // An empty or unparsable selected date leaves the calendar at the current day.
        Date selected = parse(format, selectedDate);
        if (selected != null) {
            calendar.setTime(selected);
        }
        Date start = parse(format, startDate);
        Date end = parse(format, endDate);
        // Bounds are the parsed instants; with a date-only pattern that is midnight in the default
        // time zone.
        if (start != null) {
            picker.setMinDate(start.getTime());
        }
        if (end != null) {
            picker.setMaxDate(end.getTime());
        }
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Null click handlers here are placeholders; the real ones are attached after show below.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onPick(false, null);
            }
        });
        // show must come first: getButton returns null until the dialog has been shown.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // clear drops the time fields, so a pattern with hours and minutes formats them as
                // 00:00.
                picked.clear();
                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                listener.onPick(true, format.format(picked.getTime()));
                // Without autoHide the dialog stays open and each further confirm calls
                // onPick(true, …) again.
                if (autoHide) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener fires and the page hears
                // onPick(false, null).
                dialog.cancel();
            }
        });
    }

    private static Date parse(SimpleDateFormat format, String value) {
        // Empty input means no value; SimpleDateFormat.parse(String) reads from the start, so text
        // after a valid date is ignored.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
