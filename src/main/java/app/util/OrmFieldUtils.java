/*
 * Reflection helpers for an ORM built on litesuits ORM types: they list an entity class's
 * persisted fields, read field values, read and fill a Primarykey's value, and find the element
 * types of array and generic fields. getPrimaryKeyValue and assignPrimaryKeyIfNeeded share one
 * rule: a system-assigned key counts as set only when it is a number of 1 or more.
 */
package app.util;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.model.Primarykey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class OrmFieldUtils {
    public static Object getFieldValue(Field field, Object entity) throws IllegalArgumentException, IllegalAccessException {
        // Makes private fields readable; the flag stays set on this Field object after the call.
        field.setAccessible(true);
        return field.get(entity);
    }

    public static List<Field> getColumnFields(Class<?> clazz) {
        LinkedList<Field> fields = new LinkedList<Field>();
        // Walks from the class up through its superclasses, stopping before Object, so subclass
        // fields come first, followed by each ancestor's.
        while (clazz != null && clazz != Object.class) {
            Field[] fs = clazz.getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                Field f = fs[i];
                if (!isSkippedField(f)) {
                    fields.addLast(f);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    public static Object getPrimaryKeyValue(Primarykey primarykey, Object entity)
            throws IllegalArgumentException, IllegalAccessException {
        // A self-assigned key is returned as stored, even null; a system-assigned one only when
        // positive, so 0 or a negative id yields null, and a non-Number value throws
        // ClassCastException.
        Object o = getFieldValue(primarykey.field, entity);
        if (primarykey.isAssignedByMyself()) {
            return o;
        } else if (primarykey.isAssignedBySystem() && o != null) {
            if (((Number) o).longValue() > 0) {
                return o;
            }
        }
        return null;
    }

    public static Class<?> getArrayComponentType(Field field) {
        return field.getType().getComponentType();
    }

    public static Class<?> getGenericElementType(Field field) {
        Class<?> c = null;
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            // Only the first type argument is used: List<String> gives String, while List<T> or
            // List<?> gives null; a non-generic field type gives that type itself.
            Type t = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (t instanceof Class) {
                c = (Class<?>) t;
            }
        } else if (type instanceof Class) {
            c = (Class<?>) type;
        }
        return c;
    }

    public static boolean isIgnored(Field f) {
        return f.getAnnotation(Ignore.class) != null;
    }

    public static boolean isSkippedField(Field f) {
        // Only fields that are both static and final are skipped for their modifiers; static
        // non-final fields are kept.
        return (Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers())) || isIgnored(f) || f.isSynthetic();
    }

    public static boolean isIntegralClass(Class<?> c) {
        return c == long.class
                || c == Long.class
                || c == int.class
                || c == Integer.class
                || c == short.class
                || c == Short.class
                || c == byte.class
                || c == Byte.class;
    }

    public static boolean assignPrimaryKeyIfNeeded(Object entity, Primarykey primarykey, Object keyValue, long aid)
            throws IllegalArgumentException, IllegalAccessException {
        // Writes aid only for a system-assigned key whose current value is null or below 1, e.g.
        // 0, and returns whether it wrote.
        if (primarykey != null && primarykey.isAssignedBySystem() && (keyValue == null || ((Number) keyValue).longValue() < 1)) {
            setNumberField(entity, primarykey.field, aid);
            return true;
        }
        return false;
    }

    /**
     * Narrows the long by a cast to the field's type, so 300 stored into a byte field becomes 44;
     * any other type throws.
     */
    public static void setNumberField(Object entity, Field field, long value) throws IllegalAccessException {
        field.setAccessible(true);
        Class<?> c = field.getType();
        if (c == long.class) {
            field.setLong(entity, value);
        } else if (c == int.class) {
            field.setInt(entity, (int) value);
        } else if (c == short.class) {
            field.setShort(entity, (short) value);
        } else if (c == byte.class) {
            field.setByte(entity, (byte) value);
        } else if (c == Long.class) {
            field.set(entity, new Long(value));
        } else if (c == Integer.class) {
            field.set(entity, new Integer((int) value));
        } else if (c == Short.class) {
            field.set(entity, new Short((short) value));
        } else if (c == Byte.class) {
            field.set(entity, new Byte((byte) value));
        } else {
            throw new RuntimeException("field is not a number class");
        }
    }
}
