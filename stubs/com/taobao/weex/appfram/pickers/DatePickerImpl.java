/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.appfram.pickers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Date and time pickers on the platform dialogs; values are yyyy-MM-dd and HH:mm. */
public class DatePickerImpl {
    public interface OnPickListener {
        void onPick(boolean set, String result);
    }

    private static Date parse(String value, String pattern) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public static void pickDate(Context context, String value, String max, String min,
                                final OnPickListener listener, Map<String, Object> extras) {
        final Calendar calendar = Calendar.getInstance();
        Date current = parse(value, "yyyy-MM-dd");
        if (current != null) {
            calendar.setTime(current);
        }
        final boolean[] picked = {false};
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                picked[0] = true;
                listener.onPick(true, String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Date maxDate = parse(max, "yyyy-MM-dd");
        Date minDate = parse(min, "yyyy-MM-dd");
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!picked[0]) {
                    listener.onPick(false, null);
                }
            }
        });
        dialog.show();
    }

    public static void pickTime(Context context, String value, final OnPickListener listener, Map<String, Object> extras) {
        final Calendar calendar = Calendar.getInstance();
        Date current = parse(value, "HH:mm");
        if (current != null) {
            calendar.setTime(current);
        }
        final boolean[] picked = {false};
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                picked[0] = true;
                listener.onPick(true, String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!picked[0]) {
                    listener.onPick(false, null);
                }
            }
        });
        dialog.show();
    }
}
