package com.milavan.station.widgets.calender;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date, and the hour and minute when precise time is on, between a start and an end
 * ("yyyy-MM-dd HH:mm"); the choice goes to the callback in the same form. The platform pickers
 * used here have no looping wheels, so setIsLoop changes nothing.
 */
public class CustomDatePicker {

    public interface DatePickerCallback {
        void onDateSelected(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final DatePickerCallback mCallback;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private boolean mCanShowPreciseTime = true;
    private boolean mIsLoop = true;

    public CustomDatePicker(Context context, DatePickerCallback callback, String startDate, String endDate) {
        mContext = context;
        mCallback = callback;
        parseInto(startDate, mStart);
        parseInto(endDate, mEnd);
    }

    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
    }

    /**
     * Opens the picker on the given time (yyyyMMddHHmmss or yyyy-MM-dd HH:mm; the end of the range
     * when it can't be read). The second argument is taken as the callers pass it and changes
     * nothing here.
     */
    public void show(String selected, boolean option) {
        final Calendar current = (Calendar) mEnd.clone();
        if (!parseInto(selected, current)) {
            try {
                current.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(selected));
            } catch (Exception ignored) {
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, day) -> {
            current.set(year, month, day);
            if (mCanShowPreciseTime) {
                new TimePickerDialog(mContext, (timeView, hour, minute) -> {
                    current.set(Calendar.HOUR_OF_DAY, hour);
                    current.set(Calendar.MINUTE, minute);
                    deliver(current);
                }, current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), true).show();
            } else {
                current.set(Calendar.HOUR_OF_DAY, 0);
                current.set(Calendar.MINUTE, 0);
                deliver(current);
            }
        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(mStart.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(mEnd.getTimeInMillis());
        dialog.show();
    }

    private void deliver(Calendar time) {
        if (time.before(mStart)) {
            time = (Calendar) mStart.clone();
        } else if (time.after(mEnd)) {
            time = (Calendar) mEnd.clone();
        }
        if (mCallback != null) {
            mCallback.onDateSelected(new SimpleDateFormat(FORMAT, Locale.CHINA).format(time.getTime()));
        }
    }

    private static boolean parseInto(String text, Calendar into) {
        if (text == null) {
            return false;
        }
        try {
            into.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(text));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
