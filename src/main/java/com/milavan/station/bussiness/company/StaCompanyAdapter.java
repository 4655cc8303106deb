/*
 * Binds logistics company entries to rows showing name, id and a radio button. A single selection
 * is kept in a map keyed by the row position as a string. Direct touches on the radio button are
 * consumed, so its click listener runs through a programmatic click, as the popup's item handler
 * does. Selecting clears every stored flag, records the button's state for that position and
 * rebinds all rows. Each rebind reads the map back to set the check mark and the name colour.
 */
package com.milavan.station.bussiness.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.model.LogisticCompanyInfoData;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;

import java.util.HashMap;

public class StaCompanyAdapter extends BaseCommonRecyclerViewAdapter<LogisticCompanyInfoData> {

    public StaCompanyAdapter(Context context) {
        super(context);
    }

    @NonNull
    HashMap<String, Boolean> states = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (mItems == null || mItems.size() == 0) {
            return;
        }

        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        LogisticCompanyInfoData logisticCompanyInfoData = mItems.get(position);

        if (logisticCompanyInfoData != null){
            if (logisticCompanyInfoData.companyName != null){
                viewHolder.companyName.setText(logisticCompanyInfoData.companyName);
            }
            if (logisticCompanyInfoData.companyId != null){
                viewHolder.companyId.setText(logisticCompanyInfoData.companyId);
            }
        }

        // Example: with position 0 checked, selecting position 2 sets "0" to false, stores "2" as
        // true and rebinds, so only row 2 shows as checked.
        viewHolder.isSelected.setOnClickListener(view -> {
            for (String key : states.keySet()) {
                states.put(key, false);
            }
            states.put(String.valueOf(position), viewHolder.isSelected.isChecked());

            notifyDataSetChanged();
        });

        // Returning true consumes every touch, so a direct tap never toggles the button.
        viewHolder.isSelected.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return true;
            }
        });

        // 复用刷新问题
        boolean isSelect;
        // An absent or false entry means unselected. The false is stored so that the key exists
        // for the clearing loop in the click listener.
        if (states.get(String.valueOf(position)) != null && states.get(String.valueOf(position))) {
            isSelect = true;
        } else {
            isSelect = false;
            states.put(String.valueOf(position), isSelect);
        }
        viewHolder.isSelected.setChecked(isSelect);
        // 修改被选中item文字颜色
        int textColor = mContext.getResources().getColor(isSelect ? R.color.orange_text : R.color.black_edit_text);
        viewHolder.companyName.setTextColor(textColor);

        // 如果有item点击事件，绑定
        if (mOnItemClickListener != null) {
            // Passes the row view itself, which the popup reads its text and radio button from.
            viewHolder.itemView.setOnClickListener(view -> {
                mOnItemClickListener.onItemClick(view, position);
            });

        }
    }

    @Override
    public int getItemCount() {

        if (mItems != null) {
            return mItems.size();
        }

        return 0;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView companyName;
        public TextView companyId;
        public RadioButton isSelected;

        public ItemViewHolder(View view) {
            super(view);

            companyName = view.findViewById(R.id.item_company_name);
            companyId = view.findViewById(R.id.item_company_id);
            isSelected = view.findViewById(R.id.item_company_radiobutton);
        }
    }
}
