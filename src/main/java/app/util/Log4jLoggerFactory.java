/*
 * Log4j logger factory: the constructor registers the name "Log4j" and the Log4j Logger class, and
 * createLogger wraps each class in a Log4jLog.
 */
package app.util;

import cn.hutool.log.dialect.log4j.Log4jLog;

import org.apache.log4j.Logger;

public class Log4jLoggerFactory extends LoggerFactory2 {
    public Log4jLoggerFactory() {
        super("Log4j");
        onLoggerCreated(Logger.class);
    }

    @Override
    public LogHandle createLogger(Class<?> clazz) {
        return new Log4jLog(clazz);
    }
}
