/* Stand-in for the Unicorn renderer's native library hooks (io.unicorn), which no registry serves. */
package io.unicorn.embedding.engine;

/** The renderer's native library; loadListener hears when it has loaded. */
public class NativeLibrary {
    public interface LoadListener {
        void onLoaded();
    }

    public static LoadListener loadListener;
}
