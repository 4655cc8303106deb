/*
 * Combines two float keyframe animations into one PointF animation. setProgress forwards the same
 * progress to both child animations, copies their current values into a single shared point and
 * then notifies every listener. The parent gets an empty keyframe list, so the value comes only
 * from that point.
 */
package app.util;

import android.graphics.PointF;

import java.util.Collections;

public class PointFValueAnimation extends KeyframeAnimation2<PointF, PointF> {
    private final PointF point = new PointF();
    private final KeyframeAnimation2<Float, Float> xAnimation;
    private final KeyframeAnimation2<Float, Float> yAnimation;

    public PointFValueAnimation(KeyframeAnimation2<Float, Float> keyframeAnimation_x, KeyframeAnimation2<Float, Float> keyframeAnimation_y) {
        super(Collections.emptyList());
        this.xAnimation = keyframeAnimation_x;
        this.yAnimation = keyframeAnimation_y;
        // Runs the overridden setProgress once during construction, so the point already holds the
        // children's values before any outside progress update.
        setProgress(getProgress());
    }

    @Override
    public void setProgress(float progress) {
        this.xAnimation.setProgress(progress);
        this.yAnimation.setProgress(progress);
        this.point.set(this.xAnimation.getValue().floatValue(), this.yAnimation.getValue().floatValue());
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onValueChanged();
        }
    }

    @Override
    public PointF getValue() {
        return getValueInternal(null, 0.0f);
    }

    @Override
    PointF getValueInternal(Keyframe<PointF> keyframe, float f) {
        // Returns the same PointF instance every time, and its coordinates change on the next
        // setProgress.
        return this.point;
    }
}
