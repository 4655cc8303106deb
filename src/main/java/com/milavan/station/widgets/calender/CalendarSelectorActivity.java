package com.milavan.station.widgets.calender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.milavan.station.core.R;
import com.milavan.station.utils.DateUtils;

import java.util.Calendar;

/**
 * Picks a date range on a list of months (CalendarListAdapter): the first tap is one end, the
 * second the other. The result carries "start_calander"/"last_calander" (yyyy-MM-dd HH:mm:ss, the
 * whole first and last day), "day_count" (both ends counted), "start_nick"/"last_nick" (week
 * names) and "order_day" (the two taps' labels). Extras: "days_of_select" (how many days back can
 * be picked), "order_day" (a day shown selected), "choose" (the selection mode).
 */
public class CalendarSelectorActivity extends AppCompatActivity implements CalendarListAdapter.CalendarOrderListener {

    /** Selection mode: a range of days. */
    public static final int a_4 = 4;

    private String mFirstLabel;
    private Calendar mFirstDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_selector);
        int daysOfSelect = getIntent().getIntExtra("days_of_select", 365);
        String orderDay = getIntent().getStringExtra("order_day");
        CalendarListAdapter adapter = new CalendarListAdapter(this, daysOfSelect, orderDay);
        adapter.setOnCalendarOrderListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_calendar);
        listView.setAdapter(adapter);
        // The newest month is the last row.
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onFirstDaySelected(String dateStr, Calendar instance, AdapterView parent, int position) {
        mFirstLabel = dateStr;
        mFirstDay = instance;
    }

    @Override
    public void onDaySelected(String dateStr, Calendar instance, TextView dayText, TextView dayLunarText,
                              AdapterView parent, int position) {
        if (mFirstDay == null) {
            onFirstDaySelected(dateStr, instance, parent, position);
            return;
        }
        dayText.setSelected(true);
        dayLunarText.setVisibility(View.VISIBLE);
        Calendar start = mFirstDay;
        Calendar end = instance;
        if (end.before(start)) {
            start = instance;
            end = mFirstDay;
        }
        Calendar last = (Calendar) end.clone();
        last.set(Calendar.HOUR_OF_DAY, 23);
        last.set(Calendar.MINUTE, 59);
        last.set(Calendar.SECOND, 59);
        long days = (end.getTimeInMillis() - start.getTimeInMillis()) / (24L * 3600 * 1000) + 1;

        Intent data = new Intent();
        data.putExtra("order_day", mFirstLabel + "," + dateStr);
        data.putExtra("start_calander", DateUtils.getDate2Str("yyyy-MM-dd HH:mm:ss", start.getTime()));
        data.putExtra("last_calander", DateUtils.getDate2Str("yyyy-MM-dd HH:mm:ss", last.getTime()));
        data.putExtra("day_count", (int) days);
        data.putExtra("start_nick", CalendarUtil.getWeekName(start));
        data.putExtra("last_nick", CalendarUtil.getWeekName(end));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
