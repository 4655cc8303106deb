/*
 * Keeps a lazily created list of items for a RecyclerView adapter and redraws the whole list after
 * every add, clear or set. addItem, clearItems and setItems create the list on first use. destroy
 * drops it, after which getItemCount reports zero until one of those recreates it.
 */
package com.milavan.station.widgets.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonRecyclerViewAdapter<Bean> extends BaseRecyclerViewAdapter {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    protected List<Bean> mItems;
    protected OnItemClickListener mOnItemClickListener;

    public BaseCommonRecyclerViewAdapter(Context context) {
        super(context);
    }

    /**
     * Null items are ignored. A position outside 0..size-1 appends: with 3 items, pos 3 or -1 both
     * go to the end, while pos 1 inserts before the current second item.
     */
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

    /**
     * Empties and releases the list without notifying the adapter, so the view is not redrawn
     * here.
     */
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

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns the field itself, null before first use or after destroy. Changes made through it
     * are not followed by a notify.
     */
    public List<Bean> getItems() {
        return mItems;
    }

    /**
     * When isReset is false the new items are appended. A null list leaves both contents and
     * display unchanged.
     */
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

    /**
     * The listener is only stored here; invoking it is up to subclasses.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
