/*
 * Turns RecyclerView scrolling into load-more calls: on every scroll event it checks how close the
 * last fully visible row is to the end of the adapter and notifies the listener when it is within
 * PRELOAD_SIZE rows.
 */
package com.milavan.sdk.taking.neworders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMoreDelegate {
    private static final int PRELOAD_SIZE = 6;

    private OnLoadMoreListener listener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreDelegate(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void attach(RecyclerView recyclerView) {
        // The layout manager is read once here, so it must be set before attach and not swapped
        // afterwards.
        final LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Example: with 20 items, any last visible position of 14 or more fires; since
                // this runs on every scroll step, the listener must ignore repeated calls.
                if (lastPosition >= adapter.getItemCount() - PRELOAD_SIZE) listener.onLoadMore();
            }
        });
    }

    private boolean mIsFirstTimeTouchBottom = true;
}
