/*
 * Wraps one Calendar as a date-time value that callers cannot change: factories build it for now
 * or for fixed points today, and each way in or out clones the Calendar so it is never shared.
 */
package com.milavan.station.bridge.widget.entity;

import java.io.Serializable;
import java.util.Calendar;

/** A date and time to the second, as the date-time wheels show it. */
public class DatimeEntity implements Serializable {
    private final Calendar calendar;

    private DatimeEntity(Calendar calendar) {
        this.calendar = calendar;
    }

    public static DatimeEntity of(Calendar calendar) {
        // Cloned so later changes to the caller's Calendar do not move this value.
        return new DatimeEntity((Calendar) calendar.clone());
    }

    /** The present moment. */
    public static DatimeEntity now() {
        return new DatimeEntity(Calendar.getInstance());
    }

    /** Today at 00:00:00 three months ago. */
    public static DatimeEntity last3Month() {
        Calendar c = todayEarly().calendar;
        // todayEarly builds a new Calendar, so changing it here touches no other entity;
        // Calendar.add keeps the day inside the target month, so May 31 gives Feb 28 or 29.
        c.add(Calendar.MONTH, -3);
        return new DatimeEntity(c);
    }

    /** Today at 00:00:00. */
    public static DatimeEntity todayEarly() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new DatimeEntity(c);
    }

    /** Today at 23:59:59. */
    public static DatimeEntity todayNight() {
        Calendar c = todayEarly().calendar;
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return new DatimeEntity(c);
    }

    public long toTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public Calendar toCalendar() {
        return (Calendar) calendar.clone();
    }
}
