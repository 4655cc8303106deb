/*
 * RecyclerView adapter over company entries that marks one row as selected. Each row binds the
 * company name and id, and a row without a name is hidden. The background color depends on whether
 * the row is at the selected position. A tap stores the position and redraws the list before
 * passing the click to the item listener, so the listener already sees the new selection.
 * clearSelectPosition returns the list to no selection.
 */
package com.milavan.station.common_business.companyExpress;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.foundation.bean.cp.StationCompanyExpressInfoDTO;
import com.milavan.station.foundation.toolkit.text.StringUtil;

/**
 * Company list of the check-in company keyboard, with one selected row (item_select background).
 */
public class CompanyKeyboardSelectAdapter extends BaseCommonRecyclerViewAdapter<StationCompanyExpressInfoDTO> {
    /** Selected position, -1 for none. */
    private int selectPosition = -1;

    public CompanyKeyboardSelectAdapter(Context context) {
        super(context);
    }

    /**
     * Each change calls notifyDataSetChanged, so every row repaints its background, including the
     * row that was selected before.
     */
    public void setSelectPosition(int position) {
        // A negative position leaves the current selection unchanged.
        if (position < 0) {
            return;
        }
        selectPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelectPosition() {
        selectPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // An empty or missing list binds nothing, so the holder keeps whatever it showed last.
        if (mItems == null || mItems.size() == 0) {
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        StationCompanyExpressInfoDTO item = mItems.get(position);
        if (item != null) {
            boolean hasName = StringUtil.isNotBlank(item.getCompanyName());
            itemHolder.companyName.setText(hasName ? item.getCompanyName() : "");
            // A blank name hides the row with GONE, but the row keeps its adapter position, so
            // positions still match the mItems indexes.
            itemHolder.itemView.setVisibility(hasName ? View.VISIBLE : View.GONE);
            itemHolder.companyId.setText(StringUtil.isNotBlank(item.getCompanyId()) ? item.getCompanyId() : "");
        }
        // A tap selects the row before the click is passed on.
        itemHolder.itemRl.setOnClickListener(v -> {
            // For example, tapping row 2 sets selectPosition to 2 and rebinds all rows, so row 2
            // turns item_select and every other row item_normal.
            setSelectPosition(position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        int bgColor = mContext.getResources().getColor(position == selectPosition ? R.color.item_select : R.color.item_normal);
        itemHolder.itemRl.setBackgroundColor(bgColor);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_express_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView companyName;
        final TextView companyId;
        final RelativeLayout itemRl;

        ItemViewHolder(View view) {
            super(view);
            itemRl = view.findViewById(R.id.item_rl);
            companyName = view.findViewById(R.id.item_name_tv);
            companyId = view.findViewById(R.id.item_id_tv);
            // Centering is set once when the holder is made, not on each bind.
            itemRl.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }
}
