/*
 * Binds multi-package query items to RecyclerView rows that show the shelf code in a DIN font and
 * a status label. The label's style follows snackBarSuccess, which is read once at construction,
 * so it stays fixed for the adapter's lifetime. setCodeColor restyles every row through a full
 * rebind, and row taps go to the base adapter's mOnItemClickListener.
 */
package com.milavan.station.widgets.pickup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.model.MBNewCommonMailQueryData;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.ui.activity.CommunityPickUpActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 多包裹取件码列表的适配器
 */
public class PickUpSnackMultiPackageAdapter extends BaseCommonRecyclerViewAdapter<MultiPkgQueryData> {

    /**
     * Stays false, which selects the dark label style, when the context is not a
     * CommunityPickUpActivity.
     */
    private boolean snackBarSuccess;
    private int codeColor = Color.parseColor("#333333");

    public PickUpSnackMultiPackageAdapter(Context context) {
        super(context);
        if (context instanceof CommunityPickUpActivity){
            snackBarSuccess = ((CommunityPickUpActivity) context).isSnackBarSuccess();
        }
    }

    public void setCodeColor(int color) {
        codeColor = color;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        MBNewCommonMailQueryData bean = mItems.get(position);
        PickUpSnackMultiPackageAdapter.SnackViewHolder snackViewHolder = (PickUpSnackMultiPackageAdapter.SnackViewHolder) holder;
        snackViewHolder.codeText.setTextColor(codeColor);
        snackViewHolder.codeText.setText(bean.getShelfCode());
        // Status 3 hides the label and collapses its space. Any other status shows it: white
        // background with green text when snackBarSuccess is true, otherwise a dark background
        // with white text.
        if (bean.getStatus() == 3) {
            snackViewHolder.statusText.setVisibility(View.GONE);
        } else {
            snackViewHolder.statusText.setVisibility(View.VISIBLE);
            if (snackBarSuccess) {
                snackViewHolder.statusText.setBackgroundResource(R.drawable.bg_wireless_common_ffffff_4);
                snackViewHolder.statusText.setTextColor(Color.parseColor("#469656"));
            } else {
                snackViewHolder.statusText.setBackgroundResource(R.drawable.bg_wireless_common_333333_4);
                snackViewHolder.statusText.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        if (mOnItemClickListener != null) {
            // position is captured at bind time, and a row gets a click handler only if a listener
            // exists when it is bound.
            holder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_up_snack_milti_package, parent, false);
        return new PickUpSnackMultiPackageAdapter.SnackViewHolder(view);
    }

    private static class SnackViewHolder extends RecyclerView.ViewHolder {

        public TextView codeText;
        public TextView statusText;

        public SnackViewHolder(View itemView) {
            super(itemView);
            codeText = itemView.findViewById(R.id.tv_multi_package_pick_up_code);
            statusText = itemView.findViewById(R.id.tv_multi_package_pick_up_status);
            // The typeface is loaded from assets each time a holder is created and is applied to
            // the code text only.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/DINAlternateBold.ttf");
            codeText.setTypeface(typeface);
        }
    }
}
