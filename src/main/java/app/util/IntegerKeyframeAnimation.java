/*
 * Produces the integer value of one keyframe at a given progress. An attached value callback can
 * override the result; otherwise the value is interpolated between the keyframe's start and end
 * values.
 */
package app.util;

import androidx.annotation.Nullable;

import java.util.List;

public class IntegerKeyframeAnimation extends KeyframeAnimation<Integer> {

  public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
    super(keyframes);
  }

  @Override
  public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    int startValue = keyframe.startValue;
    int endValue = keyframe.endValue;
    // A callback that returns null falls back to interpolation, so a callback may override only
    // some frames.
    if (valueCallback != null) {
      @Nullable
      Integer value = valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, startValue, endValue,
          keyframeProgress, getStartProgress(), getEndProgress());
      if (value != null) {
        return value;
      }
    }
    return MiscUtils.lerp(keyframeProgress, startValue, endValue);
  }
}
