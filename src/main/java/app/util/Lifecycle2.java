/*
 * Begin and end hooks, plus a helper that runs a task between them.
 */
package app.util;

public interface Lifecycle2 {
  void begin();
  void end();

  class Wrapper {
    public static void runWithin(Lifecycle2 lifecycle, Runnable runnable) {
      // A null lifecycle skips the task, and a task that throws skips end.
      if (lifecycle != null) {
        lifecycle.begin();
        if (runnable != null) {
          runnable.run();
        }
        lifecycle.end();
      }
    }
  }
}
