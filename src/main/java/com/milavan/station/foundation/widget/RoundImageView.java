/*
 * Image view that clips its drawing to a rounded rectangle with a separate radius for each corner.
 * The radii are read from styled attributes at construction, and a shared radius fills any corner
 * left at the default. The view size is cached on each layout so that onDraw can build the clip
 * path before the image is drawn.
 */
package com.milavan.station.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.milavan.station.foundation.R;

public class RoundImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rectF = new RectF();

    private int leftTopRadius;
    private int rightTopRadius;
    private int leftBottomRadius;
    private int rightBottomRadius;
    /**
     * Both stay 0 until the first onLayout, which keeps onDraw from clipping before the view has a
     * size.
     */
    float width;
    float height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor already ran init, so this call reads the same attributes
        // again and stores the same radii.
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public static int dip2px(@NonNull Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 10dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }

    private void init(Context context, AttributeSet attrs) {
        // 0dp converts to 0 pixels at any density, so this value serves as the "corner not set"
        // marker.
        int defaultValue = dip2px(context, 0);
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Round_Angle_Image_View);

            int radius = ta.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_radius, defaultValue);

            leftTopRadius = ta.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_left_top_radius, defaultValue);
            rightTopRadius = ta.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_right_top_radius, defaultValue);
            leftBottomRadius = ta.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_left_bottom_radius, defaultValue);
            rightBottomRadius = ta.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_right_bottom_radius, defaultValue);

            // A corner counts as unset when it equals the default, so an explicit 0 also falls
            // back to radius. With radius 8px and left_top_radius 0, the left-top corner becomes
            // 8px.
            if (leftTopRadius == defaultValue) {
                leftTopRadius = radius;
            }
            if (rightTopRadius == defaultValue) {
                rightTopRadius = radius;
            }
            if (leftBottomRadius == defaultValue) {
                leftBottomRadius = radius;
            }
            if (rightBottomRadius == defaultValue) {
                rightBottomRadius = radius;
            }

            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            leftTopRadius = defaultValue;
            rightTopRadius = defaultValue;
            leftBottomRadius = defaultValue;
            rightBottomRadius = defaultValue;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Views 12 pixels or smaller on either side, including views not yet laid out, are drawn
        // without any clipping.
        if (width > 12 && height > 12) {
            // Path radii order: top-left, top-right, bottom-right, bottom-left
            float[] radii = {
                    leftTopRadius, leftTopRadius,
                    rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius,
                    leftBottomRadius, leftBottomRadius
            };
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = width;
            rectF.bottom = height;
            path.reset();
            path.addRoundRect(rectF, radii, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
