/*
 * A list adapter that shows one row per EmployeeItem, with the enterprise name from the item's
 * employee info and a marker that is visible only for the selected item. The list passed in is
 * stored by reference and read on every call. getView reuses recycled rows through a holder kept
 * in the view tag, and it rebinds every field each time.
 */
package com.milavan.cnloginsdk.ui.switchEmployee.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.customer.x.domain.CnmEmployeeInfo;

import java.util.List;

import mtopsdk.common.util.StringUtils;

import app.util.EmployeeItem;

public class SwitchEmployeeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<EmployeeItem> mData;

    public SwitchEmployeeAdapter(Context context, List<EmployeeItem> data) {
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when items are inserted or removed and do
        // not follow an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This new holder is only used when a row is inflated; a recycled row replaces it with the
        // holder stored in its tag.
        ViewHolder2 holder = new ViewHolder2();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cnloginsdk_view_switchcompany_item, null);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.cnloginsdk_switchcompany_selected);
            holder.nameText = (TextView) convertView.findViewById(R.id.cnloginsdk_switchcompany_name);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        EmployeeItem item = mData.get(position);
        CnmEmployeeInfo info = item.getEmployeeInfo();
        // Every branch sets both the name and the icon, so a recycled row never keeps text or a
        // marker from the item it showed before.
        if (info != null) {
            if (StringUtils.isNotBlank(info.getEnterpriseName())) {
                holder.nameText.setText(info.getEnterpriseName());
            } else {
                holder.nameText.setText("");
            }
            if (item.isSelected()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether
                // or not a row is selected.
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.nameText.setText("");
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public EmployeeItem getItem(int position) {
        return mData.get(position);
    }

    private final class ViewHolder2 {
        ImageView selectedIcon;
        TextView nameText;
    }

}
