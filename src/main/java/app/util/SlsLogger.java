package app.util;

/**
 * Logger of the collected print events (a named channel of the engine log).
 */
public interface SlsLogger {

    String getName();
}
