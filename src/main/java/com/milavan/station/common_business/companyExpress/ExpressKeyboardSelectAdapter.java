/*
 * Shows courier entries as rows of name and id, with a check image on the one row whose position
 * equals selectPosition (-1 means none). The selection changes only through setSelectPosition and
 * clearSelectPosition, and each of them rebinds the whole list. A row tap only reports its
 * position to the item-click listener, so the caller decides whether to select it. Rows whose
 * courier name is blank are hidden, not removed, so positions still match mItems.
 */
package com.milavan.station.common_business.companyExpress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.foundation.bean.cp.SpayStaExpressRelationDTO;
import com.milavan.station.foundation.toolkit.text.StringUtil;

/**
 * Courier list of the check-in company keyboard; the selected row shows the check image.
 */
public class ExpressKeyboardSelectAdapter extends BaseCommonRecyclerViewAdapter<SpayStaExpressRelationDTO> {
    /** Selected position, -1 for none. */
    private int selectPosition = -1;

    public ExpressKeyboardSelectAdapter(Context context) {
        super(context);
    }

    /**
     * Accepts any non-negative position; one past the list end simply checks no visible row.
     * Deselecting goes through clearSelectPosition.
     */
    public void setSelectPosition(int position) {
        // A negative position leaves the current selection unchanged.
        if (position < 0) {
            return;
        }
        selectPosition = position;
        // Rebinding every row lets the old row hide its check image and the new row show one.
        notifyDataSetChanged();
    }

    public void clearSelectPosition() {
        selectPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // An empty or null list binds nothing, so the holder keeps whatever it last showed.
        if (mItems == null || mItems.size() == 0) {
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        SpayStaExpressRelationDTO item = mItems.get(position);
        if (item != null) {
            boolean hasName = StringUtil.isNotBlank(item.getExpressName());
            itemHolder.expressName.setText(hasName ? item.getExpressName() : "");
            // The row is collapsed with GONE but keeps its place, so position 3 is still
            // mItems.get(3) for clicks and selection.
            itemHolder.itemView.setVisibility(hasName ? View.VISIBLE : View.GONE);
            // The id is shown as decimal text, or as empty text when it is null.
            itemHolder.expressId.setText(item.getExpressId() != null ? String.valueOf(item.getExpressId()) : "");
        }
        // Selection changes only through setSelectPosition; a tap is passed on.
        itemHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position captured at bind time is the one passed on, e.g. tapping the third
                // row reports 2.
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        // This is set on every bind, outside the null check, so a recycled holder drops a check
        // left from another row.
        itemHolder.isSelected.setVisibility(position == selectPosition ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the view itself while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_express_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView expressName;
        final TextView expressId;
        final ImageView isSelected;

        ItemViewHolder(View view) {
            super(view);
            expressName = view.findViewById(R.id.item_name_tv);
            expressId = view.findViewById(R.id.item_id_tv);
            isSelected = view.findViewById(R.id.item_select);
        }
    }
}
