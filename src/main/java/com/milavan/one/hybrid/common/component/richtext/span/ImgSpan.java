/*
 * Draws a fixed-size drawable inline in text, in place of the characters the span covers. Layout
 * asks getSize for the reserved width and line metrics, and draw later paints the drawable
 * bottom-aligned. The drawable and the host view may arrive in either order, because setDrawable
 * and setView both re-link them.
 */
package com.milavan.one.hybrid.common.component.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.taobao.weex.adapter.IDrawableLoader;

/**
 * Layout size comes from the constructor's width and height, not from the drawable, so text can be
 * measured before any image has loaded.
 */
public class ImgSpan extends ReplacementSpan implements
        IDrawableLoader.DrawableTarget {
    private Drawable mDrawable;
    private int width;
    private int height;
    private View mView;

    public ImgSpan(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private void setCallback() {
        if (mDrawable != null && mView != null) {
            mDrawable.setCallback(mView);
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        if (mDrawable != null) {
            canvas.save();
            // Shifts the origin so the drawable's bounds end at the line bottom minus the font
            // descent; e.g. bottom 100, bounds bottom 40 and descent 5 give an offset of 55, so
            // the image spans 55 to 95.
            canvas.translate(x,
                    bottom - mDrawable.getBounds().bottom -
                            paint.getFontMetricsInt().descent);
            mDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Reserving the full height above the baseline and nothing below makes the line at
            // least as tall as the image; the returned width is the horizontal space the span
            // takes.
            fm.ascent = -height;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return width;
    }

    @Override
    public void setDrawable(Drawable drawable, boolean needLayout) {
        mDrawable = drawable;
        if (needLayout) {
            // Bounds are set only when needLayout is true; otherwise the drawable keeps its
            // existing bounds, which draw relies on for placement.
            mDrawable.setBounds(0, 0, width, height);
        }
        setCallback();
        mDrawable.invalidateSelf();
    }

    public void setView(View view) {
        this.mView = view;
        setCallback();
    }
}
