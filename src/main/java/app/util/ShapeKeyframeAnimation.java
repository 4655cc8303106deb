package app.util;

import java.util.List;

/**
 * Progress inside a keyframe has no effect on the returned shape.
 */
public class ShapeKeyframeAnimation
extends KeyframeAnimation<ShapeValue> {
    public ShapeKeyframeAnimation(List<Keyframe<ShapeValue>> list) {
        super(list);
    }

    // The start value is used as is, without interpolation.
    @Override
    ShapeValue getValue(Keyframe<ShapeValue> keyframe, float progress) {
        return keyframe.startValue;
    }
}
