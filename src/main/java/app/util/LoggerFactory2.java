/*
 * Base for logger factories that cache one logger per class. getLogger and getLoggerFor take the
 * provider from LogFactoryHolder and ask its cache. A logger that is not cached yet is built by
 * the subclass's createLogger.
 */
package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LoggerFactory2 {

   /**
    * Tries a service-loaded factory first. Next comes a Java logging backend when
    * logging.properties is found as a resource, and otherwise a no-op factory.
    */
   private static LoggerFactory2 resolveDefault() {
    LoggerFactory2 resolved = ServiceLocator.loadFirst(LoggerFactory2.class);
    if (resolved != null) {
      return resolved;
    }

    if (ResourceLocator.getResource("logging.properties") != null) {
      return new JavaLogger();
    }

    return new NoOpLogger();
  }

  private final Map<Object, LeveledLogger> loggers;
  protected String name;

  public static  LeveledLogger getLogger() {
    return LoggerFactory2.getLoggerFor(CallerUtil.getCallerClass());
  }
  public static  LeveledLogger getLoggerFor(Class<?> type) {
    return LoggerFactory2.getProvider().getCachedLogger(type);
  }


  public static LoggerFactory2 getProvider() {
    return LogFactoryHolder.get();
  }

  /**
   * Resolves anew on each call and logs which factory was chosen.
   */
  public static LoggerFactory2 getDefault() {
    LoggerFactory2 resolved = resolveDefault();
    resolved.getCachedLogger(LoggerFactory2.class)
        .debug("Use [{}] Logger As Default.", resolved.name);
    return resolved;
  }
  public LoggerFactory2(String name) {
      this.name = name;
      loggers = new ConcurrentHashMap<>();
  }

  protected void onLoggerCreated(Class<?> key) {
  }

  public LeveledLogger getCachedLogger(Class<?> key) {
    // computeIfAbsent on the concurrent map builds each key's logger at most once, even under
    // concurrent calls.
    return loggers.computeIfAbsent(key, this::createLoggerForObject);
  }

  private LeveledLogger createLoggerForObject(Object key) {
    return createLogger((Class<?>) key);
  }

  public abstract LeveledLogger createLogger(Class<?> key);
}
