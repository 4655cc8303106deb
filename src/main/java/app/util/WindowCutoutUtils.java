/*
 * Writes the given cutout mode directly into the window layout parameters.
 */
package app.util;

import android.view.WindowManager;

public final class WindowCutoutUtils {
   public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int cutoutMode) {
      layoutParams.layoutInDisplayCutoutMode = cutoutMode;
   }
}
