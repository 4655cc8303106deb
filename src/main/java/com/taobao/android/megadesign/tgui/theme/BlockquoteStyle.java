/*
 * Holds the optional settings for drawing block quotes: a bar color, a bar width, a per-level
 * indent and padding. Values are set on the Builder, and build() copies them into the immutable
 * style. A field left unset stays null, so readers must supply their own fallback.
 */
package com.taobao.android.megadesign.tgui.theme;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.ReservedHolderFive;
import kotlin.jvm.internal.Intrinsics;

/**
 * Block quote 引用块样式
 * 
 * [blockQuoteWidth] 引用块宽度
 * [indent] 每层引用块的缩进距离
 */
public final class BlockquoteStyle {
    /**
     * A packed color int; null means the builder never set one.
     */
    @Nullable
    private final Integer blockQuoteColor;

    @Nullable
    private final Float blockQuoteWidth;

    @Nullable
    private final Float indent;

    @Nullable
    private final Padding padding;

    /**
     * The trailing ReservedHolderFive argument is ignored; build() passes null for it.
     */
    public BlockquoteStyle(Integer blockQuoteColor, Float blockQuoteWidth, Float indent, Padding padding, ReservedHolderFive o) {
        this(blockQuoteColor, blockQuoteWidth, indent, padding);
    }
    
    private BlockquoteStyle(@ColorInt Integer blockQuoteColor, Float blockQuoteWidth, Float indent, Padding padding) {
        this.blockQuoteColor = blockQuoteColor;
        this.blockQuoteWidth = blockQuoteWidth;
        this.indent = indent;
        this.padding = padding;
    }
    
    @Nullable
    public final Integer getBlockQuoteColor() {
        return blockQuoteColor;
    }
    
    @Nullable
    public final Float getBlockQuoteWidth() {
        return blockQuoteWidth;
    }
    
    @Nullable
    public final Float getIndent() {
        return indent;
    }

    @Nullable
    public final Padding getPadding() {
        return padding;
    }
    
    /**
     * Each setter overwrites the previous value and returns the same builder, so calls can be
     * chained and the last call wins.
     */
    public static final class Builder {
        @Nullable
        private Integer blockQuoteColor;
        
        @Nullable
        private Float blockQuoteWidth;
        
        @Nullable
        private Float indent;

        @Nullable
        private Padding padding;
        
        @NotNull
        public final Builder blockQuoteColor(@ColorInt int color) {
            this.blockQuoteColor = color;
            return this;
        }
        
        @NotNull
        public final Builder blockQuoteWidth(float width) {
            this.blockQuoteWidth = width;
            return this;
        }
        
        @NotNull
        public final Builder indent(float indent) {
            this.indent = indent;
            return this;
        }

        @NotNull
        public final Builder padding(@NotNull Padding padding) {
            // A null Padding is rejected at once with an exception naming the padding parameter,
            // rather than being stored.
            Intrinsics.checkNotNullParameter(padding, "padding");
            this.padding = padding;
            return this;
        }
        
        @NotNull
        public final BlockquoteStyle build() {
            // Every field not set on this builder reaches the style as null.
            return new BlockquoteStyle(blockQuoteColor, blockQuoteWidth, indent, padding, null);
        }
    }
}
