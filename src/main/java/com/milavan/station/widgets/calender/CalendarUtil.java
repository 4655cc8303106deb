/*
 * Builds the cell list for a month-grid date picker and does the date arithmetic around it: month
 * lengths, days left this month, the summed length of the coming months, Chinese weekday labels
 * and month offsets. getDayList is the core. It refreshes the static today fields from the clock,
 * pads the grid with blank NOT_ENABLE cells before the first day, then numbers the rest and types
 * each cell by its distance from today. getDaysInMonth serves getDaysLeftInMonth, getDaysInMonths
 * and getDayList's next-month branch, so its leap rule holds for all three.
 */
package com.milavan.station.widgets.calender;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历工具类
 */

public class CalendarUtil {

    /**
     * Today counts as a remaining day: on the 30th of a 31-day month this gives 31 - 30 + 1 = 2,
     * and on the last day it gives 1.
     */
    public static int getDaysLeftInMonth() {
        Calendar now = Calendar.getInstance();
        int lastDay = CalendarUtil.getDaysInMonth(now.get(Calendar.MONTH), now.get(Calendar.YEAR));

        return lastDay - now.get(Calendar.DAY_OF_MONTH) + 1;
    }

    /**
     * These three hold today's date; getDayList reads the clock into them on each call and
     * compares against them.
     */
    private static int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private static int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    private static int currentYear = Calendar.getInstance().get(Calendar.YEAR);


    /**
     * month is the zero-based Calendar constant, as returned by Calendar.MONTH, so a 1-based 12
     * for December falls to the default and throws IllegalArgumentException.
     */
    public static int getDaysInMonth(int month, int year) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                //简化的闰年判断：能被4整除即为闰年
                return (year % 4 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    /**
     * 获取指定年月的日期
     *
     * @param instance        要显示的月份
     * @param canSelectedDays 可选天数
     * @param selectedDate    已选中的日期，格式为 年#月#日
     * @return 返回期望的list
     */
    @NonNull
    public static ArrayList<Day> getDayList(@NonNull Calendar instance, int canSelectedDays, @Nullable String selectedDate) {

        // Reading the clock on each call means a list rebuilt after midnight marks the new day as
        // TODAY.
        Calendar today = Calendar.getInstance();
        currentDay = today.get(Calendar.DAY_OF_MONTH);
        currentMonth = today.get(Calendar.MONTH);
        currentYear = today.get(Calendar.YEAR);

        String[] strings = null;
        if (selectedDate != null) {
            strings = selectedDate.split("#");
        }

        ArrayList<Day> dayList;
        // The clone takes the forced day-of-month of 1 below, so the caller's Calendar keeps its
        // own date.
        instance = (Calendar) instance.clone();
        // 设置为当月一号
        instance.set(Calendar.DAY_OF_MONTH, 1);
        // 获取一个月有多少天
        int daysInMonth = instance.getActualMaximum(Calendar.DAY_OF_MONTH);

        // firstDay代表第一天是周几，1代表周日
        int firstDay = instance.get(Calendar.DAY_OF_WEEK);

        dayList = new ArrayList<>();

        //补白：第一天不是周日时，前面补上空白的日期
        if (firstDay != 1) {
            // The list holds the leading blanks plus the days: a 30-day month whose 1st is a
            // Tuesday (DAY_OF_WEEK 3) gets 30 + 3 - 1 = 32 cells.
            daysInMonth = daysInMonth + firstDay - 1;
        }
        for (int i = 0; i < daysInMonth; i++) {
            dayList.add(new Day("", Day.DayType.NOT_ENABLE, false));
        }


        int startDay = 1;
        // 如果第一天不是周日
        if (firstDay > 1) {
            // 前面的空白位置不可选
            for (int i = 0; i < firstDay; i++) {
                dayList.set(i, new Day("", Day.DayType.NOT_ENABLE, false));
            }
            // startDay is the 1-based position of the 1st; in the Tuesday example the loop below
            // writes days 1 to 30 into indices 2 to 31.
            startDay = firstDay;
        } else {
            startDay = 1;
        }


        // 当月的第几天
        int day = 1;
        for (int i = startDay - 1; i < dayList.size(); i++) {
            // In the displayed current month the window runs back from today: with currentDay 15
            // and canSelectedDays 3, days 12 to 15 become ENABLE, 15 becomes TODAY and later days
            // stay NOT_ENABLE. Any other month enables its first canSelectedDays days.
            Day.DayType type = Day.DayType.NOT_ENABLE;

            // 关于日期的设置。//Calendar.MONTH也和下标相关，不用加1
            if (instance.get(Calendar.YEAR) == currentYear && instance.get(Calendar.MONTH) == currentMonth) {

                //今天及之前canSelectedDays天可选
                if (day >= currentDay - canSelectedDays && (day <= currentDay)) {
                    type = Day.DayType.ENABLE;
                    if (day == currentDay) {
                        type = Day.DayType.TODAY;
                    } else if (day == currentDay + 1) {
                        type = Day.DayType.TOMORROW;
                    } else if (day == currentDay + 2) {
                        type = Day.DayType.T_D_A_T;
                    }
                }
            } else {
                //非当前月：前canSelectedDays天可选
                if ((day <= canSelectedDays)) {
                    type = Day.DayType.ENABLE;
                    //当前月剩余不足两天时，设置相邻月的明天、后天
                    int currentMonthDays = getDaysInMonth(currentMonth, currentYear);
                    int dayLeftInCurMonth = currentMonthDays - currentDay;
                    if (dayLeftInCurMonth < 2 && day <= 2) {
                        // Only the month right after the current one qualifies, across year ends too.
                        if (instance.get(Calendar.YEAR) * 12 + instance.get(Calendar.MONTH) - (currentYear * 12 + currentMonth) == 1) {
                            // dayLeftInCurMonth 1 means today is the second-to-last day, so the
                            // next month's 1st is the day after tomorrow. 0 means today is the
                            // last day, so the 1st is tomorrow and the 2nd the day after. These
                            // labels apply only to days that passed the canSelectedDays test.
                            if (dayLeftInCurMonth == 1) {
                                if (day == 1) {
                                    type = Day.DayType.T_D_A_T;
                                }
                            } else if (dayLeftInCurMonth == 0) {
                                if (day == 1) {
                                    type = Day.DayType.TOMORROW;
                                } else if (day == 2) {
                                    type = Day.DayType.T_D_A_T;
                                }
                            }

                        }
                    }

                }
            }


            boolean selected = false;
            // The month in the string is 1-based, so "2024#3#5" selects day 5 when the grid shows
            // MONTH 2. A different part count selects nothing, and a non-numeric part makes
            // Integer.valueOf throw NumberFormatException.
            if (strings != null && strings.length == 3) {
                if (Integer.valueOf(strings[0]) == instance.get(Calendar.YEAR)
                        && Integer.valueOf(strings[1]) == (instance.get(Calendar.MONTH) + 1)
                        && Integer.valueOf(strings[2]) == day) {
                    selected = true;
                }
            }

            //设置该位置的日期
            dayList.set(i, new Day(day + "", type, selected));
            day++;
        }
        return dayList;
    }

    /**
     * 返回从下个月起 diff 个月的总天数
     *
     * @param diff 月份数
     * @return 总天数
     */
    public static int getDaysInMonths(int diff) {
        // The count starts at next month: called in January with diff 2 it adds February and
        // March. A diff of 0 or less returns 0.
        int size = 0;
        for (int i = 0; i < diff; i++) {
            Calendar instance = Calendar.getInstance();
            //从下个月开始计算
            instance.add(Calendar.MONTH, i + 1);
            size = size + getDaysInMonth(instance.get(Calendar.MONTH), instance.get(Calendar.YEAR));
        }
        return size;
    }

    @NonNull
    public static String getWeekName(@NonNull Calendar calendar) {
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        boolean startSunday = (firstDayOfWeek == Calendar.SUNDAY);

        int i = calendar.get(Calendar.DAY_OF_WEEK);

        //DAY_OF_WEEK 不随 firstDayOfWeek 变化，周日始终为1。
        //所以，取出来的数字，也要-1
        i = i - 1;
        // Sunday's 0 moves to 7, keeping the index in 1 to 7: Monday (DAY_OF_WEEK 2) gives
        // weeks[1] and Sunday gives weeks[7].
        if (i == 0) {
            i = 7;
        }

        String[] weeks = {"日", "一", "二", "三", "四", "五", "六", "日"};
        return "周" + weeks[i];
    }

    /**
     * 获取从选中日起第 index 天所在月份与选中日所在月份的差值
     *
     * @param calendar 选中日
     * @param index    第几天，选中日本身为1
     * @return 月份差值
     */
    public static int getMonthOffset(@NonNull Calendar calendar, int index) {
        Calendar tmp = (Calendar) calendar.clone();
        int startMonth = tmp.get(Calendar.MONTH);
        int startYear = tmp.get(Calendar.YEAR);
        // Adding index - 1 days lets Calendar roll over months and years: from 30 December with
        // index 5 the end is 3 January of the next year, giving 1 * 12 + (0 - 11) = 1.
        tmp.add(Calendar.DAY_OF_MONTH, index - 1);
        int endMonth = tmp.get(Calendar.MONTH);
        int endYear = tmp.get(Calendar.YEAR);
        return (endYear - startYear) * 12 + (endMonth - startMonth);
    }
}
