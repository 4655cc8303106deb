/*
 * Defines a marker annotation for methods that carries no values; runtime retention keeps it
 * readable from a Method object through reflection.
 */
package android.taobao.windvane.jsbridge;

import com.taobao.verify.Verifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识WindVane内所有可供JS调用的方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface WindVaneInterface {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
