/*
 * RecyclerView adapter that draws one row per PermissionItem: its title, its description and a
 * label for its access code. The items and the click listener come from the base class as mItems
 * and mOnItemClickListener. Rows are inflated from item_permission_management and bound by
 * position.
 */
package com.milavan.station.permission;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

public class PermissionManagementAdapter extends BaseCommonRecyclerViewAdapter<PermissionItem> {
private final LayoutInflater mLayoutInflater;

    public PermissionManagementAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty, so nothing is drawn.
        return mItems!=null?mItems.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PermissionItem item = mItems.get(position);
        ItemViewHolder holder = (ItemViewHolder)viewHolder;
        holder.mTvPermission.setText(item.title);
        holder.mTvDesc.setText(item.desc);
        // Defaults to the forbidden label, so any code other than 0 or 3, such as 2, shows as
        // forbidden, the same as 1.
        String access = "禁止";
        switch (item.access){
            case 0://允许
                access = "总是允许";
                break;
            case 3://仅使用期间允许
                access = "使用期间允许";
                break;
            case 1://禁止
                access = "禁止";
                break;
        }
        holder.mTvAccess.setText(access);
        // The listener must be set before binding; if it is set later, it only reaches rows bound
        // after that.
        if(mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(v->mOnItemClickListener.onItemClick(v,position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = mLayoutInflater.inflate(R.layout.item_permission_management,viewGroup,false);
        return new ItemViewHolder(view);
    }

    /**
     * Caches the three TextViews, which are looked up once per created view and not on every bind.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView mTvPermission;
        TextView mTvAccess;
        TextView mTvDesc;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvPermission = itemView.findViewById(R.id.tv_permission);
            mTvAccess = itemView.findViewById(R.id.tv_access);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
