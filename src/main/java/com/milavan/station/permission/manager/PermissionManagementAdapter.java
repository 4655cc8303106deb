/*
 * Binds each BeanManagerPermission to a row that shows its name, description and an access label.
 * The label is derived from the numeric access code. Every row forwards clicks to the listener set
 * on the base adapter.
 */
package com.milavan.station.permission.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;

public class PermissionManagementAdapter extends BaseCommonRecyclerViewAdapter<BeanManagerPermission> {

    private final LayoutInflater mLayoutInflater;

    public PermissionManagementAdapter(Context context) {
        super(context);
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null item list yields zero rows instead of failing.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BeanManagerPermission item = mItems.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.mTvPermission.setText(item.permission);
        itemViewHolder.mTvDesc.setText(item.desc);
        // Any code other than 0 or 3 keeps this default; for example, access 1 is shown as 禁止.
        String access = "禁止";
        switch (item.access) {
            case 0:
                access = "总是允许";
                break;
            case 3:
                access = "使用期间允许";
                break;
        }
        itemViewHolder.mTvAccess.setText(access);

        // The listener and position are captured at bind time, so rows bound before a listener is
        // set stay unclickable until they are rebound.
        if (null != mOnItemClickListener) {
            itemViewHolder.itemView.setOnClickListener(v -> {
                mOnItemClickListener.onItemClick(v, position);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only for layout params.
        View view = mLayoutInflater.inflate(R.layout.item_permission_management, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Caches the three text views so binding does not repeat findViewById.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvPermission;
        TextView mTvAccess;
        TextView mTvDesc;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.mTvPermission = itemView.findViewById(R.id.tv_permission);
            this.mTvAccess = itemView.findViewById(R.id.tv_access);
            this.mTvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
