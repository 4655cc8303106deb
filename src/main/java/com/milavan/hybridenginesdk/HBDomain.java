package com.milavan.hybridenginesdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the domain of a hybrid plugin class. Without a name the plugin is in the "standard"
 * domain.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HBDomain {
    String name() default "";

    String value() default "";
}
