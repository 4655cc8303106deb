/*
 * Declares the layered-image request property with lenient string-or-boolean conversion.
 */
package com.milavan.station.cloudprint.core.property;

import com.milavan.print.core.message.property.Property;

public class PropertyCompat {

    public static final Property<Boolean> REQUEST_LAYERED_IMAGE = new BooleanCompatProperty("REQUEST_LAYERED_IMAGE");
}
