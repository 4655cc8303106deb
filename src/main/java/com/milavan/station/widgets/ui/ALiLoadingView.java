/*
 * Draws a 270-degree ring with round ends inside the view's bounds and spins the whole view about
 * its centre with a view animation.
 */
package com.milavan.station.widgets.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Animation;

/**
 * Loading indicator: an open ring that turns while startRotationAnimation is in effect.
 */
public class ALiLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public ALiLoadingView(Context context) {
        this(context, null);
    }

    public ALiLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ALiLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xFFFF6A00);
        // The stroke is six density-independent pixels wide; onDraw insets the oval by this full
        // width so the stroke, centred on the oval's edge, is not clipped.
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void startRotationAnimation() {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // One turn per second at constant speed, repeated until stopRotationAnimation clears it;
        // calling start again replaces the running animation.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stopRotationAnimation() {
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at zero degrees, pointing right, and leaves a 90-degree gap.
        canvas.drawArc(mOval, 0, 270, false, mPaint);
    }
}
