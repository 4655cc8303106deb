/*
 * Returns a new ICU SimpleDateFormat, with default pattern and locale, on each call.
 */
package app.util;

import android.icu.text.SimpleDateFormat;

public final class DateFormatFactory {

  public static SimpleDateFormat newFormatter() {
    return new SimpleDateFormat();
  }
}
