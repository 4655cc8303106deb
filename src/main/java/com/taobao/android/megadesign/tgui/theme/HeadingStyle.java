/*
 * Holds optional styling for headings: the height and colour of a heading break, a font-size
 * multiplier, a text style, padding and a typeface. Instances are immutable and can only be made
 * through the nested Builder. Its build method passes the builder's current fields to the private
 * constructor. Any value whose setter was never called stays null, so readers must treat null as
 * "not specified". The one exception is the multiplier, which the builder starts at 1.
 */
package com.taobao.android.megadesign.tgui.theme;

import android.graphics.Typeface;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class HeadingStyle {
    /**
     * Every field is a boxed, nullable type so that null can mean "not set by the builder" and
     * stay distinct from a real zero value.
     */
    @Nullable
    private final Float headingBreakHeight;
    @ColorInt
    @Nullable
    private final Integer headingBreakColor;
    @Nullable
    private final Float fontSizeMultiplier;
    @Nullable
    private final TextStyle textStyle;
    @Nullable
    private final Padding padding;
    @Nullable
    private final Typeface headingTypeface;

    // constructors

    private HeadingStyle(
            @Nullable Float headingBreakHeight,
            @ColorInt @Nullable Integer headingBreakColor,
            @Nullable Float fontSizeMultiplier,
            @Nullable TextStyle textStyle,
            @Nullable Padding padding,
            @Nullable Typeface headingTypeface
    ) {
        this.headingBreakHeight = headingBreakHeight;
        this.headingBreakColor = headingBreakColor;
        this.fontSizeMultiplier = fontSizeMultiplier;
        this.textStyle = textStyle;
        this.padding = padding;
        this.headingTypeface = headingTypeface;
    }

    // getters

    @Nullable
    public Float getFontSizeMultiplier() {
        return fontSizeMultiplier;
    }

    @Nullable
    public Integer getHeadingBreakColor() {
        return headingBreakColor;
    }

    @Nullable
    public Float getHeadingBreakHeight() {
        return headingBreakHeight;
    }

    @Nullable
    public Padding getPadding() {
        return padding;
    }

    @Nullable
    public Typeface getHeadingTypeface() {
        return headingTypeface;
    }

    @Nullable
    public TextStyle getTextStyle() {
        return textStyle;
    }

    // builder

    public static final class Builder {
        @Nullable
        private Float headingBreakHeight;

        @Nullable
        private Integer headingBreakColor;

        @Nullable
        private TextStyle textStyle;

        /**
         * Starts at 1 rather than null, so a built style reports a multiplier of 1 when none was
         * set. The setter takes a primitive float, so this builder cannot set it back to null.
         */
        @Nullable
        private Float fontSizeMultiplier = 1F;

        @Nullable
        private Padding padding;

        @Nullable
        private Typeface headingTypeface;

        @NotNull
        public Builder fontSizeMultiplier(float multiplier) {
            // The float is autoboxed; for example, fontSizeMultiplier(1.5f) stores 1.5 and
            // replaces the default of 1.
            this.fontSizeMultiplier = multiplier;
            return this;
        }

        @NotNull
        public Builder headingBreakColor(@ColorInt int color) {
            // The colour is a packed ARGB int, as @ColorInt marks. Once this is called, the built
            // style carries a non-null colour.
            this.headingBreakColor = color;
            return this;
        }

        @NotNull
        public Builder headingBreakHeight(float height) {
            this.headingBreakHeight = height;
            return this;
        }

        @NotNull
        public Builder headingTypeface(@NotNull Typeface typeface) {
            // Throws a NullPointerException naming "typeface" if a Java caller passes null, so
            // this field is null only when the setter was never called. The padding and textStyle
            // setters below check their arguments the same way.
            Intrinsics.checkNotNullParameter(typeface, "typeface");
            this.headingTypeface = typeface;
            return this;
        }

        @NotNull
        public Builder padding(@NotNull Padding padding) {
            Intrinsics.checkNotNullParameter(padding, "padding");
            this.padding = padding;
            return this;
        }

        @NotNull
        public Builder textStyle(@NotNull TextStyle textStyle) {
            Intrinsics.checkNotNullParameter(textStyle, "textStyle");
            this.textStyle = textStyle;
            return this;
        }

        /**
         * Each call creates a new HeadingStyle from the builder's current values, so the builder
         * can be changed and built again without altering styles it already returned. The Padding,
         * TextStyle and Typeface references are shared, not copied.
         */
        @NotNull
        public HeadingStyle build() {
            return new HeadingStyle(
                    headingBreakHeight,
                    headingBreakColor,
                    fontSizeMultiplier,
                    textStyle,
                    padding,
                    headingTypeface
            );
        }
    }
}
