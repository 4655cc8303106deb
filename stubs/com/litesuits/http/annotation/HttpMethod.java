/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.annotation;

import com.litesuits.http.request.param.HttpMethods;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The HTTP method of a parameter model. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface HttpMethod {
    HttpMethods value();
}
