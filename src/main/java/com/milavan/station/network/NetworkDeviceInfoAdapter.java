/*
 * Grid adapter that shows NetworkInfo name/value pairs in fixed-size cells. The cell size is
 * computed once from the screen width in the constructor and forced onto each cell's container on
 * every bind. It is sized for three cells per row, matching the three-column grid used by the
 * result screen.
 */
package com.milavan.station.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.wenger_apm.nrm.domain.NetworkInfo;

import java.util.List;

public class NetworkDeviceInfoAdapter extends BaseCommonRecyclerViewAdapter<NetworkInfo> {

    private final int itemWidth;
    private final int itemHeight;

    public NetworkDeviceInfoAdapter(Context context) {
        super(context);

        // The usable width is the screen width minus 72dp, split into three columns. The height
        // adds 24dp to that width. Example: a 1080px screen where 72dp is 216px gives cells 288px
        // wide and, with 24dp at 72px, 360px high.
        float RV_TABLE_MARGIN = DisplayUtil.dip2px(context, 72);
        float RV_TABLE_CELL_EACH_COLUMN_WIDTH = DisplayUtil.getScreenWidth(context) - RV_TABLE_MARGIN;
        float RV_TABLE_CELL_COUNT_EACH_ROW = 3;

        itemWidth = (int) (RV_TABLE_CELL_EACH_COLUMN_WIDTH / RV_TABLE_CELL_COUNT_EACH_ROW);
        itemHeight = (int) (RV_TABLE_CELL_EACH_COLUMN_WIDTH / RV_TABLE_CELL_COUNT_EACH_ROW + DisplayUtil.dip2px(context, 24));
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder below.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final NetworkInfo item = mItems.get(position);

        // A freshly inflated container may have no layout params, so a wrap-content set is created
        // to carry the fixed size.
        ViewGroup.LayoutParams layoutParams = itemHolder.llContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width and height are reapplied on every bind because holders are recycled across
        // positions.
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        itemHolder.llContainer.measure(0, 0);
        itemHolder.llContainer.setLayoutParams(layoutParams);

        itemHolder.tvTitle.setText(item.getName());
        itemHolder.tvContent.setText(item.getValue());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_network_device_info, parent, false);
        return new ItemViewHolder(item);
    }

    /**
     * Holds the container whose size is forced and the two text views for name and value.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llContainer;
        public TextView tvTitle;
        public TextView tvContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_info_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_info_content);
        }
    }
}
