package com.milavan.hybridenginesdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a hybrid plugin that pages may call. The method takes the call
 * (app.util.HybridCall) as its only argument; a sync method returns its JSON result.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HBMethod {
}
