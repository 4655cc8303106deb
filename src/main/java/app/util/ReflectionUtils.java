package app.util;

import java.lang.reflect.Method;

/**
 * Calls static methods by name; a missing method or a failing call gives null.
 */
public class ReflectionUtils {

    public static Object callStatic(Class<?> clazz, String methodName) {
        return callStaticWithArgs(clazz, methodName, new Object[0]);
    }

    public static Object callStaticWithArgs(Class<?> clazz, String methodName, Object[] args, Class<?>... parameterTypes) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
