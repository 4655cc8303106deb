/*
 * Base ViewHolder that can remember the ComponentRender responsible for it and offers a typed view
 * lookup.
 */
package com.taobao.android.megadesign.tgui.render;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class TguiViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    private ComponentRender<TguiViewHolder> renderer;

    @Nullable
    public final ComponentRender<TguiViewHolder> getRenderer() {
        return this.renderer;
    }

    public TguiViewHolder(@NotNull final View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    /**
     * The cast is unchecked. A missing id returns null, and a view of another type fails with
     * ClassCastException where the caller assigns it.
     */
    @Nullable
    protected final <V extends View> V requireView(@IdRes int id) {
        return (V) this.itemView.findViewById(id);
    }

    /**
     * The constructor does not set the renderer, so it stays null until this method is called.
     */
    public final void setRenderer(@Nullable ComponentRender<TguiViewHolder> componentRender) {
        this.renderer = componentRender;
    }
}
