/*
 * Maps ILoggerParams to a params map and an extras map; both methods return null whatever params
 * are given.
 */
package app.util;

import com.milavan.joystick.log.ILoggerParams;

import java.util.Map;

public final class LogParamsMapper {

    public static Map extractParams(ILoggerParams iLoggerParams) {
        return null;
    }

    public static Map extractExtras(ILoggerParams iLoggerParams) {
        return null;
    }
}
