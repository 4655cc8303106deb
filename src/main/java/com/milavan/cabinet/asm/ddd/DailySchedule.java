package com.milavan.cabinet.asm.ddd;

import java.util.Calendar;

/**
 * The time of day ("HH:mm") of the ASM monitor's daily work, and when it next falls.
 */
public final class DailySchedule {
    private static volatile int hour = 0;
    private static volatile int minute = 0;

    private DailySchedule() {
    }

    /** Sets the time as "HH:mm"; text that can't be read leaves it unchanged. */
    public static void setTime(String time) {
        if (time == null) {
            return;
        }
        String[] parts = time.trim().split(":");
        try {
            int h = Integer.parseInt(parts[0]);
            int m = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            if (h >= 0 && h < 24 && m >= 0 && m < 60) {
                hour = h;
                minute = m;
            }
        } catch (NumberFormatException ignored) {
            // keep the previous time
        }
    }

    public static String getTime() {
        return String.format("%02d:%02d", hour, minute);
    }

    /** The first moment at or after now (epoch ms) that falls on the daily time. */
    public static long nextTime(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() < now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }
}
