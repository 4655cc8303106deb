package app.util;

import com.milavan.joystick.log.ILoggerParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The joystick log adds no detail or parameters unless the app gives them.
 */
public class LoggerParamsDefaults {

    public static Map<String, String> getLogDetail(ILoggerParams params) {
        return new HashMap<>();
    }

    public static Map<String, String> getLogParams(ILoggerParams params) {
        return new HashMap<>();
    }
}
