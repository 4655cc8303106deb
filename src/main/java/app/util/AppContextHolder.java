package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The print-time values put into label templates: the print time text, and the day-based
 * sequence and batch prefix of batch labels.
 */
public class AppContextHolder {
    private static final String PRINT_TIME_PATTERN = "MM-dd HH:mm";

    /** The current time as printed on labels ("printTime"). */
    public static String getDateText() {
        return new SimpleDateFormat(PRINT_TIME_PATTERN, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    public static String getContext() {
        return getDateText();
    }

    public static String getAppContext() {
        return getDateText();
    }

    public static String getChannel() {
        return getDateText();
    }

    /** The day of month, shared by every label of one batch. */
    public static int getSequence() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** One digit in front of the label number: the last digit of the day. */
    public static int getBatchPrefix() {
        return getSequence() % 10;
    }
}
