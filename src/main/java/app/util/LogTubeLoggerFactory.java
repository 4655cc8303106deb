/*
 * Log factory named LogTube that hands Logtube.class to onLoggerCreated and creates a LogTubeLog
 * per requested class.
 */
package app.util;

import cn.hutool.log.dialect.logtube.LogTubeLog;

import io.github.logtube.Logtube;

public class LogTubeLoggerFactory extends AbstractLogFactory {

  public LogTubeLoggerFactory() {
    super("LogTube");
    onLoggerCreated(Logtube.class);
  }

  @Override
  public Log createLogger(Class<?> clazz) {
    return new LogTubeLog(clazz);
  }
}
