/*
 * Runs a VoidFunc with the given params and wraps any Exception in a RuntimeException, so callers
 * need not declare checked exceptions.
 */
package app.util;

import cn.hutool.core.lang.func.VoidFunc;

public final class SafeRunner {

    public static void runSafely(VoidFunc action, Object... params) {
        try {
            action.call(params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
