// Stand-in for the Aliyun OSS Android SDK's running request.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
    private final Future<T> future;

    public OSSAsyncTask(Future<T> future) {
        this.future = future;
    }

    public void waitUntilFinished() {
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException ignored) {
        }
    }

    public void cancel() {
        future.cancel(true);
    }

    public boolean isCanceled() {
        return future.isCancelled();
    }

    public boolean isCompleted() {
        return future.isDone();
    }
}
