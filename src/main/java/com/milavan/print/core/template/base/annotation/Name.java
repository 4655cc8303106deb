/*
 * Gives the property keys that Context injection tries for an annotated field, in order, in place
 * of the field's own name. The first key with a non-null value wins.
 */
package com.milavan.print.core.template.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Name {
    String[] value();
}
