/*
 * Chooses whether an overlay goes above or below the text. OverlaySpanHelper puts a Foreground
 * drawable into the view's overlay and layers a BACKGROUND drawable into the view background.
 */
package com.taobao.android.megadesign.tgui.spans;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum OverlayMode {
    /**
     * 渲染在文本上方
     */
    Foreground,
    /**
     * 渲染在文本下方
     */
    BACKGROUND;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<OverlayMode> getEntries() {
        return $ENTRIES;
    }
}
