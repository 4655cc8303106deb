/*
 * Logger combining the debug, trace and info loggers, plus one method taking an explicit level.
 */
package app.util;

import cn.hutool.log.level.Level;

public interface LeveledLogger extends DebugLogger, TraceLogger, InfoLogger {
    void log(Level level, String format, Object... arguments);
}
