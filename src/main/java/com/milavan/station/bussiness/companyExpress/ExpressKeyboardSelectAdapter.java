/*
 * List adapter for picking an express service; it shows each entry's name and id and a check icon
 * on the selected row. Selection lives in states, a map from row position (as a string) to a flag.
 * A tap only forwards to the item-click listener, and within this class only setSelection marks a
 * row, redrawing the list as it does. setItems can replace, append to or clear the backing list.
 */
package com.milavan.station.bussiness.companyExpress;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExpressKeyboardSelectAdapter extends BaseCommonRecyclerViewAdapter<SpayStaExpressRelationDTO> {

    private final static String TAG = "ExpressKeyboardSelectAdapter";
    @NonNull
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public ExpressKeyboardSelectAdapter(Context context) {
        super(context);
    }

    public void clearStates() {
        Set<String> stringSet = states.keySet();
        for (String stragety : stringSet) {
            states.put(stragety, false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // A null or empty list shows the data source's empty text in the bound holder instead of
        // an entry.
        if (mItems == null || mItems.size() == 0) {
            itemHolder.expressName.setText(CompanyExpressDataSource.emptyText);
            return;
        }
        SpayStaExpressRelationDTO item = mItems.get(position);
        // A blank name hides the row and clears its text for reuse. The id is turned into text by
        // string concatenation.
        if (item != null) {
            if (StringUtil.isNotBlank(item.getExpressName())) {
                itemHolder.expressName.setText(item.getExpressName());
                itemHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.expressName.setText("");
                itemHolder.itemView.setVisibility(View.GONE);
            }
            itemHolder.expressId.setText(item.getExpressId() + "");
        }
        // Tapping does not change states; any change to the check icon must come through
        // setSelection.
        itemHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        boolean res;
        // Positions seen for the first time are stored as false so that clearStates can reset them
        // later.
        if (states.get(String.valueOf(position)) == null) {
            res = false;
            states.put(String.valueOf(position), false);

        } else
            res = states.get(String.valueOf(position));
        itemHolder.isSelected.setVisibility(res ? View.VISIBLE : View.GONE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_express_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void setItems(List<SpayStaExpressRelationDTO> items, boolean isRefresh) {
        if (mItems == null) {
            mItems = new ArrayList<SpayStaExpressRelationDTO>();
        }
        if (null == items) {
            mItems.clear();
            this.notifyDataSetChanged();
            return;
        }
        if (isRefresh) {
            mItems.clear();
        }
        mItems.addAll(items);
        this.notifyDataSetChanged();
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
            this.notifyDataSetChanged();
        } catch (Exception e) {
            String s = "setSelection: " + e.getMessage();
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView expressName;
        public TextView expressId;
        public ImageView isSelected;

        public ItemViewHolder(View view) {
            super(view);
            expressName = view.findViewById(R.id.item_name_tv);
            expressId = view.findViewById(R.id.item_id_tv);
            isSelected = view.findViewById(R.id.item_select);

        }
    }
}
