/*
 * Maps adapter positions to an optional header slot at position 0 and an optional footer slot at
 * the last position. Creation and binding of the rows between them are handed to subclass hooks
 * with header-adjusted indexes. getItemCount adds one per enabled slot to getBasicItemCount,
 * getItemViewType tags the slots with two reserved type values, and onCreateViewHolder and
 * onBindViewHolder dispatch on those values. The two flags are plain fields whose setters do not
 * refresh the adapter.
 */
package com.milavan.station.widgets.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapterWithHeaderFooter extends BaseRecyclerViewAdapter {
    /**
     * The reserved types are the two most negative int values. A basic item type equal to one of
     * them would be routed to header or footer creation in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0x80000000;
    public static final int TYPE_FOOTER = 0x80000001;
    private static final int TYPE_BASIC = 0;

    private boolean mIsUseHeader = false;
    private boolean mIsUseFooter = false;

    public BaseRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        int count = getBasicItemCount();
        if (mIsUseHeader) {
            count++;
        }
        if (mIsUseFooter) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mIsUseHeader) {
            return TYPE_HEADER;
        }
        // With header and footer on and 5 basic items the count is 7. Position 6 is the footer,
        // and position 3 maps to basic index 2.
        if (position == getItemCount() - 1 && mIsUseFooter) {
            return TYPE_FOOTER;
        }

        //替身减去头部的计数
        return getBasicItemType(mIsUseHeader ? position - 1 : position);

    }

    public abstract int getBasicItemCount();

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position);

    public abstract void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position);

    public abstract void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position);

    public abstract int getBasicItemType(int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public boolean isUseFooter() {
        return mIsUseFooter;
    }

    //开启尾布局，就需要多一个占位
    public void setIsUserFooter(boolean isUseFooter) {
        // Only stores the flag; the item count and types change on the next layout, so a notify is
        // needed for the view to follow.
        mIsUseFooter = isUseFooter;
    }

    public boolean isUseHeader() {
        return mIsUseHeader;
    }

    //开启头布局，就需要多一个占位
    public void setIsUserHeader(boolean isUseHeader) {
        // Only stores the flag; every later position is shifted by one, so a full notify is needed
        // after changing it.
        mIsUseHeader = isUseHeader;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Position and holder type are checked together: position 0 is bound as header only when
        // its holder was created with TYPE_HEADER. Basic rows get the same header-adjusted index
        // as getItemViewType.
        if (position == 0 && viewHolder.getItemViewType() == TYPE_HEADER) {
            onBindHeaderView(viewHolder, position);
        } else if (position == getItemCount() - 1 && viewHolder.getItemViewType() == TYPE_FOOTER) {
            onBindFooterView(viewHolder, position);
        } else {
            onBindBasicItemView(viewHolder, position - (mIsUseHeader ? 1 : 0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is chosen by type alone, so any basic type other than the two reserved values
        // reaches onCreateBasicItemViewHolder.
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        } else {
            return onCreateBasicItemViewHolder(parent, viewType);
        }
    }

    /**
     * Callback run each time the footer row is bound, as LoadMoreAdapter does.
     */
    public interface OnFooterBindListener {
         void onFooterBind();
    }

    /**
     * Row clicks (index of the basic item) and the request for more rows.
     */
    public interface OnItemClickListener {
        void onLoadMore();

        void onItemClick(int index);
    }

}
