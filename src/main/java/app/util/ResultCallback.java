package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface ResultCallback {

    /**
     * Runs on a worker thread, so post any UI work to the main thread.
     */
    @WorkerThread
    void onResult(@NonNull CoapResult coapResult);

}
