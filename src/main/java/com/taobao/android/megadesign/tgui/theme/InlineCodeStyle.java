/*
 * Immutable pair made of an optional background colour and an optional TextStyle for inline code,
 * created only through the nested Builder. A value whose setter was not called is null in the
 * built object.
 */
package com.taobao.android.megadesign.tgui.theme;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class InlineCodeStyle {
    @ColorInt
    @Nullable
    private final Integer backgroundColor;
    @Nullable
    private final TextStyle textStyle;

    // constructors

    private InlineCodeStyle(
            @ColorInt @Nullable Integer backgroundColor,
            @Nullable TextStyle textStyle
    ) {
        this.backgroundColor = backgroundColor;
        this.textStyle = textStyle;
    }

    // getters

    @Nullable
    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    @Nullable
    public TextStyle getTextStyle() {
        return textStyle;
    }

    // builder

    public static final class Builder {
        @Nullable
        private Integer backgroundColor;

        @Nullable
        private TextStyle textStyle;

        @NotNull
        public Builder backgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        @NotNull
        public Builder textStyle(@NotNull TextStyle textStyle) {
            // Throws a NullPointerException naming the parameter when given null, so textStyle
            // stays null only if this was never called.
            Intrinsics.checkNotNullParameter(textStyle, "textStyle");
            this.textStyle = textStyle;
            return this;
        }

        /**
         * Returns a new instance on every call; the TextStyle reference is shared with the
         * builder.
         */
        @NotNull
        public InlineCodeStyle build() {
            return new InlineCodeStyle(
                    backgroundColor,
                    textStyle
            );
        }
    }
}
