package com.milavan.station.foundation.keyboard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The touch-to-speak button of the keyboard. While speaking it draws a bar whose height follows
 * the last voice level (0..100) given to addVoiceSize.
 */
public class WXVoiceButton extends AppCompatButton {
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showSpeakAnimation;
    private int voiceSize;

    public WXVoiceButton(Context context) {
        this(context, null);
    }

    public WXVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        levelPaint.setColor(Color.argb(96, 255, 255, 255));
    }

    public void setShowSpeakAnimation(boolean show) {
        showSpeakAnimation = show;
        if (!show) {
            voiceSize = 0;
        }
        invalidate();
    }

    public void addVoiceSize(int size) {
        voiceSize = Math.max(0, Math.min(100, size));
        if (showSpeakAnimation) {
            invalidate();
        }
    }

    /**
     * Stops the animation when the keyboard goes away.
     */
    public void quit() {
        setShowSpeakAnimation(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showSpeakAnimation && voiceSize > 0) {
            float top = getHeight() * (1f - voiceSize / 100f);
            canvas.drawRect(0, top, getWidth(), getHeight(), levelPaint);
        }
    }
}
