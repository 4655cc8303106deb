/*
 * Static log hook taking a native callback, level and message; its body is empty, so calls have no
 * effect.
 */
package app.util;

import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeFileTransCallback;

public final class FileTransLogger {

    public static void log(INativeFileTransCallback callback, Constants.LogLevel level, String logMessage) {
    }
}
