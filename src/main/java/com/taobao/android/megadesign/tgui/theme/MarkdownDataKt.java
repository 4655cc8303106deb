/*
 * Converts this package's theme values into the matching types of the rocketmegadesign markdown
 * theme package. Each function null-checks its receiver, reads the source getters and feeds the
 * values into the target's builder or constructor. The spacing converter copies only block
 * spacings that differ from the default. The text-style converter copies only non-null properties,
 * so the target builder keeps its own defaults for the rest.
 */
package com.taobao.android.megadesign.tgui.theme;

import android.graphics.Typeface;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MarkdownDataKt {

    @NotNull
    public static final com.taobao.android.rocketmegadesign.tgui.markdown.theme.BlockSpacingTheme toRocketBlockSpacingTheme(@NotNull com.taobao.android.megadesign.tgui.theme.BlockSpacingTheme theme) {
        // Throws a NullPointerException if theme is null; each converter starts with the same kind
        // of check.
        Intrinsics.checkNotNullParameter(theme, "<this>");

        // The default spacing is set first and then serves as the comparison baseline for every
        // other block type below.
        final com.taobao.android.megadesign.tgui.theme.BlockSpacingTheme.Spacing defaultSpacing = theme.getDefaultSpacing();
        Intrinsics.checkNotNullExpressionValue(defaultSpacing, "getDefaultSpacing(...)");

        com.taobao.android.rocketmegadesign.tgui.markdown.theme.BlockSpacingTheme.Builder builder = com.taobao.android.rocketmegadesign.tgui.markdown.theme.BlockSpacingTheme.builder();

        builder.defaultSpacing(defaultSpacing.getTop(), defaultSpacing.getBottom());

        final com.taobao.android.megadesign.tgui.theme.BlockSpacingTheme.Spacing paragraphSpacing = theme.getParagraphSpacing();
        Intrinsics.checkNotNullExpressionValue(paragraphSpacing, "getParagraphSpacing(...)");
        // The comparison uses != and so checks reference identity. A paragraph spacing is skipped
        // only when the getter returns the very same Spacing instance as getDefaultSpacing; a
        // separate object with equal top and bottom is still copied as an explicit override.
        if (paragraphSpacing != defaultSpacing) {
            builder.paragraph(paragraphSpacing.getTop(), paragraphSpacing.getBottom());
        }

        final com.taobao.android.megadesign.tgui.theme.BlockSpacingTheme.Spacing listSpacing = theme.getListSpacing();
        Intrinsics.checkNotNullExpressionValue(listSpacing, "getListSpacing(...)");
        if (listSpacing != defaultSpacing) {
            builder.listSpacing(listSpacing.getTop(), listSpacing.getBottom());
        }

        // Visits heading levels 1 through 6. For example, if only getHeadingSpacing(2) returns an
        // object other than the default, builder.heading is called once, with level 2.
        for (int level = 1; level < 7; level++) {
            final com.taobao.android.megadesign.tgui.theme.BlockSpacingTheme.Spacing headingSpacing = theme.getHeadingSpacing(level);
            Intrinsics.checkNotNullExpressionValue(headingSpacing, "getHeadingSpacing(...)");
            if (headingSpacing != defaultSpacing) {
                builder.heading(level, headingSpacing.getTop(), headingSpacing.getBottom());
            }
        }

        final com.taobao.android.rocketmegadesign.tgui.markdown.theme.BlockSpacingTheme rocketTheme = builder.build(null);
        Intrinsics.checkNotNullExpressionValue(rocketTheme, "build(...)");
        return rocketTheme;
    }

    @NotNull
    public static final com.taobao.android.rocketmegadesign.tgui.markdown.theme.Padding toRocketPadding(@NotNull com.taobao.android.megadesign.tgui.theme.Padding padding) {
        Intrinsics.checkNotNullParameter(padding, "<this>");

        // The four sides are passed by position as start, top, end, bottom. Reordering these
        // arguments would still compile but would swap edges in the resulting Padding.
        return new com.taobao.android.rocketmegadesign.tgui.markdown.theme.Padding(
                padding.getStart(),
                padding.getTop(),
                padding.getEnd(),
                padding.getBottom()
        );
    }

    @NotNull
    public static final com.taobao.android.rocketmegadesign.tgui.markdown.theme.TextStyle toRocketTextStyle(@NotNull com.taobao.android.megadesign.tgui.theme.TextStyle style) {
        Intrinsics.checkNotNullParameter(style, "<this>");

        final com.taobao.android.rocketmegadesign.tgui.markdown.theme.TextStyle.Builder builder = new com.taobao.android.rocketmegadesign.tgui.markdown.theme.TextStyle.Builder();

        // Each property is copied only when it is non-null, unboxed to the primitive the target
        // builder takes. For example, a style with only textColor and fontSize set produces a
        // target builder with just those two setters called.
        final Integer textColor = style.getTextColor();
        if (textColor != null) {
            builder.textColor(textColor.intValue());
        }
        final Float fontSize = style.getFontSize();
        if (fontSize != null) {
            builder.fontSize(fontSize.floatValue());
        }
        final Integer fontWeight = style.getFontWeight();
        if (fontWeight != null) {
            builder.fontWeight(fontWeight.intValue());
        }
        final Float lineHeight = style.getLineHeight();
        if (lineHeight != null) {
            builder.lineHeight(lineHeight.floatValue());
        }
        final Float letterSpacing = style.getLetterSpacing();
        if (letterSpacing != null) {
            builder.letterSpacing(letterSpacing.floatValue());
        }
        final Typeface typeface = style.getTypeface();
        if (typeface != null) {
            builder.typeface(typeface);
        }

        return builder.build();
    }
}
