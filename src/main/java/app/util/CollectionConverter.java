/*
 * Converts a value into a collection whose raw class and element type come from a reflected
 * collection type. When the conversion gives an empty result, the caller's default may be returned
 * instead.
 */
package app.util;

import cn.hutool.core.collection.CollUtil;

import java.lang.reflect.Type;
import java.util.Collection;

public class CollectionConverter implements ValueConverter {
    private final Type collectionType;
    private final Type elementType;

    public CollectionConverter(Type collectionType) {
        // The element type is taken from the collection type's type argument through TypeHelper.
        this(collectionType, TypeHelper.getTypeArgument(collectionType));
    }




    protected Collection<?> toCollection(Object obj) {
        return CollUtil.addAll(CollUtil.d(TypeHelper.toClass(collectionType)), obj, elementType);
    }

    public Collection<?> convert(Object obj, Collection<?> collection) throws IllegalArgumentException {
        // ObjectUtils.defaultIfEmpty chooses between the converted collection and the caller's
        // default.
        return ObjectUtils.defaultIfEmpty(toCollection(obj), collection);
    }

    @Override
    public Object convert(Object obj, Object t1) throws IllegalArgumentException {
        return convert(obj,(Collection<?>) t1);
    }

    public CollectionConverter(Type collectionType, Type elementType) {
        this.collectionType = collectionType;
        this.elementType = elementType;
    }

}
