/*
 * Backs the station picker list with one row per EmpStaRelationDTO, showing its name, a
 * radio-style icon, a background and a row of tag chips. The selection is a single index held
 * here, -1 for none. setSelectedPosition stores it and calls notifyDataSetChanged so each visible
 * row redraws with its selected or normal look. Rows reuse their inflated views through a view
 * holder kept in the view's tag.
 */
package com.milavan.station.init.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.EmpStaRelationDTO;

import java.util.ArrayList;
import java.util.List;

public class YYQSwitchStationAdapter extends BaseAdapter {

    private List<EmpStaRelationDTO> dataList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 means no row is chosen yet; the activity treats any negative value as no selection.
     */
    private int selectedPosition = -1;

    public YYQSwitchStationAdapter(List<EmpStaRelationDTO> dataList, Context context) {
        this.dataList = dataList;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public EmpStaRelationDTO getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay the same when the data changes.
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YYQSwitchStationAdapter.SwitchStationViewHolder holder;
        // A recycled view already carries its holder in its tag, so the child lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_yyq_switch_station, parent, false);
            holder = new YYQSwitchStationAdapter.SwitchStationViewHolder();
            holder.rootView = convertView.findViewById(R.id.rl_item_root);
            holder.stationNameText = convertView.findViewById(R.id.tv_station_name);
            holder.selectedIcon = convertView.findViewById(R.id.iv_selected);
            holder.tagContainer = convertView.findViewById(R.id.ll_tags);
            convertView.setTag(holder);
        } else {
            holder = (YYQSwitchStationAdapter.SwitchStationViewHolder) convertView.getTag();
        }

        EmpStaRelationDTO data = dataList.get(position);
        boolean isSelected = position == selectedPosition;

        // 站点名称
        String displayName = TextUtils.isEmpty(data.getStationName()) ? "" : data.getStationName();
        holder.stationNameText.setText(displayName);

        // 选中状态
        holder.selectedIcon.setVisibility(View.VISIBLE);
        // The icon image, the background and the tags are all set on every bind, because a
        // recycled row still carries the look of the row it showed before.
        holder.selectedIcon.setImageResource(isSelected
                ? R.drawable.switch_select_btn
                : R.drawable.icon_radio_unselected);

        // 背景
        holder.rootView.setBackgroundResource(isSelected
                ? R.drawable.bg_white_round_8_selected
                : R.drawable.bg_white_round_8);

        // 标签
        holder.tagContainer.removeAllViews();
        // The container was emptied just above, so a recycled row does not keep its old tags when
        // the new ones are added.
        List<String> tags = buildTags(data);
        for (String tag : tags) {
            TextView tagView = createTagView(tag, isSelected);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a 6dp gap after each tag chip.
            lp.rightMargin = dp2px(6);
            holder.tagContainer.addView(tagView, lp);
        }

        return convertView;
    }

    /**
     * Redraws all rows, so the previous choice loses its highlight and the new one gains it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 获取标签列表，无标签时返回空列表
     */
    private List<String> buildTags(EmpStaRelationDTO data) {
        // A null item or null tags give an empty list, so getView adds no chips.
        if (data == null || data.getTags() == null) {
            return new ArrayList<>();
        }
        return data.getTags();
    }

    /**
     * 创建标签视图
     */
    private TextView createTagView(String text, boolean isSelected) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(12);
        // The chip's text colour and background follow the row's selected state.
        tv.setTextColor(isSelected ? 0xFF007CFF : 0xFF999999);
        tv.setBackgroundResource(isSelected ? R.drawable.bg_tag_selected : R.drawable.bg_tag_normal);
        int px8 = dp2px(8);
        int px3 = dp2px(3);
        tv.setPadding(px8, px3, px8, px3);
        return tv;
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel. With density 2.75, dp2px(6) = (int)(16.5 + 0.5) = 17 and
        // dp2px(3) = (int)(8.25 + 0.5) = 8.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holds the four child views that are looked up once per inflated row.
     */
    static class SwitchStationViewHolder {
        View rootView;
        TextView stationNameText;
        ImageView selectedIcon;
        LinearLayout tagContainer;
    }
}
