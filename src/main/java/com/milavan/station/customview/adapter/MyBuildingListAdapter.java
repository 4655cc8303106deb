/*
 * Single-choice list of buildings, with a radio button on each row. The selection is kept in the
 * states map, keyed by the position as a string rather than stored in the data items, so it stays
 * with the position if the list changes. A click clears every stored entry, stores the clicked
 * position's checked state and rebinds. Binding then draws the checked row's name in orange and
 * the rest in black.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.wireless.uikit.utils.StringUtil2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyBuildingListAdapter extends BaseAdapter {
    private Context mContext;
    @Nullable
    private List<PackageBuildingInfoData> data;

    /**
     * Clears the caller's list, since data is that same object, then drops the reference; getCount
     * reads data directly, so the list must not ask this adapter for rows afterwards.
     */
    public void destroy(){
        if(data != null){
            data.clear();
            data = null;
        }
    }
    @NonNull
    HashMap<String, Boolean> states = new HashMap<>();

    public MyBuildingListAdapter( Context context,List<PackageBuildingInfoData> list) {
        mContext = context;
        data = list;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView,   ViewGroup parent) {

        BuildingViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BuildingViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.building_list_item, null);
            viewHolder.buildingName = convertView.findViewById(R.id.item_building_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BuildingViewHolder) convertView.getTag();
        }
        // The radio button is looked up on every bind, unlike the name view, which comes from the
        // cached holder.
        viewHolder.radioButton =  convertView.findViewById(R.id.item_building_radiobutton);
        final PackageBuildingInfoData packageBuildingInfoData = data.get(position);

        if (packageBuildingInfoData != null && StringUtil2.isNotEmpty(packageBuildingInfoData.getBuildingName())) {
            viewHolder.buildingName.setText(packageBuildingInfoData.getBuildingName());
        } else {
            viewHolder.buildingName.setText("");
        }

        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting every existing key to false before storing the clicked one leaves at
                // most one true entry.
                Iterator<String> it = states.keySet().iterator();
                while (it.hasNext()) {
                    states.put(it.next(), false);
                }

                // CompoundButton.performClick toggles before the listener runs, and a RadioButton
                // never unchecks itself, so this stores true.
                states.put(String.valueOf(position), viewHolder.radioButton.isChecked());
                MyBuildingListAdapter.this.notifyDataSetChanged();
            }
        });

        // 只允许通过点击事件切换选中状态
        viewHolder.radioButton.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes each touch on the button, so touches do not toggle it
            // directly.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        boolean res = false;
        // An absent entry is treated as unchecked and recorded as false; the Boolean is unboxed
        // for the comparison only when an entry is present.
        if (states.get(String.valueOf(position)) == null
                || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        } else
            res = true;

        viewHolder.radioButton.setChecked(res);
        int currentTextColor = res ? mContext.getResources().getColor(R.color.orange_text) : mContext.getResources().getColor(R.color.black_edit_text);
        viewHolder.buildingName.setTextColor(currentTextColor);
        return convertView;

    }


    static class BuildingViewHolder {

        TextView buildingName;
        RadioButton radioButton;
    }

}
