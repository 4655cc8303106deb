/*
 * Callback for an image load, reporting the Uri, its dimensions and two sizes, or the failure.
 */
package app.util;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface ImageLoadListener {
    void onImageLoaded(@NonNull Uri uri, int width, int height, int originalSize, int size);

    void onError(@NonNull Throwable error);
}
