/*
 * Callback for chunked data: onData gets a named chunk's bytes and size, and onResult gets an id's
 * result; either array may be null.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DataCallback2 {

    void onData(@NonNull String chunkName, @Nullable byte[] data, int sz);

    void onResult(int chunkId, @Nullable byte[] result);
}
