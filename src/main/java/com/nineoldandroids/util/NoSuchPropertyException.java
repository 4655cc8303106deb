/*
 * Unchecked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package com.nineoldandroids.util;

import com.taobao.verify.Verifier;

public class NoSuchPropertyException extends RuntimeException {

    // verifier injection
    static Class injectedClass = Boolean.TRUE.booleanValue()?String.class:Verifier.class;


}
