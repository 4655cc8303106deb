package com.milavan.wireless.reflect;

import java.lang.reflect.Method;

/**
 * Calls a method by name through reflection and reports whether the call went through and what it
 * returned, instead of throwing.
 */
public class ReflectHelper {

    public static class InvokeResult {
        private final boolean success;
        private final Object value;

        InvokeResult(boolean success, Object value) {
            this.success = success;
            this.value = value;
        }

        public boolean isSuccess() {
            return success;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * Looks the method up on the target's class (public or declared, up the class chain) by name
     * and parameter types, and calls it with args.
     */
    public static InvokeResult invokeMethod(Object target, String methodName, Object[] args, Class<?>[] parameterTypes) {
        if (target == null || methodName == null) {
            return new InvokeResult(false, null);
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return new InvokeResult(true, method.invoke(target, args));
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (Exception e) {
                return new InvokeResult(false, null);
            }
        }
        return new InvokeResult(false, null);
    }
}
