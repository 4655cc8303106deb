/*
 * List adapter for picking one express company; it shows each company's name and id and highlights
 * the selected row by background color. Selection is kept in states, a map from row position (as a
 * string) to a flag, and binding fills in false for each newly bound position. Tapping a row
 * clears every flag, marks that position, redraws the whole list and then forwards the tap to the
 * item-click listener. setSelection marks a position without redrawing.
 */
package com.milavan.station.bussiness.companyExpress;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.mtop.business.datamodel.StationCompanyExpressInfoDTO;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Set;

public class CompanyKeyboardSelectAdapter extends BaseCommonRecyclerViewAdapter<StationCompanyExpressInfoDTO> {

    private final static String TAG = "CompanyKeyboardSelectAdapter";
    @NonNull
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public CompanyKeyboardSelectAdapter(Context context) {
        super(context);
    }

    /**
     * Resets only positions already in the map. It replaces values for existing keys, so writing
     * while iterating the key set does not change the map's structure.
     */
    public void clearStates() {
        Set<String> stringSet = states.keySet();
        for (String stragety : stringSet) {
            states.put(stragety, false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // With no items the holder is left unbound.
        if (mItems == null || mItems.size() == 0) {
            return;
        }
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        StationCompanyExpressInfoDTO item = mItems.get(position);
        // Rows with a blank company name are hidden, and their text is cleared because the holder
        // may be reused.
        if (item != null) {
            if (StringUtil.isNotBlank(item.getCompanyName())) {
                itemHolder.companyName.setText(item.getCompanyName());
                itemHolder.itemView.setVisibility(View.VISIBLE);


            } else {
                itemHolder.companyName.setText("");
                itemHolder.itemView.setVisibility(View.GONE);

            }
            if (StringUtil.isNotBlank(item.getCompanyId())) {
                itemHolder.companyId.setText(item.getCompanyId());
            } else {
                itemHolder.companyId.setText("");
            }
        }
        // position is captured at bind time. For example, tapping row 2 leaves {0:false, 1:false,
        // 2:true} for the rows seen so far, and then the full redraw runs.
        itemHolder.itemRl.setOnClickListener(v -> {
            for (String stragety : states.keySet()) {
                states.put(stragety, false);
            }
            states.put(String.valueOf(position), true);
            this.notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        boolean res;
        // A missing or false entry means unselected. The missing case is recorded so that a later
        // clear also covers this position.
        if (states.get(String.valueOf(position)) == null
                || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);

        } else
            res = true;
        int bgColor = mContext.getResources().getColor(res ? R.color.item_select : R.color.item_normal);
        itemHolder.itemRl.setBackgroundColor(bgColor);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_express_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * 更新选中的item index
     */
    public void setSelection(int index) {
        if (index < 0) {
            return;
        }
        try {
            clearStates();
            states.put(String.valueOf(index), true);
        } catch (Exception e) {
            String s = "setSelection: " + e.getMessage();
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView companyName;
        public TextView companyId;
        public RelativeLayout itemRl;

        public ItemViewHolder(View view) {
            super(view);
            itemRl = view.findViewById(R.id.item_rl);
            companyName = view.findViewById(R.id.item_name_tv);
            companyId = view.findViewById(R.id.item_id_tv);
            itemRl.setGravity(RelativeLayout.CENTER_HORIZONTAL);
        }
    }
}
