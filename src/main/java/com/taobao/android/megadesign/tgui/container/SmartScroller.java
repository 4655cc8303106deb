package com.taobao.android.megadesign.tgui.container;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the list following new content while it is scrolled to the bottom.
 */
public final class SmartScroller extends RecyclerView.AdapterDataObserver {
    @NotNull
    private final RecyclerView recyclerView;

    private int lastItemCount;

    public SmartScroller(@NotNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Works only with LinearLayoutManager. Any other layout manager never counts as being at the
     * bottom.
     */
    private boolean isAtBottom() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        LinearLayoutManager llm = lm instanceof LinearLayoutManager ? (LinearLayoutManager) lm : null;
        if (llm == null) return false;

        int lastVisible = llm.findLastVisibleItemPosition();
        int totalCount = llm.getItemCount();

        // Treat the last three positions as the bottom.
        return lastVisible == totalCount - 1 || lastVisible == totalCount - 2 || lastVisible == totalCount - 3;
    }

    public final void attachTo(@NotNull RecyclerView.Adapter<?> adapter) {
        lastItemCount = adapter.getItemCount();
        adapter.registerAdapterDataObserver(this);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int newItemCount = adapter != null ? adapter.getItemCount() : 0;

        // If update hits the end of the list and we are at bottom, track it
        if (positionStart + itemCount >= newItemCount && isAtBottom() && newItemCount > 0) {
            recyclerView.smoothScrollToPosition(newItemCount - 1);
        }
        lastItemCount = newItemCount;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int newItemCount = adapter != null ? adapter.getItemCount() : 0;

        // Follow items appended at the end only when already at the bottom.
        if (newItemCount > 0 && positionStart + itemCount >= newItemCount && isAtBottom()) {
            recyclerView.smoothScrollToPosition(newItemCount - 1);
        }
        lastItemCount = newItemCount;
    }
}
