/*
 * Binds each int[] row of the popup's week list to a layout of seven text views and one background
 * image. Rows are read by position from the shared window object, and each row needs at least
 * seven values. While binding, it also sets the window's hasHighTemp and hasLowTemp flags, so
 * those flags depend on the first and last rows having been drawn.
 */
package com.milavan.station.widgets.weekchoose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.station.core.R;

class WeekListAdapter extends BaseAdapter {

    WeekListAdapter(SelectWeekPopupWindow selectWeekPopupWindow) {
        this.window = selectWeekPopupWindow;
    }

    @Override
    public int getCount() {
        return this.window.weekList.size();
    }

    @Override
    public Object getItem(int location) {
        return this.window.weekList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectWeekPopupWindow.ViewHolder viewCache;
        if (convertView == null) {
            viewCache = new SelectWeekPopupWindow.ViewHolder();
            convertView = LayoutInflater.from(this.window.context).inflate(R.layout.item_select_week, null);
            viewCache.bgImage = (ImageView) convertView.findViewById(R.id.bg);
            viewCache.dayTexts[0] = (TextView) convertView.findViewById(R.id.t1);
            viewCache.dayTexts[1] = (TextView) convertView.findViewById(R.id.t2);
            viewCache.dayTexts[2] = (TextView) convertView.findViewById(R.id.t3);
            viewCache.dayTexts[3] = (TextView) convertView.findViewById(R.id.t4);
            viewCache.dayTexts[4] = (TextView) convertView.findViewById(R.id.t5);
            viewCache.dayTexts[5] = (TextView) convertView.findViewById(R.id.t6);
            viewCache.dayTexts[6] = (TextView) convertView.findViewById(R.id.t7);
            // The holder is stored as the view's tag, so a recycled view skips the seven
            // findViewById lookups.
            convertView.setTag(viewCache);
        } else {
            viewCache = (SelectWeekPopupWindow.ViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind, so a recycled view reports its current row, not the
        // row it first showed.
        convertView.setOnClickListener(new ItemClickListener(this, position));
        for (int i = 0; i < 7; i++) {
            // Alpha is reset to 1 first because a recycled view may still carry the 0.5 dimming of
            // the first or last row.
            viewCache.dayTexts[i].setAlpha(1.0f);
            TextView textView = viewCache.dayTexts[i];
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(this.window.weekList.get(position)[i]);
            textView.setText(stringBuilder.toString());
        }
        int i2;
        // Example: a first row [29, 30, 31, 1, 2, 3, 4] dims 29, 30 and 31, since each is greater
        // than 10, and sets hasHighTemp.
        if (position == 0) {
            for (i2 = 0; i2 < 7; i2++) {
                if (this.window.weekList.get(position)[i2] > 10) {
                    this.window.hasHighTemp = true;
                    viewCache.dayTexts[i2].setAlpha(0.5f);
                }
            }
        }
        // In the last row, values below 10 are dimmed and hasLowTemp is set; with a single row,
        // both checks run on it. Neither flag is ever cleared here.
        if (position == this.window.weekList.size() - 1) {
            for (i2 = 0; i2 < 7; i2++) {
                if (this.window.weekList.get(position)[i2] < 10) {
                    this.window.hasLowTemp = true;
                    viewCache.dayTexts[i2].setAlpha(0.5f);
                }
            }
        }
        // Only the row at todayIndex shows the background image; INVISIBLE keeps the image's
        // layout space on the other rows.
        if (position == this.window.todayIndex) {
            viewCache.bgImage.setVisibility(View.VISIBLE);
        } else {
            viewCache.bgImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    final SelectWeekPopupWindow window;
}
