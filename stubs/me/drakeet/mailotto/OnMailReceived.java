/* Stand-in for the Mailotto in-app mail library (me.drakeet.mailotto), which no registry serves: only the members this project calls. */
package me.drakeet.mailotto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a one-argument method (a Mail or a Mail subclass) that receives mails. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMailReceived {
}
