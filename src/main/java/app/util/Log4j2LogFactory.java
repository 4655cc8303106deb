/*
 * Registers under the name "Log4j2" and hands out a Hutool Log4j2Log for each requested class.
 */
package app.util;

import cn.hutool.log.dialect.log4j2.Log4j2Log;

import org.apache.logging.log4j.LogManager;

/**
 * Creates loggers backed by Log4j2.
 */
public class Log4j2LogFactory extends LoggerFactory2 {

    public Log4j2LogFactory() {
        super("Log4j2");
        onLoggerCreated(LogManager.class);
    }

    @Override
    public LeveledLogger createLogger(Class<?> clazz) {
        return new Log4j2Log(clazz);
    }
}
