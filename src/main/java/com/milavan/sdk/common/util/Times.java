/*
 * Turns millisecond timestamps into short Chinese labels: a day word for today or tomorrow or the
 * day of the month, an HH:mm range, a morning or afternoon marker, an hour deadline and a
 * countdown. The day checks compare year and day of year with the current time through Calendar in
 * the default time zone. The label methods build on each other. described delegates to
 * formattedWithSomeDayHHmmRange, which joins dayOfMonthDescription and formattedWithHHmmRange with
 * a space.
 */
package com.milavan.sdk.common.util;

import android.annotation.SuppressLint;

import com.taobao.verify.Verifier;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Times {
    private static final String TAG = Times.class.getSimpleName();
    private static final long A_DAY = 86400000L;
    private static final long A_HOUR = 3600000L;

    public Times() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

    }

    /**
     * 判断是不是明天
     * @param millis
     * @return
     */
    public static boolean isTomorrow(long millis) {
        Calendar calendarCreated = Calendar.getInstance();
        calendarCreated.setTimeInMillis(millis);
        Calendar calendarCurrent = (Calendar) Calendar.getInstance().clone();
        // Adding a day rolls over month and year boundaries, so the comparison below sees the real
        // next date.
        calendarCurrent.add(Calendar.DAY_OF_YEAR, 1);
        // Both the year and the day of year are compared. On 31 December, tomorrow's day of year
        // is 1.
        return calendarCurrent.get(Calendar.YEAR) == calendarCreated.get(Calendar.YEAR)
                && calendarCurrent.get(Calendar.DAY_OF_YEAR) ==
                calendarCreated.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 判断是不是今天
     * @param millis
     * @return
     */
    public static boolean isToday(long millis) {
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTimeInMillis(millis);
        Calendar calendarCurrent = Calendar.getInstance();
        // The year is compared too, so the same date in another year does not count as today.
        return calendarFrom.get(Calendar.YEAR) == calendarCurrent.get(Calendar.YEAR)
                && calendarFrom.get(Calendar.DAY_OF_YEAR) ==
                calendarCurrent.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * ex: "明天 14:00-18:00"
     *
     * @param from
     * @param to
     * @return
     */
    public static String described(long from, long to) {
        return formattedWithSomeDayHHmmRange(from, to);
    }

    public static String formattedWithSomeDayHHmmRange(long from, long to) {
        // Only from picks the day word, so a range that crosses midnight is labelled by its start
        // day.
        return dayOfMonthDescription(from, to) + " " + formattedWithHHmmRange(from, to);
    }

    public static String dayOfMonthDescription(long from, long to) {
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTimeInMillis(from);
        // Only from is examined. A date that is neither today nor tomorrow shows just its day of
        // month, such as "5日", so dates a month apart get the same label.
        if (isTomorrow(from)) {
            return "明天";
        }else if(isToday(from)){
            return "今天";
        } else {
            return calendarFrom.get(Calendar.DAY_OF_MONTH) + "日";
        }
    }


    /**
     * ex: "12点前"
     *
     * @param during
     * @return
     */
    public static String describedAndIfTodayShowBeforeHour(long during, long specifyDate) {
        String result;
        // When specifyDate is today, only its hour is kept and the minutes are dropped, so 12:30
        // gives "12点前". Otherwise the day word and the range from during to specifyDate are
        // returned.
        if (isToday(specifyDate)) {
            Calendar calendarFrom = Calendar.getInstance();
            calendarFrom.setTimeInMillis(specifyDate);
            result = calendarFrom.get(Calendar.HOUR_OF_DAY) + "点前";
        } else {
            result = described(during, specifyDate);
        }

        return result;
    }

    /**
     * ex: "明天上午"
     *
     * @param during
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String somedayMorningOrAfternoon(long during, long specifyDate) {
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTimeInMillis(specifyDate);
        // Hours 0 to 13 count as morning, so 13:59 gets 上午 and 14:00 is the first afternoon time.
        // The day word comes from during, not from specifyDate.
        boolean isMorning = calendarFrom.get(Calendar.HOUR_OF_DAY) <= 13;
        if (isMorning) {
            return dayOfMonthDescription(during, specifyDate) + "上午";
        } else {
            return dayOfMonthDescription(during, specifyDate) + "下午";
        }
    }

    /**
     * ex：15:00-18:00
     *
     * @param from
     * @param to
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formattedWithHHmmRange(long from, long to) {
        // Both ends use the default time zone and a 24-hour clock: 9:05 and 18:00 give
        // "09:05-18:00".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return String.format("%s-%s", sdf.format(new Date(from)), sdf.format(new Date(to)));
    }

    /**
     * 去掉秒，yyyy-MM-dd HH:mm:ss格式
     * @param dateTime yyyy-MM-dd HH:mm:ss格式的日期时间
     * @return yyyy-MM-dd HH:mm格式的日期时间
     */
    @Deprecated
    public static String formattedWithoutSecond(String dateTime) {
        final int LENGTH = "yyyy-MM-dd HH:mm:ss".length();
        if (dateTime != null) {
            int pos = dateTime.lastIndexOf(":");
            // Only a 19-character string is trimmed, cut at its last colon so the seconds go.
            // Anything else, null included, is logged and replaced by a fixed error message.
            if (dateTime.length() == LENGTH && pos != -1) {
                return dateTime.substring(0, pos);
            }
        }
        Log.e(TAG, "[3801]" + dateTime);
        return "服务端时间格式错误";
    }

    /**
     * XX:XX:XX
     *@return 显示-- 小时：分钟：秒  取值--时间戳
     **/
    public static  String formatLeftTime(long leftSecond) {
        // The input is divided by 1000, so it is read as milliseconds: 3,725,000 gives 3725
        // seconds, 62 minutes and hour 1, which prints "01:02:05". Hours do not wrap at 24 and
        // pass two digits from 100 hours.
        int second = (int) (leftSecond / 1000);  // 换算毫秒
        int minite = second / 60;
        int hour = minite / 60;
        int leftMinite = minite % 60;
        int leftSecond_ = second % 60;
        String result = "0" + hour;
        if (hour > 9) {
            result = hour + "";
        }
        if (leftMinite > 9) {
            result = result + ":" + leftMinite;
        }else {
            result += ":0" + leftMinite;
        }
        if (leftSecond_ > 9) {
            result = result + ":" + leftSecond_;
        }else {
            result += ":0" + leftSecond_;
        }

        return result;
    }
}
