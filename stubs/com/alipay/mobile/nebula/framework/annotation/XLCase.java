// Stand-in for the XL test framework's case annotation (not served by any registry): a case's shown
// name and whether it runs by itself or needs the tester's input.
package com.alipay.mobile.nebula.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XLCase {
    String name();

    boolean isAuto() default true;
}
