/*
 * Lays out and draws one countdown unit (a formatted number in a box with an optional rounded
 * background) and the separator that follows it. setUp must run before drawing. It turns the time
 * into text by format type, decides whether the unit is shown, and measures the unit and separator
 * boxes into mTextWidth/mTextHeight and mSeparatorWith/mSeparatorHeight. drawUnit and
 * drawSeparator then paint either straight onto the caller's canvas or, in static mode, through
 * cached ARGB_8888 bitmaps that are repainted only when the needsRedraw flags are set. Both paths
 * share mTextPaint and mBackgroundPaint and switch them between time style and separator style
 * before each measurement or draw, so that order matters.
 */
package com.taobao.android.megadesign.countdownview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;

import java.util.Objects;

/**
 * 时间单位（支持背景色和圆角）
 */
public final class TimeSpan implements ICountDownSpan {

    /**
     * Holder instance whose class has only a private constructor and no members.
     */
    public static final Companion Companion = new Companion();
    
    /**
     * Text color restored by resetTextPaint when the FormatOptions carry no matching style.
     */
    private int mDefaultTextColor = Color.BLACK;
    /**
     * Fallback text size, used when there is no style or when a style's font size is zero or
     * negative.
     */
    private float mDefaultTextSize;
    
    // 文本宽度和高度
    private int mTextWidth;
    /**
     * Set by setUp to the whole unit box: content plus padding, margin and the timer margins. It
     * is both the layout advance and the buffer bitmap size (height truncated to int).
     */
    private float mTextHeight;
    
    // 内边距
    private float mVerticalPadding;
    /**
     * Added once to the width of both the unit box and the separator box in setUp;
     * mVerticalPadding is only stored and returned here.
     */
    private float mHorizontalPadding;
    
    // 外边距
    private float mHorizontalMargin;
    
    // 分隔符相关属性
    private int mSeparatorWith;
    /**
     * Separator box size, computed in setUp the same way as the unit box but from SeparatorStyle.
     */
    private float mSeparatorHeight;
    
    // 最大宽高
    private float mMaxHeight;
    
    // 文本内容
    private String mText = "";
    
    // 文本画笔和背景画笔
    private TextPaint mTextPaint;
    /**
     * Shared paints supplied through setters. When a paint is null its drawing step is skipped and
     * text width measures as 0.
     */
    private Paint mBackgroundPaint;
    
    /**
     * Number of digit slots multiplied by the maximum digit width in setUp; formatTime rewrites it
     * for each known format type.
     */
    private int desiredLength = 2;
    
    // ---------------   Format Style -----------------

    private float timerMarginLeft, timerMarginTop, timerMarginRight, timerMarginBottom;
    private RectF mBackgroundRectF = ObjectPools.INSTANCE.getSBackgroundRectF();

    /**
     * Insets of the separator background and text inside the separator box, filled from
     * SeparatorStyle by setSeparatorMargin (0 when absent).
     */
    private float separatorMarginLeft, separatorMarginTop, separatorMarginRight, separatorMarginBottom;

    // ---------------   优化相关属性 -----------------
    
    private FormatOptions formatOption;
    
    /**
     * When true, units and separators are drawn through cached bitmaps instead of being painted
     * directly each frame.
     */
    private boolean isStatic;
    
    /**
     * Visibility recomputed by setUp from the format type and time; setShow can also overwrite it.
     */
    private boolean isShow;
    
    // 缓存StringBuilder避免重复创建
    private final StringBuilder sb = new StringBuilder();

    // 是否使用Buffer加速
    private static final boolean USE_BUFFER = true;
    
    // 是否独立使用分隔符的Buffer
    private static final boolean USE_BUFFER_SEPARATOR = true;
    
    // 缓存Bitmap和Canvas（用于静态模式加速）
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    /**
     * True when the unit bitmap content is stale. Set by createBuffer, forceRedraw,
     * resetBufferState and a setUp that changes the text; cleared by drawToBuffer.
     */
    private boolean needsRedraw = true;

    // 缓存分隔符的Bitmap和Canvas
    private Bitmap separatorBitmap;
    private Canvas separatorCanvas;
    /**
     * Same staleness flag for the separator bitmap, cleared by drawSeparatorToBuffer.
     */
    private boolean needsRedrawSeparator = true;

    
    /**
     * Last time value laid out by setUp; compared with the next call to skip unchanged work.
     */
    private long time;
    /**
     * Format type used at the last layout; null when no FormatOptions were set.
     */
    private Integer formatType;
    /**
     * Set by setFormat so the next setUp recomputes layout even if time and type are unchanged.
     */
    private boolean needsReSetUp;

    /**
     * 改变画笔为分隔符样式（背景）
     */
    private void change2SeparatorBgPaint() {
        // Picks the separator background color, or transparent when there is no separator style.
        // Draw paths treat color 0 as "no background" and skip the rectangle.
        FormatOptions formatOptions = formatOption;
        SeparatorStyle separatorStyle = formatOptions != null ? formatOptions.getSeparatorStyle() : null;
        if (separatorStyle != null) {
            Paint paint = mBackgroundPaint;
            if (paint != null) {
                paint.setColor(separatorStyle.getBackground());
            }
        } else {
            resetBgPaint(mBackgroundPaint);
        }
    }

    /**
     * 改变画笔为分隔符样式（文字）
     */
    private void change2SeparatorPaint() {
        // Puts the separator style on the shared text paint: color, size (default size when the
        // style's size is 0 or less) and a typeface rebuilt from typeface and weight. Without a
        // style, only color and size are reset; the typeface left from the previous style stays.
        FormatOptions formatOptions = formatOption;
        SeparatorStyle separatorStyle = formatOptions != null ? formatOptions.getSeparatorStyle() : null;
        if (separatorStyle != null) {
            Paint paint = mTextPaint;
            if (paint != null) {
                paint.setColor(separatorStyle.getTextColor());
            }
            // 设置字体大小
            if (separatorStyle.getFontSize() > 0) {
                Paint paint2 = mTextPaint;
                if (paint2 != null) {
                    paint2.setTextSize(separatorStyle.getFontSize());
                }
            } else {
                Paint paint3 = mTextPaint;
                if (paint3 != null) {
                    paint3.setTextSize(mDefaultTextSize);
                }
            }
            // 设置 typeface 和 fontWeight
            Paint paint4 = mTextPaint;
            if (paint4 != null) {
                paint4.setTypeface(createTypefaceWithWeight(separatorStyle.getTypeface(), separatorStyle.getFontWeight()));
            }
        } else {
            resetTextPaint(mTextPaint);
        }
    }

    /**
     * 使用 Bitmap 缓冲绘制分隔符
     */
    private int drawSeparatorWithBuffer(Canvas canvas, int startX, float centerY) {
        // The bitmap height is the float height truncated to int. Both width and height are
        // compared against the existing bitmap so a changed size rebuilds it.
        int separatorWidth = mSeparatorWith;
        int separatorHeight = (int) mSeparatorHeight;

        // 检查是否需要创建或重建 Bitmap
        if (separatorBitmap == null || separatorBitmap.getWidth() != separatorWidth || separatorBitmap.getHeight() != separatorHeight) {
            // Creation fails for a zero or negative size or on OutOfMemoryError; the separator is
            // then painted directly so nothing is lost.
            if (!createSeparatorBuffer(separatorWidth, separatorHeight)) {
                return drawSeparatorDirect(canvas, startX, centerY);
            }
        }

        // 只在需要时重绘到 Bitmap
        if (needsRedrawSeparator) {
            // The bitmap is repainted only when flagged, so an unchanged separator costs a single
            // drawBitmap per frame.
            drawSeparatorToBuffer();
        }

        // 使用 drawBitmap 绘制
        Bitmap bitmap = separatorBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            // The bitmap's top edge is placed so the box is vertically centered on centerY, e.g.
            // height 40 and centerY 50 give top 30.
            canvas.drawBitmap(bitmap, startX, centerY - mSeparatorHeight / 2, null);
        }

        // Advances by the full separator width even if the bitmap could not be drawn, keeping
        // later units in place.
        return startX + mSeparatorWith;
    }

    /**
     * 改变画笔为时间单位样式（背景）
     */
    private void change2TimeBgPaint() {
        // Picks the time-style background color, or transparent when no time style exists, which
        // makes the draw paths skip the rectangle.
        FormatOptions formatOptions = formatOption;
        TimeStyle timeStyle = formatOptions != null ? formatOptions.getTimeStyle() : null;
        if (timeStyle != null) {
            Paint paint = mBackgroundPaint;
            if (paint != null) {
                paint.setColor(timeStyle.getBackground());
            }
        } else {
            resetBgPaint(mBackgroundPaint);
        }
    }

    /**
     * 改变画笔为时间单位样式（文字）
     */
    private void change2TimePaint() {
        // Puts the time style on the shared text paint. This must run before measuring or drawing
        // unit text, because separator drawing leaves the paint in separator style.
        FormatOptions formatOptions = formatOption;
        TimeStyle timeStyle = formatOptions != null ? formatOptions.getTimeStyle() : null;
        if (timeStyle != null) {
            Paint paint = mTextPaint;
            if (paint != null) {
                paint.setColor(timeStyle.getTextColor());
            }
            // 设置字体大小
            if (timeStyle.getFontSize() > 0) {
                Paint paint2 = mTextPaint;
                if (paint2 != null) {
                    paint2.setTextSize(timeStyle.getFontSize());
                }
            } else {
                Paint paint3 = mTextPaint;
                if (paint3 != null) {
                    paint3.setTextSize(mDefaultTextSize);
                }
            }
            // 设置 typeface 和 fontWeight
            Paint paint4 = mTextPaint;
            if (paint4 != null) {
                paint4.setTypeface(createTypefaceWithWeight(timeStyle.getTypeface(), timeStyle.getFontWeight()));
            }
        } else {
            resetTextPaint(mTextPaint);
        }
    }

    /**
     * 创建缓冲区（独立 Bitmap）
     */
    private boolean createBuffer(int width, int height) {
        // Frees any old bitmap first, then allocates one of the exact box size. Returns false for
        // a non-positive size or on OutOfMemoryError so callers fall back to direct drawing; on
        // success it marks the blank bitmap for repaint.
        releaseBuffer();

        if (width > 0 && height > 0) {
            try {
                bufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Bitmap bitmap = bufferBitmap;
                bufferCanvas = new Canvas(bitmap);
            } catch (OutOfMemoryError e) {
                bufferBitmap = null;
                bufferCanvas = null;
                return false;
            }

            needsRedraw = true;
            return true;

        } else {
            return false;
        }
    }

    /**
     * 将时间单位内容绘制到 Bitmap 缓冲区
     */
    private void drawToBuffer() {
        // Paints the unit in the bitmap's own coordinates (origin 0,0) with the same layout as
        // drawUnitDirect, minus the startX/centerY offsets.
        float radius = 0;
        FormatOptions formatOptions = formatOption;
        if (formatOptions != null) {
            TimeStyle timeStyle = formatOptions.getTimeStyle();
            if (timeStyle != null) {
                radius = timeStyle.getCornerRadius();
            }
        }

        Canvas canvas = bufferCanvas;
        // The canvas is null when no buffer exists; the redraw flag then stays set.
        if (canvas != null) {
            // 使用 PorterDuff.Mode.CLEAR 确保清空时完全透明
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            // 绘制背景
            change2TimeBgPaint();
            Paint backgroundPaint = mBackgroundPaint;

            // A color of 0 (transparent) means no background is drawn at all.
            if (backgroundPaint != null && backgroundPaint.getColor() != 0) {
                // The background is inset by the timer margins, e.g. width 60 with left and right
                // margins 4 spans x 4 to 56.
                RectF backgroundRect = new RectF(timerMarginLeft, timerMarginTop, mTextWidth - timerMarginRight, mTextHeight - timerMarginBottom);
                canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint);
            }

            // 绘制文本
            change2TimePaint();
            Paint textPaint = mTextPaint;
            if (textPaint != null) {
                // The x passed to drawText is the midpoint of the inset box, e.g. left 4, right 4,
                // width 60 gives 4 + 52/2 = 30.
                float centerX = timerMarginLeft + (mTextWidth - timerMarginLeft - timerMarginRight) / 2;
                // The baseline is the inset box's midpoint minus half of (descent + ascent). With
                // ascent -30 and descent 8, the baseline sits 11 px below the midpoint, which
                // centers the glyphs vertically.
                float centerY = timerMarginTop + (mTextHeight - timerMarginTop - timerMarginBottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;

                canvas.drawText(mText, centerX, centerY, textPaint);
            }

            // Cleared only after an actual repaint into an existing canvas.
            needsRedraw = false;
        }
    }

    /**
     * 强制重绘
     */
    public void forceRedraw() {
        // Marks only the unit bitmap stale; the separator flag is left as is.
        needsRedraw = true;
    }

    /**
     * 释放独立时间单位的缓冲区
     */
    private void releaseBuffer() {
        // Recycles the bitmap only if it is not already recycled, then drops both references so
        // the next static draw allocates a new one.
        Bitmap bitmap = bufferBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bufferBitmap = null;
        bufferCanvas = null;
    }

    /**
     * 释放独立分隔符的缓冲区
     */
    private void releaseSeparatorBuffer() {
        // Same release logic for the separator bitmap and canvas.
        Bitmap bitmap = separatorBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        separatorBitmap = null;
        separatorCanvas = null;
    }

    /**
     * 创建分隔符缓冲区（独立 Bitmap）
     */
    private boolean createSeparatorBuffer(int width, int height) {
        // Mirror of createBuffer for the separator: release, allocate, mark for repaint; false on
        // a non-positive size or out of memory.
        releaseSeparatorBuffer();

        if (width > 0 && height > 0) {
            try {
                separatorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Bitmap bitmap = separatorBitmap;
                separatorCanvas = new Canvas(bitmap);
            } catch (OutOfMemoryError e) {
                separatorBitmap = null;
                separatorCanvas = null;
                return false;
            }

            needsRedrawSeparator = true;
            return true;

        } else {
            return false;
        }
    }

    /**
     * 将分隔符内容绘制到 Bitmap 缓冲区
     */
    private void drawSeparatorToBuffer() {
        // A null separator string from the options falls back to ":".
        FormatOptions formatOptions = formatOption;
        String separator = formatOptions != null ? formatOptions.getSeparator() : null;
        if (separator == null) {
            separator = ":";
        }

        float radius = 0;

        FormatOptions formatOptions2 = formatOption;
        SeparatorStyle separatorStyle = formatOptions2 != null ? formatOptions2.getSeparatorStyle() : null;
        if (separatorStyle != null) {
            radius = separatorStyle.getCornerRadius();
        }

        Canvas canvas = separatorCanvas;
        if (canvas != null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            change2SeparatorBgPaint();
            Paint backgroundPaint = mBackgroundPaint;
            if (backgroundPaint != null && backgroundPaint.getColor() != 0) {
                // Background inset by the separator margins inside the separator box's local
                // coordinates.
                RectF backgroundRect = new RectF(separatorMarginLeft, separatorMarginTop, mSeparatorWith - separatorMarginRight,
                        mSeparatorHeight - separatorMarginBottom);
                canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint);
            }

            change2SeparatorPaint();
            Paint textPaint = mTextPaint;

            if (textPaint != null) {
                // Centering math is the same as for the unit: inset midpoint on x, midpoint minus
                // (descent + ascent)/2 on y.
                float textCenterX = separatorMarginLeft + (mSeparatorWith - separatorMarginLeft - separatorMarginRight) / 2;
                float textCenterY = separatorMarginTop + (mSeparatorHeight - separatorMarginTop - separatorMarginBottom) / 2
                        - (textPaint.descent() + textPaint.ascent()) / 2;

                canvas.drawText(separator, textCenterX, textCenterY, textPaint);
            }

            needsRedrawSeparator = false;
        }
    }

    /**
     * Paints the separator at absolute coordinates. The box top is centerY - mSeparatorHeight/2,
     * and the result is the x where the next item starts.
     */
    private int drawSeparatorDirect(Canvas canvas, int startX, float centerY) {
        String separator;
        float radius;
        Paint paint;

        FormatOptions formatOptions = formatOption;
        separator = formatOptions != null ? formatOptions.getSeparator() : null;
        if (separator == null) {
            separator = ":";
        }

        radius = 0;

        FormatOptions formatOptions2 = formatOption;
        SeparatorStyle separatorStyle = formatOptions2 != null ? formatOptions2.getSeparatorStyle() : null;
        if (separatorStyle != null) {
            radius = separatorStyle.getCornerRadius();
        }

        change2SeparatorBgPaint();
        Paint paint2 = mBackgroundPaint;
        if (paint2 != null && paint2.getColor() != 0) {
            // With startX 100, centerY 50, height 40, width 20 and no margins, the rectangle spans
            // 100..120 by 30..70.
            RectF backgroundRect = new RectF(startX + separatorMarginLeft, centerY - mSeparatorHeight / 2 + separatorMarginTop, startX + mSeparatorWith - separatorMarginRight,
                    centerY + mSeparatorHeight / 2 - separatorMarginBottom);
            canvas.drawRoundRect(backgroundRect, radius, radius, paint2);
        }

        change2SeparatorPaint();
        Paint paint3 = mTextPaint;
        paint = paint3;
        if (paint3 != null) {
            float separatorCenterX = startX + separatorMarginLeft + (mSeparatorWith - separatorMarginLeft - separatorMarginRight) / 2;
            // Adds the inset midpoint to the box top, then shifts by half of (descent + ascent) to
            // get a vertically centered baseline.
            float separatorCenterY = centerY - mSeparatorHeight / 2 + separatorMarginTop + (mSeparatorHeight - separatorMarginTop - separatorMarginBottom) / 2
                    - (paint.descent() + paint.ascent()) / 2;

            canvas.drawText(separator, separatorCenterX, separatorCenterY, paint);
        }

        return startX + mSeparatorWith;

    }

    /**
     * Transparent is the "no background" value the draw paths test for.
     */
    private void resetBgPaint(Paint paint) {
        if (paint != null) {
            paint.setColor(Color.TRANSPARENT);
        }
    }

    /**
     * Restores only color and size; the typeface is not reset.
     */
    private void resetTextPaint(Paint paint) {
        if (paint != null) {
            paint.setColor(mDefaultTextColor);
            paint.setTextSize(mDefaultTextSize);
        }
    }

    /**
     * Line height is bottom - top + leading from a pooled FontMetrics filled in place, e.g. top
     * -32, bottom 9, leading 0 give 41; returns 0 for a null paint.
     */
    private float getCommonLineHeight(Paint paint) {
        float fontHeight = 0;
        if (paint != null) {
            Paint.FontMetrics fm = ObjectPools.INSTANCE.getFontMetrics();
            paint.getFontMetrics(fm);
            fontHeight = fm.bottom - fm.top + fm.leading;
        }

        return fontHeight;
    }
    
    /**
     * Reuses the shared StringBuilder, cleared first. Strings already at least len chars are
     * returned as is, e.g. (5, 2) gives "05", (123, 2) gives "123" and (-5, 2) gives "-5".
     */
    private String padStart(long num, int len) {
        sb.setLength(0);
        String numStr = String.valueOf(num);
        if (numStr.length() >= len) {
            return numStr;
        }
        
        int needZeros = len - numStr.length();
        for (int i = 0; i < needZeros; i++) {
            sb.append('0');
        }
        sb.append(numStr);
        
        return sb.toString();
    }

    /**
     * 直接绘制时间单位内容（无 Bitmap 缓冲）
     */
    private int drawUnitDirect(Canvas canvas, int startX, float centerY) {
        float radius = 0;
        FormatOptions formatOptions = formatOption;
        if (formatOptions != null) {
            TimeStyle timeStyle = formatOptions.getTimeStyle();
            if (timeStyle != null) {
                radius = timeStyle.getCornerRadius();
            }
        }

        System.nanoTime();

        change2TimeBgPaint();
        Paint paint = mBackgroundPaint;

        if (paint != null && paint.getColor() != 0) {
            // The unit box is centered on centerY and inset by the timer margins, e.g. startX 0,
            // width 48, height 40, centerY 50 and no margins give 0..48 by 30..70.
            RectF backgroundRect = new RectF(startX + timerMarginLeft, centerY - mTextHeight / 2 + timerMarginTop, startX + mTextWidth - timerMarginRight,
                    centerY + mTextHeight / 2 - timerMarginBottom);
            canvas.drawRoundRect(backgroundRect, radius, radius, paint);
        }

        change2TimePaint();

        Paint paint3 = mTextPaint;
        if (paint3 != null) {
            // Same centering rule as drawToBuffer, offset by startX and by the box top at centerY
            // - mTextHeight/2.
            float textCenterX = startX + timerMarginLeft + (mTextWidth - timerMarginLeft - timerMarginRight) / 2;
            float textCenterY = centerY - mTextHeight / 2 + timerMarginTop + (mTextHeight - timerMarginTop - timerMarginBottom) / 2
                    - (paint3.descent() + paint3.ascent()) / 2;

            canvas.drawText(mText, textCenterX, textCenterY, paint3);
        }
        return startX + mTextWidth;

    }

    /**
     * mTextHeight is truncated both when comparing and when creating, so a fractional height such
     * as 40.7 matches a 40-px bitmap and does not force a rebuild each frame.
     */
    private int drawUnitWithBuffer(Canvas canvas, int startX, float centerY) {
        // 检查是否需要创建或重建 Bitmap
        Bitmap bitmap = bufferBitmap;
        if (bitmap == null || bitmap.getWidth() != mTextWidth || bitmap.getHeight() != (int) mTextHeight) {
            if (!createBuffer(mTextWidth, (int) mTextHeight)) {
                // Falls back to direct drawing when the bitmap cannot be made (zero size or out of
                // memory).
                return drawUnitDirect(canvas, startX, centerY);
            }
        }

        // 只在需要时重绘到 Bitmap
        if (needsRedraw) {
            drawToBuffer();
        }

        // 使用 drawBitmap 绘制
        Bitmap bitmap2 = bufferBitmap;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            // The bitmap top is placed at centerY - mTextHeight/2, matching where drawUnitDirect
            // would paint the box.
            canvas.drawBitmap(bitmap2, startX, centerY - mTextHeight / 2, null);
        }

        return startX + mTextWidth;
    }

    @Override
    public int drawUnit(Canvas canvas, int startX, float centerY) {
        // Takes the cached-bitmap path only in static mode; otherwise the unit is repainted each
        // call.
        return (isStatic && USE_BUFFER) ? drawUnitWithBuffer(canvas, startX, centerY) : drawUnitDirect(canvas, startX, centerY);
    }

    @Override
    public int drawSeparator(Canvas canvas, int startX, float centerY, float textAlignment, float baselineOffset) {
        FormatOptions formatOptions = formatOption;
        String separator = formatOptions != null ? formatOptions.getSeparator() : null;
        if (separator == null) {
            separator = ":";
        }
        if (separator.length() == 0) {
            return startX;
        }

        return isStatic ? drawSeparatorWithBuffer(canvas, startX, centerY) : drawSeparatorDirect(canvas, startX, centerY);
    }

    /**
     * Truncates measureText to int; 0 when the paint is null.
     */
    private int getTextWidth(Paint paint, String text) {
        return paint != null ? (int) paint.measureText(text) : 0;
    }

    /**
     * Maps the time to text by format type and sets desiredLength to match. 0 pads to two digits
     * (7 gives "07"). 1, 2 and 3 give the plain number. 4 keeps the first two digits (123 gives
     * "12"). 5 keeps the first digit. 6 gives an empty string. Null or another type returns "" and
     * leaves desiredLength unchanged.
     */
    private String formatTime(long time, Integer formatType) {
        if (formatType != null && formatType == 0) {
            desiredLength = 2;
            return padStart(time, 2);
        } else if (formatType != null && formatType == 1) {
            desiredLength = String.valueOf(time).length();
            return String.valueOf(time);
        } else if (formatType != null && formatType == 2) {
            desiredLength = String.valueOf(time).length();
            return String.valueOf(time);
        } else if (formatType != null && formatType == 3) {
            desiredLength = String.valueOf(time).length();
            return String.valueOf(time);
        } else if (formatType != null && formatType == 4) {
            desiredLength = 2;
            String numStr = String.valueOf(time);
            return numStr.length() > 2 ? numStr.substring(0, 2) : numStr;
        } else if (formatType != null && formatType == 5) {
            desiredLength = 1;
            String numStr = String.valueOf(time);
            return numStr.length() > 1 ? numStr.substring(0, 1) : numStr;
        } else if (formatType != null && formatType == 6) {
            desiredLength = 0;
            return "";
        }
        return "";
    }

    @Override
    public float getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    public int getTextWidth() {
        return mTextWidth;
    }

    @Override
    public int getSeparatorWith() {
        return mSeparatorWith;
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    @Override
    public void setFormat(FormatOptions formatOptions) {
        // Refreshes both margin sets from the new options and forces the next setUp to recompute.
        // setFormatOption, by contrast, only swaps the reference.
        this.formatOption = formatOptions;
        setTimerMargin();
        setSeparatorMargin();
        needsReSetUp = true;
    }

    /**
     * Drops both bitmaps, so the next static draw reallocates and repaints them.
     */
    public void resetBufferState() {
        needsRedraw = true;
        needsRedrawSeparator = true;
        releaseBuffer();
        releaseSeparatorBuffer();
    }

    public int getDesiredLength() {
        return desiredLength;
    }

    public void setDesiredLength(int desiredLength) {
        // Overwritten by the next setUp that reaches formatTime with a known format type.
        this.desiredLength = desiredLength;
    }

    public FormatOptions getFormatOption() {
        return formatOption;
    }

    public void setFormatOption(FormatOptions formatOption) {
        // Does not refresh the margins or set needsReSetUp, so layout keeps the old margins until
        // setFormat or setUp with changed inputs.
        this.formatOption = formatOption;
    }

    public Paint getMBackgroundPaint() {
        return mBackgroundPaint;
    }

    public void setMBackgroundPaint(Paint mBackgroundPaint) {
        this.mBackgroundPaint = mBackgroundPaint;
    }

    public int getMDefaultTextColor() {
        return mDefaultTextColor;
    }

    public void setMDefaultTextColor(int mDefaultTextColor) {
        this.mDefaultTextColor = mDefaultTextColor;
    }

    public float getMDefaultTextSize() {
        return mDefaultTextSize;
    }

    public void setMDefaultTextSize(float mDefaultTextSize) {
        this.mDefaultTextSize = mDefaultTextSize;
    }

    public float getMHorizontalMargin() {
        return mHorizontalMargin;
    }

    public void setMHorizontalMargin(float mHorizontalMargin) {
        this.mHorizontalMargin = mHorizontalMargin;
    }

    public float getMHorizontalPadding() {
        return mHorizontalPadding;
    }

    public void setMHorizontalPadding(float mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    public float getMMaxHeight() {
        return mMaxHeight;
    }

    public void setMMaxHeight(float mMaxHeight) {
        this.mMaxHeight = mMaxHeight;
    }

    public float getMSeparatorHeight() {
        return mSeparatorHeight;
    }

    public void setMSeparatorHeight(float mSeparatorHeight) {
        this.mSeparatorHeight = mSeparatorHeight;
    }

    public int getMSeparatorWith() {
        return mSeparatorWith;
    }

    public void setMSeparatorWith(int mSeparatorWith) {
        this.mSeparatorWith = mSeparatorWith;
    }

    public String getMText() {
        return mText;
    }

    public void setMText(String mText) {
        this.mText = mText;
    }

    public float getMTextHeight() {
        return mTextHeight;
    }

    public void setMTextHeight(float mTextHeight) {
        this.mTextHeight = mTextHeight;
    }

    public TextPaint getMTextPaint() {
        return mTextPaint;
    }

    public void setMTextPaint(TextPaint mTextPaint) {
        this.mTextPaint = mTextPaint;
    }

    public int getMTextWidth() {
        return mTextWidth;
    }

    public void setMTextWidth(int mTextWidth) {
        this.mTextWidth = mTextWidth;
    }

    public float getMVerticalPadding() {
        return mVerticalPadding;
    }

    public void setMVerticalPadding(float mVerticalPadding) {
        this.mVerticalPadding = mVerticalPadding;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
    
    /**
     * Copies the four timer text margins from TimeStyle; each is 0 when there are no options or no
     * time style.
     */
    public void setTimerMargin() {
        FormatOptions formatOptions2 = formatOption;
        TimeStyle timeStyle = formatOptions2 != null ? formatOptions2.getTimeStyle() : null;
        timerMarginTop = timeStyle != null ? timeStyle.getTimerTextMarginTop() : 0;

        FormatOptions formatOptions3 = formatOption;
        TimeStyle timeStyle2 = formatOptions3 != null ? formatOptions3.getTimeStyle() : null;
        timerMarginBottom = timeStyle2 != null ? timeStyle2.getTimerTextMarginBottom() : 0;

        FormatOptions formatOptions4 = formatOption;
        TimeStyle timeStyle3 = formatOptions4 != null ? formatOptions4.getTimeStyle() : null;
        timerMarginLeft = timeStyle3 != null ? timeStyle3.getTimerTextMarginLeft() : 0;

        FormatOptions formatOptions5 = formatOption;
        TimeStyle timeStyle4 = formatOptions5 != null ? formatOptions5.getTimeStyle() : null;
        timerMarginRight = timeStyle4 != null ? timeStyle4.getTimerTextMarginRight() : 0;
    }
    
    /**
     * Copies the four separator margins from SeparatorStyle; each is 0 when either is absent.
     */
    public void setSeparatorMargin() {
        FormatOptions formatOptions2 = formatOption;
        SeparatorStyle separatorStyle = formatOptions2 != null ? formatOptions2.getSeparatorStyle() : null;
        separatorMarginTop = separatorStyle != null ? separatorStyle.getSeparatorMarginTop() : 0;

        FormatOptions formatOptions3 = formatOption;
        SeparatorStyle separatorStyle2 = formatOptions3 != null ? formatOptions3.getSeparatorStyle() : null;
        separatorMarginBottom = separatorStyle2 != null ? separatorStyle2.getSeparatorMarginBottom() : 0;

        FormatOptions formatOptions4 = formatOption;
        SeparatorStyle separatorStyle3 = formatOptions4 != null ? formatOptions4.getSeparatorStyle() : null;
        separatorMarginLeft = separatorStyle3 != null ? separatorStyle3.getSeparatorMarginLeft() : 0;

        FormatOptions formatOptions5 = formatOption;
        SeparatorStyle separatorStyle4 = formatOptions5 != null ? formatOptions5.getSeparatorStyle() : null;
        separatorMarginRight = separatorStyle4 != null ? separatorStyle4.getSeparatorMarginRight() : 0;
    }

    @Override
    public boolean setUp(long time, boolean isShow) {
        FormatOptions formatOptions = formatOption;
        Integer currentFormatType = formatOptions != null ? Integer.valueOf(formatOptions.getFormatType()) : null;
        if (currentFormatType != null && currentFormatType.intValue() == 3) {
            // 仅在时间大于 0 时强制显示，否则沿用传入值
            if (time > 0) {
                isShow = true;
            }
        } else if (currentFormatType != null && currentFormatType.intValue() == 2) {
            isShow = time > 0;
        } else {
            if (currentFormatType != null && currentFormatType.intValue() == 6) {
                return false;
            }
            isShow = currentFormatType == null ? this.isShow : true;
        }
        this.isShow = isShow;

        if (isShow) {
            FormatOptions formatOptions1 = formatOption;
            // Skips work when type and time match the last layout and no reset is pending. The
            // redraw flags are cleared because the cached bitmaps still hold this content.
            if (Objects.equals(this.formatType, formatOptions1 == null ? null : Integer.valueOf(formatOptions1.getFormatType()))
                    && this.time == time && !this.needsReSetUp) {
                this.needsRedraw = false;
                this.needsRedrawSeparator = false;
                return false;
            }

            this.needsRedraw = true;
            this.needsRedrawSeparator = true;
            FormatOptions formatOptions3 = formatOption;
            // Records the inputs for the next call's skip check.
            this.formatType = formatOptions3 == null ? null : Integer.valueOf(formatOptions3.getFormatType());
            this.time = time;

            FormatOptions formatOptions2 = formatOption;
            String str2 = this.formatTime(time, formatOptions2 == null ? null : Integer.valueOf(formatOptions2.getFormatType()));
            this.mText = str2;
            // Puts the time style on the paint first, so the width and line height below are
            // measured in the time font.
            this.change2TimePaint();

            TimeStyle timeStyle = formatOption == null ? null : formatOption.getTimeStyle();
            // A configured width or height above 0 is used as is; otherwise -1 marks it to be
            // measured.
            float f = (timeStyle != null ? timeStyle.getWidth() : 0.0F) > 0.0f ? (timeStyle != null ? timeStyle.getWidth() : 0.0F) : -1.0F;
            TimeStyle timeStyle2 = formatOption == null ? null : formatOption.getTimeStyle();
            float f2 = (timeStyle2 != null ? timeStyle2.getHeight() : 0.0F) > 0.0f ? (timeStyle2 != null ? timeStyle2.getHeight() : 0.0F) : -1.0F;
            int textWidth;
            if (f < 0.0f) {
                // The maximum digit width times desiredLength keeps the width stable as digits
                // change, e.g. 18 px × 2 gives 36. If the cache returns null, the actual string is
                // measured instead.
                Number maxWidth = TextMeasurementCache.INSTANCE.getMaxDigitWidth(this.mTextPaint);
                if (maxWidth == null) {
                    textWidth = this.getTextWidth(this.mTextPaint, str2);
                } else {
                    textWidth = (int) (maxWidth.floatValue() * this.desiredLength);
                }
            } else {
                textWidth = (int) f;
            }
            // The float extras are summed and truncated once, e.g. 36 + (int)(4 + 2 + 3 + 3) gives
            // 48.
            this.mTextWidth = textWidth + (int) (this.mHorizontalPadding + this.mHorizontalMargin + this.timerMarginLeft + this.timerMarginRight);
            f2 = !(f2 < 0.0f) ? f2 : this.getCommonLineHeight(this.mTextPaint);
            // Height is the configured or measured line height plus the top and bottom timer
            // margins.
            this.mTextHeight = f2 + this.timerMarginTop + this.timerMarginBottom;

            // Switches the paint to separator style so the separator is measured in its own font.
            // The paint stays in that style after setUp; draw paths reapply the style they need.
            this.change2SeparatorPaint();

            SeparatorStyle separatorStyle2 = formatOption == null ? null : formatOption.getSeparatorStyle();
            float f3 = (separatorStyle2 != null ? separatorStyle2.getWidth() : 0.0F) > 0.0f ? (separatorStyle2 != null ? separatorStyle2.getWidth() : 0.0F) : -1.0F;
            SeparatorStyle separatorStyle3 = formatOption == null ? null : formatOption.getSeparatorStyle();
            float f4 = (separatorStyle3 != null ? separatorStyle3.getHeight() : 0.0F) > 0.0f ? (separatorStyle3 != null ? separatorStyle3.getHeight() : 0.0F) : -1.0F;
            int separatorWidth;
            if (f3 < 0.0f) {
                String separator = formatOption == null ? null : formatOption.getSeparator();
                if (separator == null) {
                    separator = ":";
                }
                // Measures the actual separator string, ":" by default, when no width is
                // configured.
                separatorWidth = this.getTextWidth(this.mTextPaint, separator);
            } else {
                separatorWidth = (int) f3;
            }
            // Same width composition as the unit: content + padding + margin + left and right
            // separator margins.
            this.mSeparatorWith = separatorWidth + (int) (this.mHorizontalPadding + this.mHorizontalMargin + this.separatorMarginLeft + this.separatorMarginRight);
            f4 = !(f4 < 0.0f) ? f4 : this.getCommonLineHeight(this.mTextPaint);
            this.mSeparatorHeight = f4 + this.separatorMarginTop + this.separatorMarginBottom;
        }
        // Also computed when hidden, from the sizes left by the last shown layout.
        this.mMaxHeight = Math.max(this.mTextHeight, this.mSeparatorHeight);
        // Cleared on both the shown and hidden paths, so a pending setFormat is consumed either
        // way.
        this.needsReSetUp = false;

        return true;
    }

    /**
     * 100..500 maps to NORMAL and 600..1000 to BOLD; anything else, including 501..599, 0 and
     * negatives, falls back to NORMAL.
     */
    private int mapFontWeightToTypefaceStyle(int weight) {
        if (weight >= 100 && weight <= 500) return Typeface.NORMAL;
        if (weight >= 600 && weight <= 1000) return Typeface.BOLD;
        return Typeface.NORMAL;
    }

    /**
     * On API 28+ the weight is clamped to 1..1000 and passed to Typeface.create with a base of
     * DEFAULT when null. If that throws, it falls back to a style mapped from the unclamped
     * weight. Older APIs use only the NORMAL/BOLD mapping.
     */
    private Typeface createTypefaceWithWeight(Typeface typeface, int fontWeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // API 28+
            int w = Math.min(Math.max(fontWeight, 1), 1000); // 防越界
            Typeface base = typeface != null ? typeface : Typeface.DEFAULT;
            try {
                return Typeface.create(base, w, /*italic=*/false);
            } catch (Exception e) {
                // 不支持 weight 参数时兜底
                return Typeface.create(base, mapFontWeightToTypefaceStyle(fontWeight));
            }
        } else {
            int style = mapFontWeightToTypefaceStyle(fontWeight);
            if (typeface != null) {
                return Typeface.create(typeface, style);
            } else {
                return Typeface.defaultFromStyle(style);
            }
        }
    }

    /**
     * Has no members beyond its private constructor; the only instance is the static Companion
     * field.
     */
    public static final class Companion {
        private Companion() {}
    }
}
