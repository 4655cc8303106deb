// Stand-in for the Wire protocol buffers runtime's message base (only the members the generated
// *PB classes call): null-safe field equality, list copies, the cached hash and a field listing.
package com.squareup.wire;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Message {

    /** The wire types a field can have. */
    public enum Datatype {
        INT32, INT64, UINT32, UINT64, SINT32, SINT64, BOOL, ENUM, STRING, BYTES, MESSAGE,
        FIXED32, SFIXED32, FIXED64, SFIXED64, FLOAT, DOUBLE;

        /** The type's number, 1 for INT32 up to 17 for DOUBLE, in the order above. */
        public int value() {
            return ordinal() + 1;
        }
    }

    /** How often a field occurs. */
    public enum Label {
        REQUIRED, OPTIONAL, REPEATED, PACKED
    }

    /** Cached by the subclasses' hashCode; 0 until computed. */
    protected transient int hashCode = 0;

    protected Message() {
    }

    /** Copy constructor: the subclass copies its fields; a null source gives an empty message. */
    protected Message(Message message) {
    }

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** An empty list equals an unset (null) one. */
    protected boolean equals(List<?> a, List<?> b) {
        if (a != null && a.isEmpty()) {
            a = null;
        }
        if (b != null && b.isEmpty()) {
            b = null;
        }
        return a == b || (a != null && a.equals(b));
    }

    /** A mutable copy of the list, or null for null. */
    protected static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<T>(source);
    }

    /** An unmodifiable copy of the list; null gives the empty list. */
    protected static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<T>(source));
    }

    /** Lists the set fields marked with {@link ProtoField}, e.g. {@code PointPB{lat=1.0, lng=2.0}}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        String sep = "";
        for (Field field : getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getAnnotation(ProtoField.class) == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(this);
                if (value != null) {
                    sb.append(sep).append(field.getName()).append('=').append(value);
                    sep = ", ";
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return sb.append('}').toString();
    }
}
