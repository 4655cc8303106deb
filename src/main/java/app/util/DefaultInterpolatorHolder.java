/*
 * Holds one Interpolator, built once in the constructor by TaskCombiners.allOf from
 * ColorInterpolator, PathInterpolator2 and LinearInterpolator2 instances, and returns that same
 * instance on every call.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class DefaultInterpolatorHolder extends BaseInterpolatorHolder {
  private final Interpolator interpolator;

  public DefaultInterpolatorHolder() {
    interpolator =
        TaskCombiners.allOf(
            new ColorInterpolator(),
            new PathInterpolator2(),
            new LinearInterpolator2());
  }

  @NonNull
  @Override
  public Interpolator getInterpolator() {
    return interpolator;
  }
}
