/*
 * Returns the SLF4J no-op logger for every name, so logging through it is discarded.
 */
package app.util;

import org.slf4j.helpers.NOPLogger;

public class NopLoggerFactory implements LoggerFactory3{
  @Override
  public Logger4 getLogger(String name) {
    return  NOPLogger.NOP_LOGGER;
  }
}
