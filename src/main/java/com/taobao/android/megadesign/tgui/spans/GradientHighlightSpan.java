/*
 * A line-background span that highlights its text with a gradient, painted by the overlay through
 * its renderer. It holds only layout and styling settings; the default renderer is a left-to-right
 * GradientRenderer over the given colours. It does not override shouldDrawInBackground, so the
 * base multi-line rule applies, and under the default DRAW_EACH_LINE policy that rule never blocks
 * drawing.
 */
package com.taobao.android.megadesign.tgui.spans;

import com.taobao.android.megadesign.tgui.theme.Padding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import app.util.ReservedHolderFive;

public final class GradientHighlightSpan extends BaseOverlaySpan {

    private final float cornerRadius;
    /**
     * Kept as a primitive and boxed by getHeightRatio, so unlike in FragmentedImageOverlaySpan it
     * can never be null.
     */
    private final float heightRatio;
    @NotNull
    private final Padding padding;

    @NotNull
    private final OverlayMode overlayMode;
    /**
     * Final here, unlike in the image span; the default DRAW_EACH_LINE lets a highlight that wraps
     * across lines still draw.
     */
    @NotNull
    private final MultiLinePolicy multiLinePolicy;
    private final boolean useOriginalLineHeight;
    @NotNull
    private final VerticalAlign verticalAlign;
    @Nullable
    private final Float width;
    @Nullable
    private final Float height;

    /**
     * Renderer and defaultHeight are the only settings that can change after construction, through
     * their setters.
     */
    @NotNull
    private OverlayRenderer renderer;
    @Nullable
    private Float defaultHeight;

    /**
     * Set bits in mask select defaults: 2 radius 15, 4 height ratio 1, 8 vertical padding 3, 16
     * BACKGROUND, 32 DRAW_EACH_LINE, 64 original line height, 128 CENTER, 256 and 512 no fixed
     * width or height, 1024 a GradientRenderer over colors, 2048 no default height. E.g. mask 1024
     * calls GradientRenderer(colors, null, 2, null), whose bit 2 picks LEFT_RIGHT; colors itself
     * is never defaulted.
     */
    public GradientHighlightSpan(int[] colors, float cornerRadius, float heightRatio, Padding padding, OverlayMode overlayMode, MultiLinePolicy multiLinePolicy, boolean useOriginalLineHeight, VerticalAlign verticalAlign, Float width, Float height, OverlayRenderer renderer, Float defaultHeight, int mask, ReservedHolderFive marker) {
        this(colors, (mask & 2) != 0 ? 15.0f : cornerRadius, (mask & 4) != 0 ? 1.0f : heightRatio, (mask & 8) != 0 ? Padding.Companion.vertical(3.0f) : padding, (mask & 16) != 0 ? OverlayMode.BACKGROUND : overlayMode, (mask & 32) != 0 ? MultiLinePolicy.DRAW_EACH_LINE : multiLinePolicy, (mask & 64) != 0 ? true : useOriginalLineHeight, (mask & 128) != 0 ? VerticalAlign.CENTER : verticalAlign, (mask & 256) != 0 ? null : width, (mask & 512) == 0 ? height : null, (mask & 1024) != 0 ? new GradientRenderer(colors, null, 2, null) : renderer, (mask & 2048) == 0 ? defaultHeight : null);
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public float getCornerRadius() {
        return this.cornerRadius;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @Nullable
    public Float getDefaultHeight() {
        return this.defaultHeight;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @Nullable
    public Float getHeight() {
        return this.height;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @NotNull
    public Float getHeightRatio() {
        return this.heightRatio;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @NotNull
    public MultiLinePolicy getMultiLinePolicy() {
        return this.multiLinePolicy;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @NotNull
    public OverlayMode getOverlayMode() {
        return this.overlayMode;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @NotNull
    public Padding getPadding() {
        return this.padding;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @NotNull
    public OverlayRenderer getRenderer() {
        return this.renderer;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public boolean getUseOriginalLineHeight() {
        return this.useOriginalLineHeight;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @NotNull
    public VerticalAlign getVerticalAlign() {
        return this.verticalAlign;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @Nullable
    public Float getWidth() {
        return this.width;
    }

    /**
     * Replaces the value freely; this span never derives it from content the way the image span
     * does.
     */
    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public void setDefaultHeight(@Nullable Float defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public void setRenderer(@NotNull OverlayRenderer overlayRenderer) {
        Intrinsics.checkNotNullParameter(overlayRenderer, "<set-?>");
        this.renderer = overlayRenderer;
    }

    /**
     * Null checks precede super(), so a null argument fails before any field is set.
     */
    public GradientHighlightSpan(@NotNull int[] colors, float cornerRadius, float heightRatio, @NotNull Padding padding, @NotNull OverlayMode overlayMode, @NotNull MultiLinePolicy multiLinePolicy, boolean useOriginalLineHeight, @NotNull VerticalAlign verticalAlign, @Nullable Float width, @Nullable Float height, @NotNull OverlayRenderer renderer, @Nullable Float defaultHeight) {
        Intrinsics.checkNotNullParameter(colors, "colors");
        Intrinsics.checkNotNullParameter(padding, "padding");
        Intrinsics.checkNotNullParameter(overlayMode, "overlayMode");
        Intrinsics.checkNotNullParameter(multiLinePolicy, "multiLinePolicy");
        Intrinsics.checkNotNullParameter(verticalAlign, "verticalAlign");
        Intrinsics.checkNotNullParameter(renderer, "renderer");
        super();
        this.cornerRadius = cornerRadius;
        this.heightRatio = heightRatio;
        this.padding = padding;
        this.overlayMode = overlayMode;
        this.multiLinePolicy = multiLinePolicy;
        this.useOriginalLineHeight = useOriginalLineHeight;
        this.verticalAlign = verticalAlign;
        this.width = width;
        this.height = height;
        this.renderer = renderer;
        this.defaultHeight = defaultHeight;
    }
}
