package app.util;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Tests a Uri against the given value through IntentSanitizer.
 */
public final class UriPredicate implements Predicate<Uri> {
  public final String action;


  public UriPredicate(String action) {
    this.action = action;
  }


  @Override
  public boolean test(Uri uri) {
    // The whole test is delegated to IntentSanitizer.Builder.d with the stored action and the uri.
    return IntentSanitizer.Builder.d(action, uri);
  }
}
