/*
 * Holds the optional settings for bullet lists: marker color, marker width, indent, item stroke
 * width and padding. A Builder collects the values, and build() passes them through the public
 * constructor into the immutable style. Any value not set stays null in the result.
 */
package com.taobao.android.megadesign.tgui.theme;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.ReservedHolderFive;
import kotlin.jvm.internal.Intrinsics;

public final class BulletListStyle {
    /**
     * A packed color int; null when markerColor was never called.
     */
    @Nullable
    private final Integer markerColor;
    
    @Nullable
    private final Float markerWidth;
    
    @Nullable
    private final Float indent;
    
    /**
     * Stored separately from markerWidth, so setting one leaves the other null.
     */
    @Nullable
    private final Float bulletListItemStrokeWidth;
    
    @Nullable
    private final Padding padding;

    /**
     * The constructor takes indent before markerWidth, unlike the field order. Call sites must
     * keep that order, or the two floats end up swapped; the ReservedHolderFive argument is not
     * used.
     */
    public BulletListStyle(Integer markerColor, Float indent, Float markerWidth, Float bulletListItemStrokeWidth, Padding padding, ReservedHolderFive o) {
        this(markerColor, indent, markerWidth, bulletListItemStrokeWidth, padding);
    }
    
    private BulletListStyle(@ColorInt Integer markerColor, Float indent, Float markerWidth, Float bulletListItemStrokeWidth, Padding padding) {
        this.markerColor = markerColor;
        this.indent = indent;
        this.markerWidth = markerWidth;
        this.bulletListItemStrokeWidth = bulletListItemStrokeWidth;
        this.padding = padding;
    }
    
    @Nullable
    public final Float getBulletListItemStrokeWidth() {
        return bulletListItemStrokeWidth;
    }
    
    @Nullable
    public final Float getIndent() {
        return indent;
    }
    
    @Nullable
    public final Integer getMarkerColor() {
        return markerColor;
    }
    
    @Nullable
    public final Float getMarkerWidth() {
        return markerWidth;
    }

    @Nullable
    public final Padding getPadding() {
        return padding;
    }
    
    /**
     * Setters can be chained; calling one twice keeps the later value, and one never called leaves
     * its field null.
     */
    public static final class Builder {
        @Nullable
        private Integer markerColor;
        
        @Nullable
        private Float indent;
        
        @Nullable
        private Float markerWidth;
        
        @Nullable
        private Float bulletListItemStrokeWidth;

        @Nullable
        private Padding padding;
        
        @NotNull
        public final Builder markerColor(@ColorInt int color) {
            this.markerColor = color;
            return this;
        }
        
        @NotNull
        public final Builder markerWidth(float width) {
            this.markerWidth = width;
            return this;
        }
        
        /**
         * Sets only the stroke width; markerWidth is unaffected.
         */
        @NotNull
        public final Builder bulletListItemStrokeWidth(float bulletListItemStrokeWidth) {
            this.bulletListItemStrokeWidth = bulletListItemStrokeWidth;
            return this;
        }
        
        @NotNull
        public final Builder indent(float indent) {
            this.indent = indent;
            return this;
        }

        @NotNull
        public final Builder padding(@NotNull Padding padding) {
            // Rejects null immediately with an exception naming the padding parameter.
            Intrinsics.checkNotNullParameter(padding, "padding");
            this.padding = padding;
            return this;
        }
        
        @NotNull
        public final BulletListStyle build() {
            // Arguments follow the constructor's order, with indent second and markerWidth third,
            // and null fills the unused trailing parameter.
            return new BulletListStyle(markerColor, indent, markerWidth, bulletListItemStrokeWidth, padding, null);
        }
    }
}
