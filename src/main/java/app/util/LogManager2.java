package app.util;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * SLF4J's LoggerFactory under the name the print and CoAP code use; the loggers it hands out
 * forward every call to the bound SLF4J logger.
 */
public final class LogManager2 {
    private LogManager2() {
    }

    public static Logger4 getLogger(String name) {
        return wrap(LoggerFactory.getLogger(name));
    }

    public static Logger4 getLogger(Class<?> clazz) {
        return wrap(LoggerFactory.getLogger(clazz));
    }

    public static ILoggerFactory getFactory() {
        return LoggerFactory.getILoggerFactory();
    }

    private static Logger4 wrap(Logger logger) {
        if (logger instanceof Logger4) {
            return (Logger4) logger;
        }
        return (Logger4) Proxy.newProxyInstance(Logger4.class.getClassLoader(), new Class<?>[]{Logger4.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(logger, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
