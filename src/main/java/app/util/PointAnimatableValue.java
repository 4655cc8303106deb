/*
 * Holds point keyframes and builds an animation from them. The no-argument form uses a single
 * keyframe at (0, 0).
 */
package app.util;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

public class PointAnimatableValue implements AnimatablePointValue<PointF, PointF> {

    private final List<Keyframe<PointF>> keyframes;

    public PointAnimatableValue() {
        this.keyframes = Collections.singletonList(new Keyframe<>(new PointF(0, 0)));
    }

    public PointAnimatableValue(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }


    @Override
    public KeyframeAnimation2<PointF, PointF> createAnimation() {
        // Only the first keyframe decides the type: a static one gives PointKeyframeAnimation,
        // otherwise PathPointAnimation. An empty list throws IndexOutOfBoundsException.
        if (keyframes.get(0).isStatic()) {
            return new PointKeyframeAnimation(keyframes);
        }

        return new PathPointAnimation(keyframes);
    }
}
