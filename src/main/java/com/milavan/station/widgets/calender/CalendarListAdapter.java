/*
 * Lists calendar months, one per row, starting with the month one year before now. Each row shows
 * a year-month title over a NoScrollGridView filled by a CalendarAdapter. Taps on a grid cell
 * become a day number, a label and a Calendar, and are passed to the listener set through
 * setOnCalendarOrderListener. The shared countFirst flag sends the first accepted tap to
 * onFirstDaySelected and every later one to onDaySelected.
 */
package com.milavan.station.widgets.calender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.core.R;

import java.util.Calendar;
import java.util.Date;

import app.util.DateFormatUtil;

public class CalendarListAdapter extends BaseAdapter {

    private Context           context;
    private LayoutInflater    mInflater;
    private int               daysOfSelect;
    private String            orderDay;
    private CalendarOrderListener listener;

    public CalendarListAdapter(Context context, int daysOfSelect, String orderDay) {
        this.context = context;
        this.daysOfSelect = daysOfSelect;
        this.orderDay = orderDay;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts the month at offset zero as well, hence the plus one.
        return CalendarUtil.getMonthOffset(Calendar.getInstance(), this.daysOfSelect) + 1;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup group) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.calendar, group, false);
            holder = new ViewHolder();
            // 日历标题
            holder.yearMonthText = (TextView) convertView.findViewById(R.id.tv_year_month);

            // 日历某月所有天
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gv_calendar_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 从一年前开始，按位置向后偏移月份
        final Calendar monthCalendar = Calendar.getInstance();
        // Position 0 is the month one year back from now, and each later position steps one month
        // forward. Calendar rolls the year over when the month passes December.
        monthCalendar.add(Calendar.YEAR, -1);
        monthCalendar.add(Calendar.MONTH, position);
        // 设置年月
        holder.yearMonthText.setText(monthCalendar.get(Calendar.YEAR) + context.getString(R.string.year) + (monthCalendar.get(Calendar.MONTH) + 1) + context.getString(R.string.month));

        CalendarAdapter adapter = null;
        // The first month gets the full daysOfSelect. Later months get it reduced by
        // CalendarUtil.getDaysLeftInMonth and getDaysInMonths(position - 1).
        if (position == 0) {
            adapter = new CalendarAdapter(context, monthCalendar, daysOfSelect, orderDay);
        } else {
            adapter = new CalendarAdapter(context, monthCalendar, this.daysOfSelect - CalendarUtil.getDaysLeftInMonth() - CalendarUtil.getDaysInMonths(position - 1), orderDay);
        }

        holder.gridView.setAdapter(adapter);

        // The click listener is replaced on every getView call, so a recycled grid always answers
        // for the month now bound to it.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//对日期进行单选
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position,
                                    long id) {
                Calendar calendarBegin = (Calendar)monthCalendar.clone();
                calendarBegin.set(Calendar.DAY_OF_MONTH, 1);
                monthCalendar.getTime();
                calendarBegin.getTime();
                int dayOfWeeks = calendarBegin.get(Calendar.DAY_OF_WEEK);
                // 星期从星期天开始
                int day = position + 2 - dayOfWeeks;
                final TextView dayText = (TextView) view.findViewById(R.id.tv_calendar_item);
                final TextView dayLunarText = (TextView) view.findViewById(R.id.tv_calendar_item_tag);

                // Blank leading cells and disabled cells are ignored.
                if (day > 0 && dayText.isEnabled()) {
                    String dateStr = (monthCalendar.get(Calendar.MONTH) + 1) + "月" + day + "日";
                    String monthStr = (monthCalendar.get(Calendar.MONTH) + 1) + "";
                    // Builds year-month-day at midnight, with month and day unpadded, and resolves
                    // the week name from the parsed Date.
                    Date date = DateFormatUtil
                            .parseDateTime(monthCalendar.get(Calendar.YEAR) + "-" + monthStr + "-" + day + " 00:00:00");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    dateStr = dateStr + "," + CalendarUtil.getWeekName(cal);

                    calendarBegin.clear();

                    // Without a listener the tap does nothing and countFirst stays true.
                    if (listener != null) {
                        // Only the first accepted tap of this adapter takes this branch and is
                        // styled here. All later taps, in any month, go to onDaySelected, which
                        // receives the cell views to style itself.
                        if (countFirst[0] == true) {
                            listener.onFirstDaySelected(dateStr, cal, parent, position);
                            dayText.setBackgroundColor(context.getResources().getColor(R.color.new_vi_main_blue));
                            dayText.setTextColor(context.getResources().getColor(R.color.white));
                            dayLunarText.setVisibility(View.VISIBLE);
                            dayLunarText.bringToFront();
                            countFirst[0] = false;
                            return;
                        }
                        listener.onDaySelected(dateStr, cal, dayText, dayLunarText, parent, position);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * One flag is shared by every month row, and nothing in this class sets it back to true.
     */
    final boolean[] countFirst = new boolean[]{true};

    public void setOnCalendarOrderListener(CalendarOrderListener listener) {
        this.listener = listener;
    }

    public interface CalendarOrderListener {
        void onFirstDaySelected(String dateStr, Calendar instance, AdapterView parent, int position);

        void onDaySelected(String dateStr, Calendar instance, TextView dayText, TextView dayLunarText,
                           AdapterView parent, int position);
    }

    static class ViewHolder {
        TextView           yearMonthText;
        NoScrollGridView gridView;
    }
}
