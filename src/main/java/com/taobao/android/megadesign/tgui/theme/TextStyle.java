/*
 * Immutable set of optional text attributes (colour, font size, weight, line height, letter
 * spacing and typeface), built through the nested Builder. Unlike the other builders here, every
 * setter takes a nullable value, so a property can be cleared back to null before build. The built
 * object exposes each attribute as nullable. MarkdownDataKt.toRocketTextStyle copies only the
 * non-null attributes into the target style.
 */
package com.taobao.android.megadesign.tgui.theme;

import android.graphics.Typeface;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextStyle {
    /**
     * A packed ARGB colour, or null when no colour was given.
     */
    @ColorInt
    @Nullable
    private final Integer textColor;

    @Nullable
    private final Float fontSize;

    @Nullable
    private final Integer fontWeight;

    @Nullable
    private final Float lineHeight;

    @Nullable
    private final Float letterSpacing;

    @Nullable
    private final Typeface typeface;

    // constructors

    private TextStyle(
            @ColorInt @Nullable Integer textColor,
            @Nullable Float fontSize,
            @Nullable Integer fontWeight,
            @Nullable Float lineHeight,
            @Nullable Float letterSpacing,
            @Nullable Typeface typeface
    ) {
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.lineHeight = lineHeight;
        this.letterSpacing = letterSpacing;
        this.typeface = typeface;
    }

    // getters


    @Nullable
    public Float getFontSize() {
        return fontSize;
    }

    @Nullable
    public Integer getFontWeight() {
        return fontWeight;
    }

    @Nullable
    public Float getLetterSpacing() {
        return letterSpacing;
    }

    @Nullable
    public Float getLineHeight() {
        return lineHeight;
    }

    @Nullable
    public Integer getTextColor() {
        return textColor;
    }

    @Nullable
    public Typeface getTypeface() {
        return typeface;
    }

    // builder

    public static final class Builder {
        /**
         * Each builder field starts as null and is passed to the built style as it is, so an
         * attribute with no setter call stays null.
         */
        @Nullable
        private Integer textColor;

        @Nullable
        private Float fontSize;

        @Nullable
        private Integer fontWeight;

        @Nullable
        private Float lineHeight;

        @Nullable
        private Float letterSpacing;

        @Nullable
        private Typeface typeface;


        @NotNull
        public Builder fontSize(@Nullable Float fontSize) {
            // Passing null clears any earlier value, so the built style then reports no font size.
            this.fontSize = fontSize;
            return this;
        }

        @NotNull
        public Builder fontWeight(@Nullable Integer fontWeight) {
            this.fontWeight = fontWeight;
            return this;
        }

        @NotNull
        public Builder letterSpacing(@Nullable Float letterSpacing) {
            this.letterSpacing = letterSpacing;
            return this;
        }

        @NotNull
        public Builder lineHeight(@Nullable Float lineHeight) {
            this.lineHeight = lineHeight;
            return this;
        }

        @NotNull
        public Builder textColor(@Nullable @ColorInt Integer textColor) {
            // Accepts a packed ARGB Integer or null; null removes a colour set earlier on this
            // builder.
            this.textColor = textColor;
            return this;
        }

        @NotNull
        public Builder typeface(@Nullable Typeface typeface) {
            // The Typeface is stored by reference and shared with every TextStyle built
            // afterwards.
            this.typeface = typeface;
            return this;
        }

        @NotNull
        public TextStyle build() {
            // The six values are passed by position. textColor and fontWeight are both Integer,
            // and fontSize, lineHeight and letterSpacing are all Float, so reordering the
            // arguments would compile but mix up the values.
            return new TextStyle(
                    textColor,
                    fontSize,
                    fontWeight,
                    lineHeight,
                    letterSpacing,
                    typeface
            );
        }
    }
}
