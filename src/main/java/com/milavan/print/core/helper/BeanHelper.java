package com.milavan.print.core.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Shallow copy of field values between two objects of the same class.
 */
public final class BeanHelper {

    /**
     * Copies every instance field that is not final, from the class of target up to Object.
     */
    public static void copy(Object source, Object target) {
        Class<?> type = target.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            type = type.getSuperclass();
        }
    }
}
