package com.taobao.android.megadesign.tgui.spans;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

/**
 * Vertical alignment options relative to the text baseline region.
 * 相对于文本基线区域的垂直对齐选项。
 */
public enum VerticalAlign {
    TOP,
    /**
     * Returned by default from OverlaySpan.DefaultImpls.getVerticalAlign.
     */
    CENTER,
    BOTTOM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<VerticalAlign> getEntries() {
        return $ENTRIES;
    }
}
