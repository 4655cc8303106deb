/*
 * Picks a Caller once, when the class loads, and uses it to report the class of the caller's
 * caller. It uses SecurityManagerCaller if that works and StackTraceCaller otherwise.
 */
package app.util;

import cn.hutool.core.lang.caller.SecurityManagerCaller;
import cn.hutool.core.lang.caller.StackTraceCaller;

/**
 * 调用者工具类<br>
 * createCaller方法会检查{@link SecurityManagerCaller}获取调用者的情况，如果不正常就换用{@link StackTraceCaller}
 */
public class CallerUtil {
    /**
     * Built during static initialisation, so every getCallerClass call shares the one
     * implementation chosen here.
     */
    private static final Caller CALLER = createCaller();

    /**
     * 获取调用者的调用者
     *
     * @return 调用者的调用者
     */
    public static Class<?> getCallerClass() {
        return CALLER.getCallerCaller();
    }

    /**
     * 创建调用者对象<br>
     * {@link SecurityManagerCaller}可用时使用它，否则使用{@link StackTraceCaller}
     *
     * @return {@link SecurityManagerCaller} 或 {@link StackTraceCaller}
     */
    private static Caller createCaller() {
        Caller caller = null;
        try {
            caller = new SecurityManagerCaller();
            //检查实现类获取堆栈是否正常
            if (null != caller.getCaller() && null != caller.getCallerCaller()) {
                return caller;
            }
        } catch (Throwable e) {
            //ignore
        }
        // Reached when construction throws any Throwable or when either lookup returns null.
        return new StackTraceCaller();
    }
}
