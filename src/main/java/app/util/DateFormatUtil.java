package app.util;

import com.milavan.station.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Date texts of the station screens (DateUtil's formats), the default date range of the package
 * search and the default cabinet count of shelf codes.
 */
public class DateFormatUtil extends DateUtil {
    /** Days back from today that the package search covers by default. */
    private static final int SEARCH_DAYS = 30;
    /** Cabinets a shelf code can address when the station sets none. */
    private static final int DEFAULT_MAX_CABINET_NO = 9;

    /** A time given as Date or epoch milliseconds, as "yyyy-MM-dd HH:mm"; other values as text. */
    public static String format(Object time) {
        if (time instanceof Date) {
            return format("yyyy-MM-dd HH:mm", (Date) time);
        }
        if (time instanceof Number) {
            return format("yyyy-MM-dd HH:mm", new Date(((Number) time).longValue()));
        }
        return time == null ? "" : String.valueOf(time);
    }

    public static String format(Date date, String pattern) {
        return format(pattern, date);
    }

    /**
     * The day of month of a business date: the cabinet count of date shelf codes (cabinet =
     * day). Unreadable dates give the default count.
     */
    public static int format(String dateText, String pattern) {
        try {
            Date date = new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).parse(dateText);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            return DEFAULT_MAX_CABINET_NO;
        }
    }

    public static String getStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -SEARCH_DAYS);
        return formatDate(calendar.getTime());
    }

    public static String getEndDate() {
        return formatDate(new Date());
    }

    public static int getDefaultMaxCabinetNo() {
        return DEFAULT_MAX_CABINET_NO;
    }
}
