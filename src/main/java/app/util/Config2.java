/*
 * Holds static state: one instance, an enabled flag and a delegate. The static initializer sets
 * enabled to true and installs a no-op delegate.
 */
package app.util;

public final class Config2 {
  private static final Config2 instance;
  private static volatile Delegate delegate;
  /**
   * The field is volatile, so a change made through setEnabled is seen by other threads.
   */
  private static volatile boolean enabled;

  public static void setEnabled(boolean newEnabled) {
    enabled = newEnabled;
  }

  private static final class NoOpDelegate implements Delegate {
  }

  public interface Delegate {
  }

  private Config2() {
  }

  static {
    Config2 config = new Config2();
    instance = config;
    enabled = true;
    delegate = new NoOpDelegate();
  }
}
