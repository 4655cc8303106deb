/*
 * Lets a DiffUtil list compare RenderableItem entries by having the old item judge both its
 * identity and its content against the new item, so each RenderableItem implementation decides
 * what counts as the same entry.
 */
package com.taobao.android.megadesign.tgui.container;

import androidx.recyclerview.widget.DiffUtil;

import com.taobao.android.megadesign.tgui.render.RenderableItem;

import org.jetbrains.annotations.NotNull;

/**
 * 将比较逻辑委托给 RenderableItem 自身的差异回调类。
 */
public final class RenderableItemDiffCallback extends DiffUtil.ItemCallback<RenderableItem> {
    @Override
    public boolean areContentsTheSame(@NotNull RenderableItem oldItem, @NotNull RenderableItem newItem) {
        return oldItem.areContentsTheSame(newItem);
    }

    @Override
    public boolean areItemsTheSame(@NotNull RenderableItem oldItem, @NotNull RenderableItem newItem) {
        return oldItem.areItemsTheSame(newItem);
    }
}
