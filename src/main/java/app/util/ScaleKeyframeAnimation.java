/*
 * Keyframe animation over ScaleVector values; the no-argument form starts at scale (1, 1), and
 * createAnimation builds a ScaleKeyframe over the same keyframes.
 */
package app.util;

import java.util.List;

public class ScaleKeyframeAnimation extends KeyframeAnimation<ScaleVector, ScaleVector> {
  ScaleKeyframeAnimation() {
    this(new ScaleVector(1, 1));
  }

  public ScaleKeyframeAnimation(ScaleVector startValue) {
    super(startValue);
  }

  public ScaleKeyframeAnimation(List<Keyframe<ScaleVector>> keyframes) {
    super(keyframes);
  }

  @Override public KeyframeAnimation2<ScaleVector, ScaleVector> createAnimation() {
    return new ScaleKeyframe(keyframes);
  }
}
