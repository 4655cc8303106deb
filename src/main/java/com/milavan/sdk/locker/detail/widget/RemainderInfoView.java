/*
 * Custom view that draws a title above an "activated/hint" count pair, with the activated number
 * in ACTIVATED_TEXT_COLOR and the slash and hint in HINT_TEXT_COLOR, centred around the view's
 * middle. Values come from XML attributes in the constructor or from the setters, each of which
 * invalidates so onDraw repaints. One Paint is reused: onDraw sets it up for the title, then
 * resets it for the numbers.
 */
package com.milavan.sdk.locker.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.delivery.R;
import com.taobao.verify.Verifier;

/**
 * 剩余的驿站格口数
 */

public class RemainderInfoView extends View {
    @ColorInt
    private static final int ACTIVATED_TEXT_COLOR = 0xFF0080FF;
    @ColorInt
    private static final int HINT_TEXT_COLOR = 0xFFDBDBDB;
    @ColorInt
    private static final int TITLE_TEXT_COLOR = 0xFF9B9B9B;
    private static final int NUMBER_TEXT_SIZE = 23;
    private static final int TITLE_TEXT_SIZE = 14;

    private String title;
    private int activated;
    private int hint;

    private int width;
    private int height;
    private Paint paint;

    public RemainderInfoView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    public RemainderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RemainderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes missing from the XML leave a null title and zero counts; the TypedArray is
        // recycled once the values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemainderInfoView);
        title = typedArray.getString(R.styleable.RemainderInfoView_remainder_title);
        activated = typedArray.getInt(R.styleable.RemainderInfoView_remainder_activated, 0);
        hint = typedArray.getInt(R.styleable.RemainderInfoView_remainder_hint, 0);
        typedArray.recycle();

        // Centre alignment makes drawText treat x as the middle of the title text.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The cached size feeds onDraw; before the first layout both values are zero.
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(TITLE_TEXT_COLOR);
        paint.setTextSize(ScreenUtils.dip2px(TITLE_TEXT_SIZE));
        int centerX = width / 2;
        // baseY is the baseline that vertically centres title-sized text; ascent is negative, so
        // with height 100, ascent -20 and descent 5 it is 50 - (-15)/2 = 57. The title sits one
        // glyph width above it, the numbers one glyph width below plus the 5-dip shift.
        int baseY = (int) (height / 2 - (paint.descent() + paint.ascent()) / 2);
        float space = paint.measureText("大");
        canvas.drawText(title, centerX - space / 2, baseY - space, paint);

        canvas.translate(0, ScreenUtils.dip2px(5));

        // reset clears anti-aliasing and centre alignment, so the numbers are drawn left-aligned
        // from x, which is why x is the centre minus half the full text width.
        paint.reset();
        paint.setColor(ACTIVATED_TEXT_COLOR);
        paint.setTextSize(ScreenUtils.dip2px(NUMBER_TEXT_SIZE));
        float textWidth = paint.measureText(activated + "/" + hint);
        float space2 = paint.measureText("2");

        canvas.drawText(String.valueOf(activated), centerX - textWidth / 2, baseY + space, paint);

        // The shift is one '2' width per digit of activated, so "/hint" lands right after the
        // number when digits share that width. With activated 12 and hint 30, "12" starts at
        // centerX - width("12/30")/2 and "/30" starts two digit widths further right.
        canvas.translate(space2 * String.valueOf(activated).length(), 0);

        paint.setColor(HINT_TEXT_COLOR);
        canvas.drawText("/" + hint, centerX - textWidth / 2, baseY + space, paint);

    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter stores the value and invalidates, so the view repaints on its next frame.
     */
    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public int getActivated() {
        return activated;
    }

    public void setActivated(int activated) {
        this.activated = activated;
        invalidate();
    }

    public int getHint() {
        return hint;
    }

    public void setHint(int hint) {
        this.hint = hint;
        invalidate();
    }
}
