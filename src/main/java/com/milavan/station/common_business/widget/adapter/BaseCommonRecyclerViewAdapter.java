package com.milavan.station.common_business.widget.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one list of beans, with an item click listener that subclasses wire
 * to their rows. The androidx counterpart of the widgets-package adapter of the same name.
 */
public abstract class BaseCommonRecyclerViewAdapter<Bean> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The item click listener under the name the check-in settings adapter extends.
     */
    public interface a extends OnItemClickListener {
    }

    protected final Context mContext;
    protected List<Bean> mItems;
    protected OnItemClickListener mOnItemClickListener;

    public BaseCommonRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public void addItem(Bean item, int pos) {
        if (item == null) {
            return;
        }
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        if (pos < 0 || pos >= mItems.size()) {
            mItems.add(item);
        } else {
            mItems.add(pos, item);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        notifyDataSetChanged();
    }

    public void destroy() {
        if (mItems != null) {
            mItems.clear();
            mItems = null;
        }
    }

    @Override
    public int getItemCount() {
        if (mItems != null) {
            return mItems.size();
        }
        return 0;
    }

    public List<Bean> getItems() {
        return mItems;
    }

    public void setItems(List<Bean> items, boolean isReset) {
        if (items == null) {
            return;
        }
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        if (isReset) {
            mItems.clear();
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
