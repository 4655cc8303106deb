/*
 * Holds one static method whose body ignores both its arguments.
 */
package app.util;

import com.milavan.joystick.widgets.CommonDialog;

public final class DialogActionHelper {

  /** No-op. */
  public static void attachListener(CommonDialog.OnActionListener listener, CommonDialog dialog) {
  }
}
