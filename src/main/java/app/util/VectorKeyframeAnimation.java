/*
 * Interpolates vector keyframes into one reused VectorValue sized from the first keyframe's start
 * value.
 */
package app.util;

import java.util.List;

public class VectorKeyframeAnimation extends KeyframeAnimation<VectorValue> {
    private final VectorValue reusableValue;

    public VectorKeyframeAnimation(List<Keyframe<VectorValue>> keyframes) {
        super(keyframes);
        VectorValue vectorValue = ((Keyframe<VectorValue>) keyframes.get(0)).startValue;
        int dimensions = vectorValue != null ? vectorValue.getSize() : 0;
        this.reusableValue = new VectorValue(new float[dimensions], new int[dimensions]);
    }

    @Override
    VectorValue getValue(Keyframe<VectorValue> keyframe, float keyframeProgress) {
        // Overwrites and returns the same object on every call, so a caller that keeps a result
        // must copy it before the next call.
        this.reusableValue.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
        return this.reusableValue;
    }
}
