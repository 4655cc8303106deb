/*
 * Hosts a RecyclerView inside PullBaseView: createRecyclerView builds the list, and every other
 * method forwards to the inherited mRecyclerView. Callers set the adapter, layout manager,
 * decorations and scroll listeners here, and read scroll offsets back, without touching the inner
 * list. State restore is wrapped so that a failure in the base class is dropped instead of thrown.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class PullRecyclerView extends PullBaseView<RecyclerView> {

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    @NonNull
    @Override
    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        // The same attrs are passed on, so XML attributes given to this view also reach the inner
        // list.
        return new RecyclerView(context, attrs);
    }

    public int getHorizontalScrollOffset() {
        // Delegates to RecyclerView's own offset computation, which depends on the layout manager
        // that is set.
        return mRecyclerView.computeHorizontalScrollOffset();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public int getVerticalScrollOffset() {
        return mRecyclerView.computeVerticalScrollOffset();
    }

    public void onAddOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Any exception from the base restore is caught and ignored, so a failed restore leaves
        // the view as it is and does not crash the caller.
        try {
            super.onRestoreInstanceState(parcelable);
        } catch (Exception e) {

        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Adds the decoration next to any already present; calling it twice draws the divider twice.
     */
    public void setItemDecoration(DividerItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }


}
