/*
 * Draws a white full-view overlay with a transparent circle cut out of it, and can animate the
 * circle's size. Each onDraw fills the canvas white and then erases the cached circular path with
 * a CLEAR transfer mode. While getCurrentScale returns a scale between startScale and endScale,
 * onDraw rebuilds the circle at that scale and calls invalidate to request the next frame. When
 * the scale drops to -1, the listener is called once and then cleared. Fields left at -1 mean
 * "unset", and size and position then fall back to fractions of the canvas height.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 蒙版动画视图
 *
 */

public class MaskView extends View {

    /**
     * Created lazily on the first onDraw, with anti-aliasing, and reused for every frame.
     */
    private Paint paint;
    /**
     * Cached circle, reused between frames. It is rebuilt when it is null or while an animation
     * runs, and both setters null it to force a rebuild.
     */
    private Path path;

    /**
     * 配置动画内容
     */
    private long startTime = -1;// 动画开始时间
    private long duration = -1;// 动画持续时间
    private float startScale = -1;
    private float endScale = -1;
    /**
     * When negative, onDraw uses height*540/1334 in integer arithmetic. For example, a 1920 px
     * tall canvas gives 1036800/1334 = 777 px.
     */
    private int diameter = -1;// 蒙版初始直径，单位：px
    /**
     * When negative, onDraw uses height*602/1334. For example, 1920 px gives 1155840/1334 = 866
     * px.
     */
    private int circleCenterY = -1;// 保留蒙版圆心Y坐标位置
    private AnimationListener listener;// 动画回调

    public MaskView(Context context) {
        super(context);
        // setLayerType only exists from API level 11 (HONEYCOMB), so older devices skip the call
        // and keep their default drawing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // 硬件化无法绘制
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
        }

        float scale = getCurrentScale();
        // When idle (scale -1), the existing path is kept, so size changes only take effect
        // through the setters, which null the path.
        if (this.path == null || scale >= 0) {// path没创建，或在执行动画
            float diameter = this.diameter < 0 ? (canvas.getHeight() * 540 / 1334) : this.diameter;
            float circleCenterY = this.circleCenterY < 0 ? canvas.getHeight() * 602 / 1334 : this.circleCenterY;
            this.path = new Path();
            if (scale >= 0) {
                diameter *= scale;
            }
            // The circle is always centred horizontally at width/2, which is integer division.
            path.addCircle(canvas.getWidth() / 2, circleCenterY, diameter / 2, Path.Direction.CW);
        }

        // The white fill must come before the CLEAR draw, because drawing the fill afterwards
        // would paint over the hole.
        canvas.drawColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(this.path, paint);
        paint.setXfermode(null);

        // Calling invalidate keeps onDraw running once per frame until getCurrentScale returns -1.
        if (scale >= 0) {// 动画开始
            invalidate();
        } else if (this.listener != null) {// 动画结束
            // The listener is nulled in finally, so onAnimationEnd runs at most once even if it
            // throws, and later idle draws skip it.
            try {
                if (this.listener != null) {
                    this.listener.onAnimationEnd();
                }
            } finally {
                this.listener = null;
            }
        }
    }

    /**
     * Linearly interpolates by elapsed uptime. For example, startScale 1, endScale 0.5, duration
     * 1000 and 400 ms elapsed give 1 + 0.4*(-0.5) = 0.8. It returns -1 when any setting is unset
     * or negative, or when more than duration ms have passed.
     */
    public float getCurrentScale() {
        long time = SystemClock.uptimeMillis();
        if (this.duration <= 0 || this.startTime <= 0 ||
                (time - this.startTime) > this.duration // 已经结束
                || this.endScale < 0 || this.startScale < 0) {// 未启动
            return -1;
        } else {
            float percent = (time - this.startTime) / (float) this.duration;
            // Snapping to endScale past 99% makes the last animated frame land exactly on the
            // final size.
            if (percent > 0.99) {// 差不多快结束了
                return this.endScale;
            }
            return this.startScale + (percent * (this.endScale - this.startScale));
        }
    }

    public int getDiameter() {
        return this.diameter;
    }

    /**
     * Returns this so calls can be chained. Nulling the path makes the next onDraw rebuild the
     * circle even when no animation runs.
     */
    public MaskView setDiameter(int diameter) {
        this.diameter = diameter;
        this.path = null;
        return this;
    }

    public int getCircleCenterY() {
        return this.circleCenterY;
    }

    /**
     * Same rebuild rule as setDiameter: the new centre is used on the next onDraw.
     */
    public MaskView setCircleCenterY(int circleCenterY) {
        this.circleCenterY = circleCenterY;
        this.path = null;
        return this;
    }

    /**
     * 动画过程回调接口
     *
     */
    public interface AnimationListener {
        /**
         * 动画结束
         */
        void onAnimationEnd();

    }

}
