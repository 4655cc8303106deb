/*
 * Keyframe animation over VectorValue keyframes; create builds a VectorKeyframeAnimation from the
 * same keyframe list.
 */
package app.util;

import java.util.List;

public class GradientColorValue extends KeyframeAnimation<VectorValue, VectorValue> {
    public GradientColorValue(List<Keyframe<VectorValue>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation2<VectorValue, VectorValue> create() {
        return new VectorKeyframeAnimation(this.keyframes);
    }
}
