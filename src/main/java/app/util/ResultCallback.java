/*
 * Callback receiving one non-null result, annotated for a worker thread.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface ResultCallback<T> {

    @WorkerThread
    void onResult(@NonNull T result);

}
