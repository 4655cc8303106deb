/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a MUS module method callable from JS. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MUSMethod {
    boolean uiThread() default false;
}
