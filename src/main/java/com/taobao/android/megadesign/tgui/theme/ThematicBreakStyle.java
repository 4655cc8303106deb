/*
 * Immutable style for a thematic break line, with an optional colour, thickness and padding,
 * created only through the nested Builder. Any value whose setter was not called is null in the
 * built object.
 */
package com.taobao.android.megadesign.tgui.theme;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ThematicBreakStyle {
    @ColorInt
    @Nullable
    private final Integer color;
    /**
     * A boxed Float, so null means the builder never set a thickness.
     */
    @Nullable
    private final Float thickness;
    @Nullable
    private final Padding padding;

    // constructors

    private ThematicBreakStyle(
            @ColorInt @Nullable Integer color,
            @Nullable Float thickness,
            @Nullable Padding padding
    ) {
        this.color = color;
        this.thickness = thickness;
        this.padding = padding;
    }

    // getters

    @Nullable
    public Integer getColor() {
        return color;
    }

    @Nullable
    public Padding getPadding() {
        return padding;
    }

    @Nullable
    public Float getThickness() {
        return thickness;
    }

    // builder

    public static final class Builder {
        @Nullable
        private Integer color;

        @Nullable
        private Float thickness;

        @Nullable
        private Padding padding;

        @NotNull
        public Builder color(@ColorInt int color) {
            // The packed ARGB int is boxed when stored; once set, it cannot be cleared through
            // this builder. thickness behaves the same way.
            this.color = color;
            return this;
        }

        @NotNull
        public Builder thickness(float thickness) {
            this.thickness = thickness;
            return this;
        }

        @NotNull
        public Builder padding(@NotNull Padding padding) {
            // Throws a NullPointerException naming "padding" for null input, so the field is null
            // only if this setter was never called.
            Intrinsics.checkNotNullParameter(padding, "padding");
            this.padding = padding;
            return this;
        }

        /**
         * Returns a new instance on each call, so the builder can be reused. The Padding reference
         * is shared with every style built from it.
         */
        @NotNull
        public ThematicBreakStyle build() {
            return new ThematicBreakStyle(
                    color,
                    thickness,
                    padding
            );
        }
    }
}
