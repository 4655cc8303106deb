/*
 * Stand-in for the TLog client: log levels.
 */
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E, L
}
