/*
 * Commits editor changes through apply, which writes to disk asynchronously.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

public class PrefsCompat {
    @TargetApi(9)
    public static void applyAsync(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
