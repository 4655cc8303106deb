/*
 * Supplies string rows to a ListView and keeps its own copy of the strings, so changes to the
 * caller's list don't appear until updateData. Each row is inflated once, then recycled through a
 * ViewHolder2 stored in the view's tag and rebound with the string at its position.
 */
package com.milavan.station.widgets.commonpopwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.List;

public class ListPopAdapter extends BaseAdapter{

    private final List<String> mListString = new ArrayList<>();
    private final Context context;

    public ListPopAdapter(List<String> list,Context context){
        // A null list leaves the adapter empty instead of failing.
        if(list!=null)mListString.addAll(list);
        this.context=context;
    }

    @Override
    public int getCount() {
        return mListString.size();
    }

    @Override
    public Object getItem(int position) {
        return mListString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        View v;

        if (convertView == null) {
            holder = new ViewHolder2();
            v=LayoutInflater.from(context).inflate(R.layout.popwindow_item_layout,null);
            holder.textView = (TextView) v.findViewById(R.id.pop_item_tv);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder2) v.getTag();
        }
        String mList = mListString.get(position);
        holder.textView.setText(mList);
        return v;
    }

    static class ViewHolder2 {
        TextView textView;
    }

    /**
     * Refills the same backing list rather than replacing it, and notifyDataSetChanged makes the
     * ListView rebind; null empties it.
     */
    public void updateData(List<String> list){
        mListString.clear();
        if(list!=null)mListString.addAll(list);
        notifyDataSetChanged();
    }
}
