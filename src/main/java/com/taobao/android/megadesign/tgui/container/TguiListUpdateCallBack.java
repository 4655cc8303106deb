/*
 * Turns DiffUtil list update events into the matching RecyclerView.Adapter range notifications,
 * reaching the adapter through a weak reference so it does not keep the adapter alive.
 */
package com.taobao.android.megadesign.tgui.container;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TguiListUpdateCallBack implements ListUpdateCallback {
    @NotNull
    private final WeakReference<RecyclerView.Adapter<?>> adapterRef;

    public TguiListUpdateCallBack(@NotNull WeakReference<RecyclerView.Adapter<?>> adapterRef) {
        this.adapterRef = adapterRef;
    }

    /**
     * Returns the same reference object it was built with, so holders share one view of whether
     * the adapter still exists.
     */
    @NotNull
    public final WeakReference<RecyclerView.Adapter<?>> getAdapterRef() {
        return this.adapterRef;
    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
        // Each callback reads the reference again; once the adapter has been collected, the event
        // is dropped without error.
        RecyclerView.Adapter<?> adapter = this.adapterRef.get();
        if (adapter != null) {
            adapter.notifyItemRangeChanged(position, count, payload);
        }

    }

    @Override
    public void onInserted(int position, int count) {
        RecyclerView.Adapter<?> adapter = this.adapterRef.get();
        if (adapter != null) {
            adapter.notifyItemRangeInserted(position, count);
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        RecyclerView.Adapter<?> adapter = this.adapterRef.get();
        if (adapter != null) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        RecyclerView.Adapter<?> adapter = this.adapterRef.get();
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(position, count);
        }
    }
}
