/*
 * Finds declared methods and reads declared fields by name through reflection, marking them
 * accessible. Each lookup has a hard path that obtains Class.getDeclaredMethod or getDeclaredField
 * as a Method and invokes it, and a direct path; the wrappers without a flag always take the hard
 * path. Failures are logged with their stack trace and become null or the caller's default instead
 * of being thrown. callReflective works differently: it delegates to ReflectiveAccessor and lets
 * its exceptions propagate.
 */
package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static <T> T callReflective(Class<?> clazz, String name, Object host) throws Exception {
        Object value = new ReflectiveAccessor(clazz, name).access(host);
        // The cast is unchecked, so a wrong T surfaces as ClassCastException where the caller uses
        // the value, not here.
        return (T)value;
    }

    public static Method findMethod(Object obj,
                                     String methodName,
                                     Class<?>... parameterTypes) {
        return findMethodWithFlag(obj, true, methodName, parameterTypes);
    }

    public static Method findMethodWithFlag(Object obj,
                                             boolean isHard,
                                             String methodName,
                                             Class<?>... parameterTypes) {
        try {
            if (isHard) {
                Method getDeclareMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
                // Only obj's runtime class is searched, so methods declared in superclasses are
                // not found and the method returns null.
                Method method = (Method) getDeclareMethod.invoke(obj.getClass(), methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            } else {
                Method method = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            }
        } catch (Exception e) {
            // Any failure, including a missing method or a null obj, is logged and yields null, so
            // callers must check the result.
            MatrixLogger.log("Matrix.ReflectUtils", "" + e.toString() + "isHard=%s\n%s", isHard, StackTraceUtils.getStackTrace(e));
            return null;
        }
    }

    public static <T> T getFieldValue(Object obj,
                                       String fieldName,
                                       T defValue) {
       return getFieldValueWithFlag(obj, fieldName, defValue, true);
    }

    public static <T> T getFieldValueWithFlag(Object obj,
                                               String fieldName,
                                               T defValue,
                                               boolean isHard) {
        // A null object returns the default at once, without logging.
        if (obj == null) {
            return (defValue);
        }

        try {
            if (isHard) {
                Class<?> objClass = obj.getClass();
                Method getDeclaredFieldMethod = Class.class.getDeclaredMethod("getDeclaredField", String.class);
                // As with methods, only fields declared on obj's own class are visible, not
                // inherited ones.
                Field field = (Field) getDeclaredFieldMethod.invoke(objClass, fieldName);
                field.setAccessible(true);
                // A field holding null returns null, not defValue.
                T fieldValue = (T) field.get(obj);
                return fieldValue;
            } else {
                Field field = obj.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                T fieldValue = (T) field.get(obj);
                return fieldValue;
            }
        } catch (Exception e) {
            // Missing fields and access errors are logged and then fall through to defValue.
            MatrixLogger.log("Matrix.ReflectUtils", "" + e.toString() + "isHard=%s\n%s", isHard, StackTraceUtils.getStackTrace(e));
        }
        return defValue;
    }
}
