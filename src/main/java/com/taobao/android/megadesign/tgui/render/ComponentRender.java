/*
 * Lifecycle contract for one component type in a RecyclerView. An implementation creates its
 * TguiViewHolder, binds a RenderableItem at a zero-based position, releases a holder on recycle,
 * and frees everything on destroy.
 */
package com.taobao.android.megadesign.tgui.render;

import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

public interface ComponentRender<V extends TguiViewHolder> {

    /**
     * 创建 RecyclerView 复用所需的 ViewHolder
     */
    @NotNull
    public V createViewHolder(@NotNull ViewGroup parent, int viewType) ;

    /**
     * 将对应数据与 ViewHolder 进行绑定
     */
    public void bind(@NotNull V holder, @NotNull RenderableItem item, int position); // 当前项的位置 位置是从0开始的，即第一项为 0，第二项为 1




    void onViewRecycled(@NotNull V holder);

    void destroy();
}
