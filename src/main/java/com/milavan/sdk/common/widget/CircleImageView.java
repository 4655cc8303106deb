/*
 * Clips NetworkImageView's normal drawing to the largest circle centered in the view, so whatever
 * image it draws appears round.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image (loaded with setImageUrl through the SDK's ImageLoader) clipped to a circle.
 */
public class CircleImageView extends NetworkImageView {
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 200x100 view gets a 50px circle centered at (100,
        // 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The reused path is reset on every draw so that circles from earlier sizes never
        // accumulate.
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip from affecting later drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
