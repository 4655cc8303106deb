/*
 * Builds a point animation from two separate float animations, one for x and one for y, so each
 * axis keeps its own keyframes.
 */
package app.util;

import android.graphics.PointF;

public class PointSplitAnimatableFactory implements AnimatablePointValue<PointF, PointF> {
    private final AnimatableFloatValue xValue;
    private final AnimatableFloatValue yValue;

    public PointSplitAnimatableFactory(AnimatableFloatValue xValue, AnimatableFloatValue yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    @Override
    public KeyframeAnimation2<PointF, PointF> createAnimation() {
        // The x value's animation is passed first and the y value's second.
        return new PointFValueAnimation(this.xValue.createAnimation(), this.yValue.createAnimation());
    }
}
