package com.milavan.sdk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

/**
 * A button that fills the largest circle fitting its bounds with one color, drawn behind the
 * normal button text.
 */
public class CircleButton extends Button {

    private int      centerX;
    private int      centerY;

    private Paint    circlePaint;

    /**
     * Opaque black in ARGB until init applies the XML attribute or setColor changes it.
     */
    private int      defaultColor      = 0xff000000;

    /**
     * Stays 0 until onSizeChanged runs, so nothing visible is drawn before layout.
     */
    private int      outerRadius       = 0;

    public CircleButton(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // circlePaint is null until init runs; pressing resets to the same color, so the pressed
        // and normal states look alike.
        if (circlePaint != null) {
            circlePaint.setColor(defaultColor);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text ends up on top of the circle.
        canvas.drawCircle(centerX, centerY, outerRadius, circlePaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // For a 200 by 120 view the center is (100, 60) and the radius is 60, the shorter side
        // halved.
        outerRadius = Math.min(w, h) / 2;
    }

    public void setColor(int color) {
        defaultColor = color;
        // Needs circlePaint to exist, so it only works once init has created it.
        circlePaint.setColor(defaultColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        this.setFocusable(true);
        this.setClickable(true);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        int color;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CNCircleButton);

            // Falls back to opaque black when the cb_color attribute is absent.
            color = typedArray.getColor(R.styleable.CNCircleButton_cb_color, 0xff000000);

            typedArray.recycle();
        } else {
            color = 0xff000000;
        }

        setColor(color);
    }

}
