package com.taobao.android.megadesign.tgui.spans;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

/**
 * Preset scale modes applied when rendering bitmaps.
 * 
 * 渲染位图时应用的预设缩放模式。
 */
public enum ScaleType {
    /**
     * Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height) of the image will be equal to or larger than the corresponding dimension of the view (minus padding). The image is then centered in the view.
     * 均匀缩放图像（保持图像的宽高比）,使图像的宽度和高度均等于或大于视图相应维度（减去填充部分）。然后将图像置于视图中央。
     */
    CENTER_CROP,
    /**
     * Scale width and height independently, without preserving aspect ratio, so the bitmap fills the target bounds.
     * 宽度和高度独立缩放，不保持宽高比，使位图填满目标区域。
     */
    FIT_XY;

    /**
     * Entries keep declaration order. For CENTER_CROP the scale is the larger ratio: a 200x200
     * image in a 100x50 view scales by 0.5 to 100x100, cropping height.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ScaleType> getEntries() {
        return $ENTRIES;
    }
}
