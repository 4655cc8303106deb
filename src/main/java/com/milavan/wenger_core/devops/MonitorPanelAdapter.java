/*
 * Binds each MonitorItem to the monitor item layout, filling the name, code and count views.
 * setDatas replaces the whole backing list at once.
 */
package com.milavan.wenger_core.devops;

import android.content.Context;

import com.milavan.wenger_core.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * @ClassName MonitorPanelAdapter
 * @Description 运维监控面板适配器
 */
public class MonitorPanelAdapter extends CommonAdapter<MonitorItem> {

    public MonitorPanelAdapter(Context context, List<MonitorItem> datas) {
        super(context, R.layout.wenger_core_layout_monitor_item, datas);
    }

    /**
     * Swaps the list reference and redraws every row, so call it on the main thread.
     */
    public void setDatas(List<MonitorItem> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, MonitorItem monitorItem, int positon) {
        holder.setText(R.id.name, monitorItem.name);
        holder.setText(R.id.code, monitorItem.code);
        // The numeric count is turned into text before it is set.
        holder.setText(R.id.count, String.valueOf(monitorItem.count));
    }
}
