package com.milavan.station.widgets.calender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The days of one month for a calendar grid, from CalendarUtil.getDayList: blank cells before the
 * 1st, then one cell per day. Cells that can't be picked are shown disabled; a selected day (the
 * order day, "year#month#day") shows its tag.
 */
public class CalendarAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ArrayList<Day> mDays;

    public CalendarAdapter(Context context, Calendar month, int canSelectDays, String orderDay) {
        mInflater = LayoutInflater.from(context);
        mDays = CalendarUtil.getDayList(month, canSelectDays, orderDay);
    }

    @Override
    public int getCount() {
        return mDays.size();
    }

    @Override
    public Object getItem(int position) {
        return mDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.calendar_item, parent, false);
        }
        TextView dayText = (TextView) convertView.findViewById(R.id.tv_calendar_item);
        TextView tagText = (TextView) convertView.findViewById(R.id.tv_calendar_item_tag);
        Day day = mDays.get(position);
        dayText.setText(day.getDate());
        dayText.setEnabled(day.getType() != Day.DayType.NOT_ENABLE);
        tagText.setVisibility(day.isEnabled() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
