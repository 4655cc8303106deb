/*
 * Immutable link style holding an optional colour and an optional underline flag, built through
 * the nested Builder. Unset values stay null, so isUnderlined returns a Boolean that may be null
 * rather than false.
 */
package com.taobao.android.megadesign.tgui.theme;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LinkStyle {
    @ColorInt
    @Nullable
    private final Integer color;
    @Nullable
    private final Boolean isUnderlined;

    // constructors

    private LinkStyle(@ColorInt @Nullable Integer color, @Nullable Boolean isUnderlined) {
        this.color = color;
        this.isUnderlined = isUnderlined;
    }

    // getters

    @Nullable
    public Integer getColor() {
        return color;
    }

    @Nullable
    public Boolean isUnderlined() {
        return isUnderlined;
    }

    // builder

    public static final class Builder {
        @Nullable
        private Integer color;

        @Nullable
        private Boolean isUnderlined;

        @NotNull
        public Builder color(@ColorInt int color) {
            // Stores a packed ARGB colour; once set, it cannot be cleared through this builder.
            this.color = color;
            return this;
        }

        @NotNull
        public Builder isUnderlined(boolean isUnderlined) {
            // The primitive argument is boxed, so after this call the built style carries true or
            // false, never null.
            this.isUnderlined = isUnderlined;
            return this;
        }

        @NotNull
        public LinkStyle build() {
            return new LinkStyle(color, isUnderlined);
        }
    }
}
