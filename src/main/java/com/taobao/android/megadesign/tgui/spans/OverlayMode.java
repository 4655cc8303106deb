package com.taobao.android.megadesign.tgui.spans;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import app.util.b21;

/**
 * Names are used as written: valueOf is case-sensitive, so "Foreground" differs in case from
 * BACKGROUND.
 */
public enum OverlayMode {
    /**
     * 渲染在文本上方
     */
    Foreground,
    /**
     * 渲染在文本下方
     */
    BACKGROUND;

    private static final b21 $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static b21<OverlayMode> getEntries() {
        return $ENTRIES;
    }
}
