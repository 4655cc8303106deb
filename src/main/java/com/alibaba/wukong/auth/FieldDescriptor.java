package com.alibaba.wukong.auth;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * One @FieldId field of a packed model class, as ClassMetaCache finds it.
 */
public class FieldDescriptor {
    public Field field;
    public int fieldId;
    public Class<?> fieldType;
    public Type genericType;
}
