/*
 * Formats time-wheel values as the number followed by a Chinese unit character, folding hours into
 * the range 1–12 when the layout is in 12-hour mode.
 */
package app.util;

import com.milavan.station.bridge.widget.TimeWheelLayout;

/**
 * 时、分、秒文本格式化
 */
public class TimeLabelFormatter implements TimeTextFormatter {

    public static final String HOUR = "时";
    public static final String MINUTE = "分";
    public static final String SECOND = "秒";

    private final TimeWheelLayout layout;

    public TimeLabelFormatter(TimeWheelLayout layout) {
        this.layout = layout;
    }

    @Override
    public String formatHour(int hour) {
        // In 12-hour mode 0 becomes 24 and then 12, 13 becomes 1, and 12 stays 12. Nothing is
        // zero-padded, so 5 gives "5时".
        if (layout.isHour12Mode()) {
            if (hour == 0) hour = 24;
            if (hour > 12) hour -= 12;
        }
        return hour + HOUR;
    }

    @Override
    public String formatMinute(int minute) {
        return minute + MINUTE;
    }

    @Override
    public String formatSecond(int second) {
        return second + SECOND;
    }
}
