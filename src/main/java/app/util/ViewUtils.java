/*
 * Returns a view's on-screen x and y position in a new two-element array.
 */
package app.util;

import android.view.View;

public class ViewUtils {
    public static int[] getScreenLocation(View v) {
        int[] screenLocation = new int[2];
        v.getLocationOnScreen(screenLocation);
        return screenLocation;
    }
}
