/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.request.query;

import com.litesuits.http.request.param.HttpCustomParam;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Turns the fields of a model into request parameters: @HttpParam gives the name (else the field
 * name), @NonHttpParam, @HttpReplace, static and transient fields are left out, null values too.
 */
public abstract class ModelQueryBuilder {

    public LinkedHashMap<String, String> buildPrimaryMap(Object model) throws IllegalAccessException {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (model == null) {
            return map;
        }
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(c);
        }
        Collections.reverse(chain);
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(NonHttpParam.class) || f.isAnnotationPresent(HttpReplace.class)) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(model);
                if (value == null) {
                    continue;
                }
                HttpParam p = f.getAnnotation(HttpParam.class);
                String key = p != null ? p.value() : f.getName();
                CharSequence str = value instanceof HttpCustomParam ? ((HttpCustomParam) value).buildValue() : buildValue(value);
                if (str != null) {
                    map.put(key, str.toString());
                }
            }
        }
        return map;
    }

    protected CharSequence buildValue(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        return buildSentence(value);
    }

    /** A value that is no plain text or number: how this builder writes it. */
    protected abstract CharSequence buildSentence(Object value);
}
