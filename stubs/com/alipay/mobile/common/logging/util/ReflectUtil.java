// Stand-in for the mPaaS logging SDK's reflection helper (not served by any registry): reads a
// declared field of the given class from an object (a static field when the object is null).
package com.alipay.mobile.common.logging.util;

import java.lang.reflect.Field;

public class ReflectUtil {

    public static Object getField(Class<?> clazz, String fieldName, Object target) throws Exception {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
