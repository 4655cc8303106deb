/*
 * Wraps a static IntentSanitizer.Builder check of a string as a Predicate, returning its result
 * unchanged.
 */
package app.util;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizeStringPredicate implements Predicate<String>  {

  @Override
  public final boolean test(String value) {
    return IntentSanitizer.Builder.k(value);
  }
}
