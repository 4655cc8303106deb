/*
 * Resolves generic type variables to actual types for a given type. collectTypeVariables asks
 * TypeUtil for a parameterized form, records each declared type parameter whose argument is not
 * itself a variable, and repeats on the raw class until TypeUtil returns null. getTypeMap caches
 * one such map per type, and resolveType and resolveTypes look variables up in it.
 */
package app.util;

import cn.hutool.core.map.WeakConcurrentMap;
import cn.hutool.core.util.TypeUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public class TypeResolver {

    /**
     * Keys are held weakly, so an entry for a type that is no longer referenced can be dropped and
     * rebuilt on its next lookup.
     */
    private static final WeakConcurrentMap<Type, Map<Type, Type>> typeMapCache = new WeakConcurrentMap<>();

    /**
     * Maps each type parameter of the raw class to its actual argument; for List<String>, E maps
     * to String. The walk continues from the raw type and stops when TypeUtil gives no
     * parameterized form.
     */
    private static Map<Type, Type> collectTypeVariables(Type type) {
        final Map<Type, Type> typeMap = new HashMap<>();
        while (type != null) {
            final ParameterizedType pType = TypeUtil.toParameterizedType(type);
            if (null == pType) {
                break;
            }
            final Type[] actualArgs = pType.getActualTypeArguments();
            type = pType.getRawType();
            // Index i pairs each declared parameter with the argument in the same position of
            // actualArgs.
            final TypeVariable<?>[] typeVariables = ((Class<?>) type).getTypeParameters();
            for (int i = 0; i < typeVariables.length; i++) {
                Type actualType = actualArgs[i];
                // Arguments that are variables are not stored, so every value in the map is a
                // non-variable type.
                if (!(actualType instanceof TypeVariable)) {
                    typeMap.put(typeVariables[i], actualType);
                }
            }
        }
        return typeMap;
    }

    public static Map<Type, Type> getTypeMap(Type type) {
        // Builds the map once per type and hands the same instance to every caller, so a change
        // made by one caller is seen by all.
        return typeMapCache.computeIfAbsent(type, key -> TypeResolver.buildTypeMap(type, key));
    }

    public static Type resolveType(Type type, TypeVariable<?> typeVariable) {
        final Map<Type, Type> typeMap = getTypeMap(type);
        // Yields null when the variable was never bound along the walk.
        Type resolved = typeMap.get(typeVariable);
        while (resolved instanceof TypeVariable) {
            resolved = typeMap.get(resolved);
        }
        return resolved;
    }

    public static Type[] resolveTypes(Type type, Type... typeVariables) {
        final Type[] resolves = new Type[typeVariables.length];
        for (int i = 0; i < typeVariables.length; i++) {
            // Entries that are not variables pass through unchanged; for example, String stays
            // String while a bound T becomes its argument.
            if (typeVariables[i] instanceof TypeVariable) {
                resolves[i] = resolveType(type, (TypeVariable<?>) typeVariables[i]);
            } else {
                resolves[i] = typeVariables[i];
            }
        }
        return resolves;
    }

    /**
     * key is unused because getTypeMap's lambda receives the same type, so the map is built from
     * type alone.
     */
    private static Map buildTypeMap(Type type, Type key) {
        return collectTypeVariables(type);
    }
}
