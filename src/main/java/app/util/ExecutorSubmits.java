package app.util;

import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Guava's ListeningExecutorService returns ListenableFuture instances behind these raw Future
 * types.
 */
public final class ExecutorSubmits {

  /** Submits a {@code Callable} to the executor. */
  public static Future submitCallable(ListeningExecutorService executor, Callable callable) {
    return executor.submit(callable);
  }

  /** Submits a {@code Runnable} to the executor. */
  public static Future submitRunnable(ListeningExecutorService executor, Runnable runnable) {
    return executor.submit(runnable);
  }

  /** Submits a {@code Runnable} to the executor with the given result. */
  public static Future submitRunnableWithResult(
      ListeningExecutorService executor, Runnable runnable, Object result) {
    // The future's get() yields this result once the runnable completes.
    return executor.submit(runnable, result);
  }
}
