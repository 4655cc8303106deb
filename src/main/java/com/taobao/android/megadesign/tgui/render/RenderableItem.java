/*
 * Base class for items that a ComponentRender binds. Subclasses supply the id and type strings,
 * while this class holds an optional payload and a pending flag.
 */
package com.taobao.android.megadesign.tgui.render;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class RenderableItem {

    /**
     * 存储当前item对应的数据
     */
    @Nullable
    private Object payload;

    /**
     * 标记当前节点是否处于挂起状态
     */
    private boolean isPending;

    /**
     * 用于区分当前节点是否为同一项
     */
    @NotNull
    public abstract String getUniqueId();

    /**
     * 设置节点的唯一Id
     */
    public abstract void setUniqueId(@NotNull String str);

    /**
     * 用于区分当前节点类型
     */
    @NotNull
    public abstract String getComponentType();

    /**
     * 设置节点类型
     */
    public abstract void setComponentType(@NotNull String str);

    /**
     * 获取 Render 类型
     */
    @NotNull
    public abstract String getRenderType();

    /**
     * 设置 Render 类型
     */
    public abstract void setRenderType(@NotNull String str);

    /**
     * Identity test: two items count as the same entry when their uniqueId strings are equal,
     * whatever their payloads.
     */
    public boolean areItemsTheSame(@NotNull RenderableItem other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return Intrinsics.areEqual(getUniqueId(), other.getUniqueId());
    }

    /**
     * Content test using payload equals, where two null payloads count as equal. MarkDownItem
     * overrides this to also check node and renderType.
     */
    public boolean areContentsTheSame(@NotNull RenderableItem other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return Intrinsics.areEqual(getPayload(), other.getPayload());
    }

    @Nullable
    public Object getPayload() {
        return this.payload;
    }

    public final boolean isPending() {
        return this.isPending;
    }

    public void setPayload(@Nullable Object obj) {
        this.payload = obj;
    }

    /**
     * This class only stores the flag; MarkDownItem.simpleCopy carries it over to the copy.
     */
    public final void setPending(boolean boolValue) {
        this.isPending = boolValue;
    }
}
