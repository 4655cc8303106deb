/*
 * List item that wraps one markdown node for rendering, together with its source range and type
 * strings. setTextRange stores the range and derives uniqueId from it;
 * RenderableItem.areItemsTheSame compares that id. areContentsTheSame here checks node and
 * renderType on top of payload. The range uses -1 for unset, and the range getters report that
 * case as -1, null or false.
 */
package com.taobao.android.megadesign.tgui.render;

import com.taobao.android.rocketmegadesign.commommark.node.Node;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import app.util.ReservedHolderFive;

public final class MarkDownItem extends RenderableItem {
    public static final Companion Companion = new Companion((ReservedHolderFive) null);

    /**
     * 目标渲染的节点，可自行进行节点的渲染
     */
    @Nullable
    private Node node;

    /**
     * 渲染类型
     */
    @NotNull
    private String renderType;

    /**
     * markdown起始位置（索引）
     */
    private int startIndex = -1;

    /**
     * markdown结束位置（索引）
     */
    private int endIndex = -1;

    /**
     * Two items are equal only if payload, node and renderType all match, and nodes are compared
     * with their equals. When other is not a MarkDownItem, every right side is null. Since
     * renderType is never null, the result is then always false.
     */
    @Override
    public boolean areContentsTheSame(@NotNull RenderableItem other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return Intrinsics.areEqual(getPayload(), (other instanceof MarkDownItem ? (MarkDownItem) other : null) != null ? ((MarkDownItem) other).getPayload() : null) && Intrinsics.areEqual(this.node, (other instanceof MarkDownItem ? (MarkDownItem) other : null) != null ? ((MarkDownItem) other).node : null) && Intrinsics.areEqual(getRenderType(), (other instanceof MarkDownItem ? (MarkDownItem) other : null) != null ? ((MarkDownItem) other).getRenderType() : null);
    }

    @NotNull
    private String componentType;

    public MarkDownItem(@NotNull String componentType) {
        super();
        Intrinsics.checkNotNullParameter(componentType, "componentType");
        this.componentType = componentType;
        // renderType defaults to "COMMONMARK". uniqueId stays empty until setTextRange or
        // setUniqueId runs.
        this.renderType = "COMMONMARK";
        this.uniqueId = "";
    }

    @NotNull
    private String uniqueId;

    @Nullable
    public final Node getNode() {
        return this.node;
    }

    @Override
    @NotNull
    public String getRenderType() {
        return this.renderType;
    }

    /**
     * Returns end minus start; for example, a range of 10 to 25 gives 15. A result of -1 means
     * either bound is unset.
     */
    public final int getTextLength() {
        if (this.startIndex < 0 || this.endIndex < 0) {
            return -1;
        }
        return this.endIndex - this.startIndex;
    }

    @Nullable
    public final Pair<Integer, Integer> getTextRange() {
        if (this.startIndex < 0 || this.endIndex < 0) {
            return null;
        }
        return new Pair<>(Integer.valueOf(this.startIndex), Integer.valueOf(this.endIndex));
    }

    /**
     * Allocation-free form of getTextRange: it writes start and end into result[0] and result[1].
     * The array is left untouched when it has fewer than two slots or the range is unset.
     */
    public final boolean getTextRangeInto(@NotNull int[] result) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.length < 2) {
            return false;
        }
        if (this.startIndex < 0 || this.endIndex < 0) {
            return false;
        }
        result[0] = this.startIndex;
        result[1] = this.endIndex;
        return true;
    }

    @Override
    @NotNull
    public String getUniqueId() {
        return this.uniqueId;
    }

    @Override
    @NotNull
    public String getComponentType() {
        return this.componentType;
    }

    @Override
    public void setComponentType(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.componentType = str;
    }

    public final void setNode(@Nullable Node node) {
        this.node = node;
    }

    @Override
    public void setRenderType(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.renderType = str;
    }

    /**
     * Rebuilds the id as start-end-componentType-renderType, so range 0 to 12 of type "text" gives
     * "0-12-text-COMMONMARK". The type strings are read at this moment, so later setComponentType
     * or setRenderType calls leave the id stale; set the types first.
     */
    public final void setTextRange(int start, int end) {
        this.startIndex = start;
        this.endIndex = end;
        StringBuilder sb = uniqueIdBuilder;
        sb.setLength(0);
        String str = sb.append(start).append('-').append(end).append('-').append(getComponentType()).append('-').append(getRenderType()).toString();
        Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        setUniqueId(str);
    }

    @Override
    public void setUniqueId(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.uniqueId = str;
    }

    /**
     * The node and payload references are shared, not cloned. The id is copied as is rather than
     * rebuilt, so the copy counts as the same item as the original.
     */
    @NotNull
    public final MarkDownItem simpleCopy() {
        MarkDownItem markDownItem = new MarkDownItem(getComponentType());
        markDownItem.node = this.node;
        markDownItem.setRenderType(getRenderType());
        markDownItem.startIndex = this.startIndex;
        markDownItem.endIndex = this.endIndex;
        markDownItem.setUniqueId(getUniqueId());
        markDownItem.setPayload(getPayload());
        markDownItem.setPending(isPending());
        return markDownItem;
    }

    public static final class Companion {
        public Companion(ReservedHolderFive reservedHolderFive) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * One builder serves all instances, and setTextRange clears it with setLength(0) before
     * building each id.
     */
    private static final StringBuilder uniqueIdBuilder = new StringBuilder(32);
}
