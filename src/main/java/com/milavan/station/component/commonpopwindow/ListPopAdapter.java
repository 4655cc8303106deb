/*
 * Backs a ListView with a private copy of a string list and shows each string in one TextView row.
 * Rows are recycled: the first inflation stores a ViewHolder2 in the view's tag, and later calls
 * reuse that TextView instead of looking it up again. updateData swaps the whole list and notifies
 * the view. A null list at either point leaves the adapter empty.
 */
package com.milavan.station.component.commonpopwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.bridge.R;

import java.util.ArrayList;
import java.util.List;

public class ListPopAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; callers' lists are copied in, so later changes to them have no effect
     * here.
     */
    private final List<String> mListString = new ArrayList<String>();
    private final Context context;

    public ListPopAdapter(List<String> data, Context context) {
        if (data != null) {
            mListString.addAll(data);
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        return mListString.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside 0 to getCount() - 1, as the backing ArrayList does.
        return mListString.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when updateData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        // A null convertView means no row can be reused, so a new one is inflated and its holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.station_bridge_popwindow_item_layout, null);
            holder.textView = (TextView) convertView.findViewById(R.id.pop_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        String item = mListString.get(position);
        holder.textView.setText(item);
        return convertView;
    }

    static class ViewHolder2 {
        TextView textView;
    }

    public void updateData(List<String> data) {
        // Clears first, so passing null empties the list instead of keeping old items.
        mListString.clear();

        if (data != null) {
            mListString.addAll(data);
        }

        // Makes the ListView ask again for the count and the rows.
        notifyDataSetChanged();
    }
}
