/*
 * Creates a WindowInsets.Builder seeded with the values of existing insets.
 */
package app.util;

import android.view.WindowInsets;

public final class InsetsBuilders {
    public static WindowInsets.Builder createInsetsBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
