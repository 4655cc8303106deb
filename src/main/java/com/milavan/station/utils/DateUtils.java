/*
 * Formats dates to strings, parses strings to dates, and works out day counts and weekdays.
 * Formatting and parsing go through getDate2Str and getStrToDate, which share one static
 * SimpleDateFormat whose pattern is replaced on every call. Both are static synchronized, so they
 * hold the class lock from applyPattern through format or parse. The other methods create their
 * own formatter on each call. A null date formats to an empty string.
 */
package com.milavan.station.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    @NonNull
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

    /**
     * Subtracts the first date's day-of-year from the second's in the default calendar, ignoring
     * time of day. For the 1st and 3rd of January the result is 2, and it is negative when oDate
     * comes earlier.
     */
    public static int daysOfTwo(Date fDate, Date oDate) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(fDate);
        int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
        aCalendar.setTime(oDate);
        int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
        return day2 - day1;
    }

    public static String getDate2SStr(Date date) {
        return getDate2Str("yyyy-MM-dd HH:mm:ss", date);
    }

    public static String getDate2SStrPlus(Date date) {
        return getDate2Str("yyyy-MM-dd HH:mm", date);
    }

    public static String getDate2SStrPoint(Date date) {
        return getDate2Str("yyyy.MM.dd HH:mm:ss", date);
    }

    public static synchronized String getDate2Str(@NonNull String format, @Nullable Date date) {
        if (date == null) {
            return "";
        }

        simpleDateFormat.applyPattern(format);
        return simpleDateFormat.format(date);
    }

    public static String getDate2mmddStr(@Nullable Date date) {
        if (date == null) {
            return "";
        }

        return getDate2Str("MMdd", date);
    }

    public static String getDate2ymdStr(@Nullable Date date) {
        if (date == null) {
            return "";
        }

        return getDate2Str("yyyy-MM-dd", date);
    }

    public static String getDate2ymdStrMy(@Nullable Date date){
        if (date == null) {
            return "";
        }

        return getDate2Str("yyyy#MM#dd", date);
    }

    public static String getDate2ymdTimePick(@Nullable Date date){
        if (date == null) {
            return "";
        }

        return getDate2Str("MM" + "月" + "dd" + "日", date);
    }

    public static String getDate2yymmddStr(@Nullable Date date) {
        if (date == null) {
            return "";
        }

        return getDate2Str("yyyyMMdd", date);
    }

    /**
     * Appends the end-of-day time to a yyyy-MM-dd string and returns it only if the combined text
     * parses; otherwise it throws. A date in this form becomes that day at 23:59:59.
     */
    public static String getDateTime2Right(String date) throws Exception {
        String dateTime = date + " 23:59:59";
        if (!isDateTime(dateTime)) {
            throw new Exception("para is error~");
        }
        return dateTime;
    }

    public static int getDay() {
        boolean firstIsSunday = true;
        boolean endWeek = Calendar.getInstance().getFirstDayOfWeek() == Calendar.SUNDAY;
        if (!endWeek) {
            firstIsSunday = false;
        }
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // When the week starts on Sunday, DAY_OF_WEEK (Sunday 1 to Saturday 7) is shifted down by
        // one and Sunday's resulting 0 becomes 7, giving Monday 1 through Sunday 7; Wednesday 4
        // becomes 3.
        if (firstIsSunday && --dayOfWeek == 0) {
            return 7;
        }
        return dayOfWeek;
    }

    public static int getDayOfWeek(String str,String format) {
        SimpleDateFormat ft = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        // Stays 0 when the text does not parse, so 0 signals failure.
        int day = 0;
        try {
            c.setTime(ft.parse(str));
            day = c.get(Calendar.DAY_OF_WEEK);
            // Applies the same Monday-1 to Sunday-7 shift as getDay, here to the parsed date.
            boolean firstIsSunday = c.getFirstDayOfWeek() == Calendar.SUNDAY;
            if (firstIsSunday && --day == 0) {
                day = 7;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    private static boolean isDateTime(String dateTimePara) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsing from position 0 returns null instead of throwing on failure; it only checks that
        // a date can be read from the start of the text.
        java.util.Date datatime = simpleDateFormat.parse(dateTimePara, new ParsePosition(0));
        if (datatime == null) {
            return false;
        } else {
            return true;
        }
    }

    public static int getIntervalDays(@Nullable Date fromDate, @Nullable Date toDate) {
        // Returns -1 when either argument is null.
        if (fromDate == null || toDate == null) {
            return -1;
        }

        long from = fromDate.getTime();
        long to = toDate.getTime();
        // Divides the millisecond gap by 86,400,000 and truncates toward zero, so a 36-hour gap
        // gives 1 and a gap of minus 36 hours gives -1.
        return (int) ((to - from) / (1000 * 60 * 60 * 24));
    }

    public static String getLast3Months() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // 得到日历
        Calendar calendar = Calendar.getInstance();
        // 把当前时间赋给日历
        calendar.setTime(new Date(System.currentTimeMillis()));
        // 设置为前X月
        calendar.add(Calendar.MONTH, -3);
        // 得到前X月的时间
        Date xMonthsDate = calendar.getTime();

        return format.format(xMonthsDate);
    }

    public static Date getStr2SDate(@NonNull String strDate) {
        return getStrToDate("yyyy-MM-dd HH:mm:ss", strDate);
    }

    private static synchronized Date getStrToDate(@NonNull String zFormat,
                                                  @NonNull String strDate) {
        simpleDateFormat.applyPattern(zFormat);
        ParsePosition pos = new ParsePosition(0);
        // Returns null instead of throwing when the text cannot be parsed with the given pattern.
        return simpleDateFormat.parse(strDate, pos);
    }

    public static String getTodayDate() {
        String dateString = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date(System.currentTimeMillis());
        dateString = sdf.format(today);
        return dateString;
    }
}
