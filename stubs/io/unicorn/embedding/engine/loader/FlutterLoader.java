/* Stand-in for the Unicorn renderer's engine loader (io.unicorn), which no registry serves. */
package io.unicorn.embedding.engine.loader;

import android.content.Context;
import android.util.Log;

/**
 * Starts the renderer engine. The native engine is not part of this build, so initialization
 * reports that and NativeLibrary.loadListener is never told the library loaded.
 */
public class FlutterLoader {
    public static class Settings {
    }

    private boolean mStarted;

    public void startInitialization(Context applicationContext, Settings settings, boolean async) {
        if (!mStarted) {
            mStarted = true;
            Log.w("FlutterLoader", "renderer engine unavailable; native library not loaded");
        }
    }
}
