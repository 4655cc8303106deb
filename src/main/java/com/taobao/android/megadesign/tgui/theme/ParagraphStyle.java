/*
 * Immutable paragraph style with an optional indent, optional padding and a deprecated optional
 * line height, created only through the nested Builder. Values left unset remain null in the built
 * object.
 */
package com.taobao.android.megadesign.tgui.theme;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ParagraphStyle {
    /**
     * A boxed Float, so null means the builder's indent setter was never called.
     */
    @Nullable
    private final Float indent;

    /** @deprecated Will be removed in the future */
    @Deprecated
    @Nullable
    private final Float lineHeight;

    @Nullable
    private final Padding padding;

    // constructors

    private ParagraphStyle(
            @Nullable Float indent,
            @Nullable Float lineHeight,
            @Nullable Padding padding
    ) {
        this.indent = indent;
        this.lineHeight = lineHeight;
        this.padding = padding;
    }

    // getters

    @Nullable
    public Float getIndent() {
        return indent;
    }

    /** @deprecated Will be removed in the future */
    @Deprecated
    @Nullable
    public Float getLineHeight() {
        return lineHeight;
    }

    @Nullable
    public Padding getPadding() {
        return padding;
    }

    // builder

    public static final class Builder {
        @Nullable
        private Float indent;

        @Nullable
        private Float lineHeight;

        @Nullable
        private Padding padding;

        /** @deprecated Will be removed in the future */
        @Deprecated
        @NotNull
        public Builder lineHeight(float lineHeight) {
            // Although deprecated, the setter still works: the value is stored and passed through
            // build, so getLineHeight returns it.
            this.lineHeight = lineHeight;
            return this;
        }

        @NotNull
        public Builder indent(float indent) {
            // The primitive float is boxed, so once it has been called the built style's indent is
            // non-null.
            this.indent = indent;
            return this;
        }

        @NotNull
        public Builder padding(@NotNull Padding padding) {
            // Throws a NullPointerException naming "padding" for a null argument, so padding stays
            // null only when never set.
            Intrinsics.checkNotNullParameter(padding, "padding");
            this.padding = padding;
            return this;
        }

        @NotNull
        public ParagraphStyle build() {
            // Arguments follow the constructor's parameter order. indent and lineHeight are both
            // Float, so swapping them would compile but exchange the two values.
            return new ParagraphStyle(
                    indent,
                    lineHeight,
                    padding
            );
        }
    }
}
