/*
 * Applies a Guava Predicate to an object through a raw, unchecked call.
 */
package app.util;

import com.google.common.base.Predicate;

public final class PredicateUtil {
    public static boolean applyPredicate(Predicate predicate, Object obj) {
        return predicate.apply(obj);
    }
}
