/*
 * A line-background span that shows an image behind text, taking its pixels either from a Bitmap
 * given up front or from a String loaded through Phenix. The constructor stores the settings and
 * starts the load. On success the callback stores the bitmap, sets defaultHeight to its pixel
 * height and asks the cached TextView to redraw. Painting is done by the renderer, by default an
 * ImageRenderer that reads getBitmap, getTintColor and getScaleType from this span. Until a bitmap
 * exists, shouldDrawInBackground returns false and ImageRenderer draws nothing.
 */
package com.taobao.android.megadesign.tgui.spans;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.widget.TextView;

import com.taobao.android.megadesign.R;
import com.taobao.android.megadesign.tgui.theme.Padding;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import app.util.ReservedHolderFive;

public final class FragmentedImageOverlaySpan extends BaseOverlaySpan {

    /**
     * When non-null, ImageRenderer paints the image's opaque pixels in this colour; null keeps the
     * image's own colours.
     */
    @Nullable
    private final Integer tintColor;
    private final float cornerRadius;
    @Nullable
    private final Float width;
    @Nullable
    private final Float height;
    @Nullable
    private final Float heightRatio;
    @NotNull
    private final Padding padding;
    @NotNull
    private final ScaleType scaleType;

    /**
     * Mutable through setMultiLinePolicy; the base check reads it afresh on each
     * shouldDrawInBackground call.
     */
    @NotNull
    private MultiLinePolicy multiLinePolicy;
    @NotNull
    private OverlayMode overlayMode;
    private boolean useOriginalLineHeight;

    /**
     * The default is a new ImageRenderer for each span, so the shader cache inside it is not
     * shared; setRenderer can replace it.
     */
    @NotNull
    private OverlayRenderer renderer;
    /**
     * Overwritten with the bitmap's pixel height once one exists, both in the load callback and on
     * every shouldDrawInBackground call, so a value passed in only holds until then.
     */
    @Nullable
    private Float defaultHeight;

    @NotNull
    private final VerticalAlign verticalAlign;

    /**
     * A String is loaded asynchronously and a Bitmap is used at once; any other type leaves bitmap
     * null, so nothing is ever drawn for it.
     */
    @NotNull
    private final Object imageSource;
    /**
     * Resource id used as the key of a view tag on the hosting TextView.
     */
    private final int pendingInvalidateTagId;

    /**
     * Volatile so a bitmap written by the load callback is seen by whichever thread draws next.
     */
    @Nullable
    private volatile Bitmap bitmap;

    /**
     * Each set bit in mask swaps the matching argument for its default: 2 no tint, 4 corner radius
     * 15, 8 and 16 no fixed width or height, 32 height ratio 1, 64 vertical padding 3, 128
     * CENTER_CROP, 256 SKIP, 512 BACKGROUND, 1024 original line height, 2048 a fresh
     * ImageRenderer, 4096 no default height, 8192 CENTER. E.g. mask 6 gives a null tint and radius
     * 15 with everything else as passed; imageSource is always taken as given.
     */
    public FragmentedImageOverlaySpan(Object imageSource, Integer tintColor, float cornerRadius, Float width, Float height, Float heightRatio, Padding padding, ScaleType scaleType, MultiLinePolicy multiLinePolicy, OverlayMode overlayMode, boolean useOriginalLineHeight, OverlayRenderer renderer, Float defaultHeight, VerticalAlign verticalAlign, int mask, ReservedHolderFive marker) {
        this(imageSource, (mask & 2) != 0 ? null : tintColor, (mask & 4) != 0 ? 15.0f : cornerRadius, (mask & 8) != 0 ? null : width, (mask & 16) != 0 ? null : height, (mask & 32) != 0 ? Float.valueOf(1.0f) : heightRatio, (mask & 64) != 0 ? Padding.Companion.vertical(3.0f) : padding, (mask & 128) != 0 ? ScaleType.CENTER_CROP : scaleType, (mask & 256) != 0 ? MultiLinePolicy.SKIP : multiLinePolicy, (mask & 512) != 0 ? OverlayMode.BACKGROUND : overlayMode, (mask & 1024) != 0 ? true : useOriginalLineHeight, (mask & 2048) != 0 ? new ImageRenderer() : renderer, (mask & 4096) == 0 ? defaultHeight : null, (mask & 8192) != 0 ? VerticalAlign.CENTER : verticalAlign);
    }

    /**
     * The fetch is asynchronous and only a success listener is registered, so a failed load leaves
     * bitmap null and the span blank.
     */
    private final void loadImage(String str) {
        Phenix.instance().load(str).succListener(succPhenixEvent -> loadImage$lambda$0(this, succPhenixEvent)).fetch();
    }

    /**
     * Drawables that are not BitmapDrawable are ignored. Height and bitmap are stored before
     * triggerInvalidate so the redraw it requests finds both; true is returned whether or not a
     * bitmap was found.
     */
    private static final boolean loadImage$lambda$0(FragmentedImageOverlaySpan this$0, SuccPhenixEvent succPhenixEvent) {
        Bitmap bitmap;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Drawable drawable = succPhenixEvent.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            drawable = null;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        if (bitmapDrawable != null) {
            bitmap = bitmapDrawable.getBitmap();
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            this$0.setDefaultHeight(Float.valueOf(bitmap.getHeight()));
            this$0.setBitmap(bitmap);
            this$0.triggerInvalidate();
            return true;
        }
        return true;
    }

    private final void scheduleInvalidate(TextView textView) {
        Object tag = textView.getTag(this.pendingInvalidateTagId);
        boolean pending = true;
        if (!Intrinsics.areEqual(tag, true) && !Intrinsics.areEqual(tag, (Object) true)) {
            pending = false;
        }
        if (pending) {
            return;
        }
        textView.setTag(this.pendingInvalidateTagId, true);
        textView.post(() -> {
            scheduleInvalidate$lambda$1(textView, this);
        });
    }

    private static final void scheduleInvalidate$lambda$1(TextView view, FragmentedImageOverlaySpan this$0) {
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        view.setTag(this$0.pendingInvalidateTagId, null);
        view.invalidate();
    }

    private final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Reaches a view only once drawBackground has cached one; if the image arrives before the
     * first draw, nothing is invalidated here, and the bitmap is simply read when rendering
     * happens later. Re-attaching in the current overlay mode comes before invalidate so the
     * overlay is in place for the redraw.
     */
    private final void triggerInvalidate() {
        TextView cachedTextView = getCachedTextView();
        if (cachedTextView != null) {
            OverlaySpanHelper.INSTANCE.attach(cachedTextView, getOverlayMode());
            cachedTextView.invalidate();
        }
    }

    @Nullable
    public final Bitmap getBitmap() {
        return this.bitmap;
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
    @Nullable
    public Float getHeightRatio() {
        return this.heightRatio;
    }

    @NotNull
    public final Object getImageSource() {
        return this.imageSource;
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

    @NotNull
    public final ScaleType getScaleType() {
        return this.scaleType;
    }

    @Nullable
    public final Integer getTintColor() {
        return this.tintColor;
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

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public void setDefaultHeight(@Nullable Float defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public void setMultiLinePolicy(@NotNull MultiLinePolicy multiLinePolicy) {
        Intrinsics.checkNotNullParameter(multiLinePolicy, "<set-?>");
        this.multiLinePolicy = multiLinePolicy;
    }

    public void setOverlayMode(@NotNull OverlayMode overlayMode) {
        Intrinsics.checkNotNullParameter(overlayMode, "<set-?>");
        this.overlayMode = overlayMode;
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public void setRenderer(@NotNull OverlayRenderer overlayRenderer) {
        Intrinsics.checkNotNullParameter(overlayRenderer, "<set-?>");
        this.renderer = overlayRenderer;
    }

    public void setUseOriginalLineHeight(boolean useOriginalLineHeight) {
        this.useOriginalLineHeight = useOriginalLineHeight;
    }

    /**
     * Returns false until a bitmap exists; on each call it refreshes defaultHeight from that
     * bitmap, then applies the base multi-line check.
     */
    @Override // com.taobao.android.megadesign.tgui.spans.BaseOverlaySpan
    protected boolean shouldDrawInBackground(@NotNull TextView textView, @NotNull Spanned spanned, int baseline) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(spanned, "text");
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return false;
        }
        setDefaultHeight(Float.valueOf(bitmap.getHeight()));
        return super.shouldDrawInBackground(textView, spanned, baseline);
    }

    /**
     * Null checks run before super(). The load starts here, so a fast callback can arrive before
     * the span has been drawn in any text, when triggerInvalidate has no view to reach.
     */
    public FragmentedImageOverlaySpan(@NotNull Object imageSource, @Nullable Integer tintColor, float cornerRadius, @Nullable Float width, @Nullable Float height, @Nullable Float heightRatio, @NotNull Padding padding, @NotNull ScaleType scaleType, @NotNull MultiLinePolicy multiLinePolicy, @NotNull OverlayMode overlayMode, boolean useOriginalLineHeight, @NotNull OverlayRenderer renderer, @Nullable Float defaultHeight, @NotNull VerticalAlign verticalAlign) {
        Intrinsics.checkNotNullParameter(imageSource, "imageSource");
        Intrinsics.checkNotNullParameter(padding, "padding");
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");
        Intrinsics.checkNotNullParameter(multiLinePolicy, "multiLinePolicy");
        Intrinsics.checkNotNullParameter(overlayMode, "overlayMode");
        Intrinsics.checkNotNullParameter(renderer, "renderer");
        Intrinsics.checkNotNullParameter(verticalAlign, "verticalAlign");
        super();
        this.imageSource = imageSource;
        this.tintColor = tintColor;
        this.cornerRadius = cornerRadius;
        this.width = width;
        this.height = height;
        this.heightRatio = heightRatio;
        this.padding = padding;
        this.scaleType = scaleType;
        this.multiLinePolicy = multiLinePolicy;
        this.overlayMode = overlayMode;
        this.useOriginalLineHeight = useOriginalLineHeight;
        this.renderer = renderer;
        this.defaultHeight = defaultHeight;
        this.verticalAlign = verticalAlign;
        this.pendingInvalidateTagId = R.id.mega_markdown_overlay_tag_pending_invalidate;
        if (imageSource instanceof String) {
            loadImage((String) imageSource);
        } else if (imageSource instanceof Bitmap) {
            setBitmap((Bitmap) imageSource);
        }
    }
}
