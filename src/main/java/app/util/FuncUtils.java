/*
 * Runs a hutool Func0 and rethrows anything it throws, checked or unchecked, wrapped in a
 * RuntimeException.
 */
package app.util;

import cn.hutool.core.lang.func.Func0;

public final class FuncUtils {
    public static Object callUnchecked(Func0 func) {
        try {
            return func.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
