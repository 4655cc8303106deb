/*
 * Declares the contract for routing a typed plugin event among plugins, and for publishing any
 * event with an optional typed callback.
 */
package app.util;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface EventDispatcher {

  void dispatch(Plugin plugin, int type, List<Plugin> plugins, Plugin targetPlugin);

  <T> void publish(T event, @Nullable ValueCallback2<T> callback2);
}
