package com.alibaba.wukong.auth;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Which fields of a model class are packed: public instance fields carrying @FieldId.
 */
final class FieldIdValidator {

    private FieldIdValidator() {
    }

    static boolean isPublicFieldWithId(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)
                && field.isAnnotationPresent(FieldId.class);
    }
}
