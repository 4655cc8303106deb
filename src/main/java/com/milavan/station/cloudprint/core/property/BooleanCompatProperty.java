/*
 * Converts a raw property value to Boolean: a string gives true only when it equals "TRUE"
 * ignoring case, a Boolean passes through, and anything else, null included, gives null.
 */
package com.milavan.station.cloudprint.core.property;

import com.milavan.print.core.message.property.impl.TypeProperty;

public class BooleanCompatProperty extends TypeProperty<Boolean> {

    public BooleanCompatProperty(String propertyName) {
        super(propertyName);
    }

    @Override
    public Boolean convert(Object value) {

        if (value instanceof String) {
            return "TRUE".equalsIgnoreCase((String) value);
        } else if (value instanceof Boolean) {
            return (Boolean) value;
        }

        return null;
    }
}
