/*
 * Runtime-visible field annotation that carries a required description label and an optional tip,
 * which defaults to empty.
 */
package com.milavan.print.core.resource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface BeanDescribe {

    String describe();

    String tip() default "";
}
