/*
 * Calls onLoadMore when scrolling comes to rest with the last item fully visible, but only if the
 * latest scroll event moved the content downward through the list, so resting at the bottom after
 * an upward scroll does not load more.
 */
package com.milavan.station.delivery;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set from the sign of dy on each scroll event; only the most recent event counts.
     */
    private boolean scrolledDown = false;

    @Override
    public void onScrollStateChanged(@NotNull final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The cast requires a LinearLayoutManager; a null manager skips the check. With zero items
        // both sides of the position test are -1, so that test passes as well.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager != null
                && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager
                    .getItemCount()-1
                && scrolledDown) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledDown = dy > 0;
    }

    public abstract void onLoadMore();

}
