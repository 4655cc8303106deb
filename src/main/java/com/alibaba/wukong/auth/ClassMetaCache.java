/*
 * Builds and caches reflective metadata for each class: the public fields carrying a FieldId
 * annotation, with each field's id, raw type and generic type, and whether the class declares a
 * method named decode. Lookups go through a static concurrent map shared by all threads, so on a
 * hit the reflection is skipped.
 */
package com.alibaba.wukong.auth;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ClassMetaCache {

    private static ConcurrentHashMap<Class<?>, ClassMeta> cache = new ConcurrentHashMap<Class<?>, ClassMetaCache.ClassMeta>();

    /**
     * On a miss, only members declared on clazz itself are scanned, since getDeclaredFields and
     * getDeclaredMethods leave out inherited ones. The decode check matches by name alone, with
     * any parameter list.
     */
    public static ClassMeta getClassMeta(Class<?> clazz) {
        ClassMeta cm = cache.get(clazz);
        if (cm == null) {
            Field[] allFields = clazz.getDeclaredFields();

            List<FieldDescriptor> fields = new ArrayList<FieldDescriptor>();
            for (Field field : allFields) {
                if (FieldIdValidator.isPublicFieldWithId(field)) {
                    FieldDescriptor fd = new FieldDescriptor();
                    fd.field = field;
                    fd.fieldId = field.getAnnotation(FieldId.class).value();
                    fd.fieldType = field.getType();
                    fd.genericType = field.getGenericType();
                    fields.add(fd);
                }
            }

            boolean hasDecode = false;
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                if ("decode".equals(method.getName())) {
                    hasDecode = true;
                    break;
                }
            }

            cm = new ClassMeta(clazz, fields, hasDecode);
            cache.putIfAbsent(clazz, cm);
        }

        return cm;
    }

    public static class ClassMeta {
        public Class<?> clazz;
        public List<FieldDescriptor> fields;
        public boolean hasDecode = true;

        private ClassMeta(Class<?> clazz, List<FieldDescriptor> fields, boolean hasDecode) {
            this.clazz = clazz;
            this.fields = fields;
            this.hasDecode = hasDecode;
        }
    }
}
