/*
 * Keeps one reflectively created instance per class-and-arguments key in a process-wide concurrent
 * map and builds it on the first request.
 */
package app.util;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import cn.hutool.core.lang.func.Func0;

import java.util.concurrent.ConcurrentHashMap;

public final class InstanceCache {

    private static final ConcurrentHashMap<String, Object> instances = new ConcurrentHashMap<>();

    public static Object createInstance(Class cls, Object[] params) {
        try {
            return ReflectUtil.newInstance(cls, params);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String buildKey(String field, Object... params) {
        // With no params the key is just the class name. Otherwise the params are joined with
        // underscores, so Foo with (1, "a") gives "Foo#1_a", and arguments with the same text
        // share one instance.
        return ArrayUtil.isEmpty(params) ? field : StrUtil.format("{}#{}", field, ArrayUtil.join(params, "_"));
    }

    public static <T> T getOrCreate(Class<T> cls, Object... params) {
        Assert.notNull(cls, "Class must be not null !");
        return getOrCompute(buildKey(cls.getName(), params), () -> (T) createInstance(cls, params));
    }

    public static <T> T getOrCompute(String str, Func0<T> supplier) {

        Object result = instances.get(str);
        if (result == null) {
            // When first requests arrive at the same time, the supplier may run more than once.
            // putIfAbsent keeps only the first stored value, and the re-read returns that value to
            // every caller. A null from the supplier makes putIfAbsent throw NullPointerException.
            instances.putIfAbsent(str, supplier.callWithRuntimeException());
            result = instances.get(str);
        }

        return (T) result;
    }

    // Rethrows the throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
