/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The request url of a parameter model; "{name}" parts are filled from @HttpReplace fields. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface HttpUri {
    String value();
}
