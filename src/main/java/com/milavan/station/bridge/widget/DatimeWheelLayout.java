/*
 * Shows a date and time as six NumberPicker wheels of equal width, bounded by a start and end
 * DatimeEntity. Any wheel change rebuilds a Calendar from all six values, clamps it into the range
 * and writes it back to every wheel, so the wheels stay on a real, in-range date.
 */
package com.milavan.station.bridge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.milavan.station.bridge.widget.entity.DatimeEntity;

import java.util.Calendar;

/**
 * Six wheels (year, month, day, hour, minute, second) for picking a date and time inside a range.
 * A pick outside the range is pulled back to its nearest end. Months are 1-based.
 */
public class DatimeWheelLayout extends LinearLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker secondWheel;
    private DatimeEntity start;
    private DatimeEntity end;
    private int dateMode;
    private int timeMode;

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        hourWheel = addWheel(context);
        minuteWheel = addWheel(context);
        secondWheel = addWheel(context);
        // Hour, minute and second wheels get fixed bounds here; the month wheel is 1..12 because
        // select adds 1 to Calendar's 0-based month.
        hourWheel.setMinValue(0);
        hourWheel.setMaxValue(23);
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(59);
        secondWheel.setMinValue(0);
        secondWheel.setMaxValue(59);
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        // One shared listener: whichever wheel moved, onWheelChanged rereads all six wheels, not
        // just the changed one.
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> onWheelChanged();
        yearWheel.setOnValueChangedListener(listener);
        monthWheel.setOnValueChangedListener(listener);
        dayWheel.setOnValueChangedListener(listener);
        hourWheel.setOnValueChangedListener(listener);
        minuteWheel.setOnValueChangedListener(listener);
        secondWheel.setOnValueChangedListener(listener);
        // The default range runs from 00:00:00 three months ago to 23:59:59 today, selecting today
        // at 00:00:00; it comes last so the wheels, their bounds and the listeners exist before
        // select writes to them.
        setRange(DatimeEntity.last3Month(), DatimeEntity.todayNight(), DatimeEntity.todayEarly());
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        // A width of 0 with weight 1 splits the row evenly among the wheels.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setDateMode(int dateMode) {
        this.dateMode = dateMode;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    /** Sets the allowed range and selects defaultValue (kept inside the range). */
    public void setRange(DatimeEntity startValue, DatimeEntity endValue, DatimeEntity defaultValue) {
        start = startValue;
        end = endValue;
        Calendar s = start.toCalendar();
        Calendar e = end.toCalendar();
        // Only the year wheel takes bounds from the range; a month, day or time outside it is
        // caught by clamp instead.
        yearWheel.setMinValue(s.get(Calendar.YEAR));
        yearWheel.setMaxValue(e.get(Calendar.YEAR));
        select(clamp(defaultValue.toCalendar()));
    }

    /**
     * Compares instants in milliseconds and replaces an out-of-range value with a fresh copy of
     * the nearer end, so the stored start and end are never handed out to be changed.
     */
    private Calendar clamp(Calendar c) {
        if (c.getTimeInMillis() < start.toTimeInMillis()) {
            return start.toCalendar();
        }
        if (c.getTimeInMillis() > end.toTimeInMillis()) {
            return end.toCalendar();
        }
        return c;
    }

    private void select(Calendar c) {
        yearWheel.setValue(c.get(Calendar.YEAR));
        monthWheel.setValue(c.get(Calendar.MONTH) + 1);
        // The day wheel's maximum is set before its value so the value fits, e.g. 29 for February
        // 2024 and 28 for February 2023.
        dayWheel.setMinValue(1);
        dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayWheel.setValue(c.get(Calendar.DAY_OF_MONTH));
        hourWheel.setValue(c.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setValue(c.get(Calendar.MINUTE));
        secondWheel.setValue(c.get(Calendar.SECOND));
    }

    private void onWheelChanged() {
        // clear drops the current time's fields, milliseconds included, so only the wheel values
        // count.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, yearWheel.getValue());
        c.set(Calendar.MONTH, monthWheel.getValue() - 1);
        // Caps the day at the month's length: day 31 with the month wheel at 4 gives day 30 rather
        // than a lenient Calendar rolling into the next month.
        int day = Math.min(dayWheel.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hourWheel.getValue());
        c.set(Calendar.MINUTE, minuteWheel.getValue());
        c.set(Calendar.SECOND, secondWheel.getValue());
        // Writing back through select moves every wheel to the clamped value, e.g. a pick before
        // start snaps all six wheels to start's fields.
        select(clamp(c));
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }

    public int getSelectedHour() {
        return hourWheel.getValue();
    }

    public int getSelectedMinute() {
        return minuteWheel.getValue();
    }

    public int getSelectedSecond() {
        return secondWheel.getValue();
    }
}
