/*
 * Base for text spans whose look is painted by an overlay rather than by the span itself. Android
 * calls drawBackground for each laid-out line the span covers. That call finds the hosting
 * TextView from the Spanned text, keeps a weak reference to it, and asks OverlaySpanHelper to
 * attach to that view in the span's overlay mode. Subclasses read the cached view later, for
 * example to invalidate it when data arrives, and may override shouldDrawInBackground to veto
 * drawing.
 */
package com.taobao.android.megadesign.tgui.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;
import android.widget.TextView;

import com.taobao.android.rocketmegadesign.tgui.markdown.TextViewSpan;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseOverlaySpan implements LineBackgroundSpan, OverlaySpan {

    /**
     * Weak so a span held in text does not keep its TextView alive; null until the first
     * drawBackground that finds a view.
     */
    @Nullable
    private WeakReference<TextView> textViewRef;

    /**
     * Keeps the first live view: a new view is stored only when nothing is cached or the earlier
     * view was collected, so drawing in a second TextView leaves the cache on the first while that
     * one lives.
     */
    protected final void cacheTextView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        TextView textView2 = null;
        WeakReference<TextView> weakReference = this.textViewRef;
        if (weakReference != null) {
            textView2 = weakReference.get();
        }
        if (textView2 == null) {
            this.textViewRef = new WeakReference<>(textView);
        }
    }

    @Override // android.text.style.LineBackgroundSpan
    public void drawBackground(@NotNull Canvas canvas, @NotNull Paint paint, int left, int right, int top, int baseline, int bottom, @NotNull CharSequence text, int start, int end, int lineNumber) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        // Text that is not Spanned cannot lead to a TextView, so the cast sees null and the call
        // returns without attaching.
        if (!(text instanceof Spanned)) {
            text = null;
        }
        Spanned spanned = (Spanned) text;
        if (spanned == null) {
            return;
        }
        TextView textViewOf = TextViewSpan.textViewOf(spanned);
        if (textViewOf == null) {
            return;
        }
        cacheTextView(textViewOf);
        // Nothing is painted here; the line background is left to the overlay attached to the
        // view.
        OverlaySpanHelper.INSTANCE.attach(textViewOf, getOverlayMode());
    }

    @Nullable
    protected final TextView getCachedTextView() {
        WeakReference<TextView> weakReference = this.textViewRef;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public float getPaddingBottom() {
        return OverlaySpan.DefaultImpls.getPaddingBottom(this);
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public float getPaddingEnd() {
        return OverlaySpan.DefaultImpls.getPaddingEnd(this);
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public float getPaddingStart() {
        return OverlaySpan.DefaultImpls.getPaddingStart(this);
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    public float getPaddingTop() {
        return OverlaySpan.DefaultImpls.getPaddingTop(this);
    }

    @Override // com.taobao.android.megadesign.tgui.spans.OverlaySpan
    @NotNull
    public VerticalAlign getVerticalAlign() {
        return OverlaySpan.DefaultImpls.getVerticalAlign(this);
    }

    protected boolean shouldDrawInBackground(@NotNull TextView textView, @NotNull Spanned spanned, int baseline) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(spanned, "text");
        if (getMultiLinePolicy() == MultiLinePolicy.SKIP) {
            Layout layout = textView.getLayout();
            if (layout == null) {
                return false;
            }
            int spanStart = spanned.getSpanStart(this);
            int spanEnd = spanned.getSpanEnd(this);
            if (layout.getLineForOffset(spanStart) != layout.getLineForOffset(spanEnd)) {
                return false;
            }
        }
        return true;
    }
}
