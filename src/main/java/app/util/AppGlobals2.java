/*
 * Finds the running Application by reflection on the framework's ActivityThread and caches it. The
 * static initializer loads that class once, and if that fails both methods return null.
 * getApplication first gets the thread object from currentActivityThread, then calls that object's
 * getApplication method. Both methods lock on the class, so the cached field is read and written
 * under one lock.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
public final class AppGlobals2 {
  private static Class<?> activityThreadClass;
  private static Application application;

  @SuppressLint("PrivateApi")
  public static synchronized Object currentActivityThread() {
    try {
      Class activityThreadClass = AppGlobals2.activityThreadClass;
      if (activityThreadClass == null) {
        return null;
      }
      Method method = activityThreadClass.getMethod("currentActivityThread");
      method.setAccessible(true);
      Thread.currentThread().getId();
      Looper.getMainLooper().getThread().getId();
      // The method is static, so it is invoked with no receiver.
      return method.invoke(null);
    }
    catch (Throwable th) {
      th.printStackTrace();
    }

    return null;
  }

  public synchronized static Application getApplication() {
    Application application = AppGlobals2.application;
    if (application != null) {
      return application;
    }

    Class activityThreadClass = AppGlobals2.activityThreadClass;
    if (activityThreadClass == null) {
      return null;
    }

    Object obj = currentActivityThread();
    if (obj == null) {
      return null;
    }

    try {
      Method method = obj.getClass().getMethod("getApplication");
      method.setAccessible(true);
      Application app = (Application)method.invoke(obj);
      // A failed lookup stores nothing, so later calls try again.
      AppGlobals2.application = app;
      return app;
    }
    catch (Throwable th) {

    }

    return null;
  }

  static {
    try {
      AppGlobals2.activityThreadClass = Class.forName("android.app.ActivityThread");
    }
    catch (Throwable e) {

    }
  }
}
