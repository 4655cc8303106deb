/*
 * Lists the two values an OverlaySpan reports from getMultiLinePolicy; only the first carries a
 * description, which says it draws on every matching line.
 */
package com.taobao.android.megadesign.tgui.spans;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum MultiLinePolicy {
    /**
     * 在每一个匹配行绘制
     */
    DRAW_EACH_LINE,
    SKIP;

    /**
     * Built once from values(), so getEntries returns the same list in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MultiLinePolicy> getEntries() {
        return $ENTRIES;
    }
}
