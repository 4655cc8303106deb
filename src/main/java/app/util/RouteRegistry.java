/*
 * Holds routing state: URI handlers, route listeners, two separate RouteReporter lists and a
 * TargetRegistry used to look up targets by name. The package-private constructor starts every
 * list empty and the matcher with an empty map, and marks the registry initialized. The getters
 * hand out the live lists, so callers add to them directly.
 */
package app.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.phoenix.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteRegistry {
  // 路由处理程序列表。
  @NonNull
  private final List<UriHandler> routeHandlers;
  // 路由到目标的映射。
  @NonNull
  private TargetRegistry routeMatcher;
  // 路由监听器列表
  @NonNull
  private final List<RouteListener> listeners;
  /**
   * Same element type as reporters but a separate list, returned by getProviders.
   */
  @NonNull
  private final List<RouteReporter> providers;
  // 路由参数上报器
  @NonNull
  private final List<RouteReporter> reporters;
  private boolean initialized = false;
  private boolean enabled = true;
  private boolean scanning = false;
  private Context context = null;

  public static final  String PRE_ACTIVITY = "activity_autoscan://";

  RouteRegistry() {
    routeHandlers = new ArrayList<>(3);
    routeMatcher = new TargetRegistry(Collections.emptyMap());
    listeners = new ArrayList<>(3);
    providers = new ArrayList<>(3);
    reporters = new ArrayList<>(3);
    initialized = true;
  }

  @NonNull
  List<RouteListener> getListeners() {
    return listeners;
  }

  @NonNull
  List<RouteReporter> getProviders() {
    return providers;
  }

  @Nullable
  Target findTarget(String name) {
    // Delegates to the current routeMatcher, which starts out with no entries.
    return routeMatcher.findTarget(name);
  }

  @NonNull
  List<RouteReporter> getReporters() {
    return reporters;
  }

  @NonNull
  List<UriHandler> getRouteHandlers() {
    return routeHandlers;
  }

  public boolean isInitialized() {
    return initialized;
  }

  boolean isEnabled() {
    return enabled;
  }
}
