/*
 * Forwards SortedList change events directly to a RecyclerView adapter's matching notify calls,
 * passing positions and counts unchanged, so the list and the adapter stay in step after each
 * insert, remove, move or change. The comparison methods of SortedList.Callback stay abstract for
 * subclasses to supply.
 */
package android.support.v7.widget.util;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

import com.taobao.verify.Verifier;

public abstract class SortedListAdapterCallback<T2> extends SortedList.Callback<T2> {
    /**
     * Receives every notification; set once in the constructor and never replaced.
     */
    final RecyclerView.Adapter mAdapter;

    public SortedListAdapterCallback(RecyclerView.Adapter adapter) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.mAdapter = adapter;
    }

    @Override // android.support.v7.util.SortedList.Callback
    public void onInserted(int position, int count) {
        this.mAdapter.notifyItemRangeInserted(position, count);
    }

    @Override // android.support.v7.util.SortedList.Callback
    public void onRemoved(int position, int count) {
        this.mAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override // android.support.v7.util.SortedList.Callback
    public void onMoved(int fromPosition, int toPosition) {
        this.mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override // android.support.v7.util.SortedList.Callback
    public void onChanged(int position, int count) {
        this.mAdapter.notifyItemRangeChanged(position, count);
    }
}
