/*
 * Backs the header/footer base with a list created in the constructor, one basic row per item. It
 * supplies empty header and footer binding and null header and footer holders, so a subclass that
 * only has basic rows need not write them. Mutators refresh the whole list; notifyItemChanged(T)
 * instead refreshes one row, shifting the found index past the header slot.
 */
package com.milavan.station.widgets.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class DefaultRecyclerAdapterWithHeaderFooter<T> extends BaseRecyclerAdapterWithHeaderFooter{

    protected List<T> mItems;
    /**
     * Holds the footer-bind callback set through setOnItemClickListener.
     */
    protected OnFooterBindListener mOnItemClickListener;

    public DefaultRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
        mItems = new ArrayList<T>();
    }

    public void addItem(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * An index above the size makes List.add throw. The exception is caught and printed before the
     * notify, so list and display stay unchanged.
     */
    public void addItem(T item, int index){
        try{
            this.mItems.add(index, item);
            this.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setItems(List<T> items, boolean isReset){
        if (isReset) {
            mItems.clear();
        }
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * The index must lie in 0..size and items must be non-null, otherwise the exception from
     * addAll reaches the caller.
     */
    public void setItems(int index, List<T> items) {
        mItems.addAll(index, items);
        notifyDataSetChanged();
    }

    @Override
    public int getBasicItemCount() {
        if (mItems != null) {
            return mItems.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public T getItem(int i){
        // Out-of-range or negative indexes give null instead of throwing.
        if(mItems == null || mItems.size() == 0 || i < 0 || i >= mItems.size()){
            return null;
        }
        return mItems.get(i);
    }

    public void notifyItemChanged(T item) {
        // indexOf matches by equals and takes the first match. An item at index 2 with the header
        // on refreshes position 3, and an absent item refreshes nothing.
        int position = mItems.indexOf(item);
        if(position >= 0){
            int _p = isUseHeader() ? position + 1 : position;
            notifyItemChanged(_p);
        }
    }

    public List<T> getItems() {
        return mItems;
    }

    public void setOnItemClickListener(OnFooterBindListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position){}

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position){}

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType){
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType){
        return null;
    }

}
