/*
 * Immutable ordered-list style with an optional number colour, indent and padding, created only
 * through the nested Builder. Each call to build passes the builder's current fields into the
 * private constructor. Values whose setter was never called are null.
 */
package com.taobao.android.megadesign.tgui.theme;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OrderedListStyle {
    @ColorInt
    @Nullable
    private final Integer numberColor;
    @Nullable
    private final Float indent;
    @Nullable
    private final Padding padding;

    // constructors

    private OrderedListStyle(
            @ColorInt @Nullable Integer numberColor,
            @Nullable Float indent,
            @Nullable Padding padding
    ) {
        this.numberColor = numberColor;
        this.indent = indent;
        this.padding = padding;
    }

    // getters

    @Nullable
    public Float getIndent() {
        return indent;
    }

    @Nullable
    public Integer getNumberColor() {
        return numberColor;
    }

    @Nullable
    public Padding getPadding() {
        return padding;
    }

    // builder

    public static final class Builder {
        @Nullable
        private Integer numberColor;

        @Nullable
        private Float indent;

        @Nullable
        private Padding padding;

        @NotNull
        public Builder indent(float indent) {
            // Takes a primitive float that is boxed when stored, so once set, the indent cannot be
            // reset to null on this builder. The same holds for numberColor.
            this.indent = indent;
            return this;
        }

        @NotNull
        public Builder numberColor(@ColorInt int numberColor) {
            this.numberColor = numberColor;
            return this;
        }

        @NotNull
        public Builder padding(@NotNull Padding padding) {
            // Throws a NullPointerException naming "padding" when given null, so the field is null
            // only if this setter was never called.
            Intrinsics.checkNotNullParameter(padding, "padding");
            this.padding = padding;
            return this;
        }

        /**
         * Every call returns a new instance. The Padding reference is shared between the builder
         * and each style built from it.
         */
        @NotNull
        public OrderedListStyle build() {
            return new OrderedListStyle(
                    numberColor,
                    indent,
                    padding
            );
        }
    }
}
