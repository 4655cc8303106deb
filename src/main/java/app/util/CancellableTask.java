/*
 * Generic task contract: callers can cancel it, and it receives its TaskResult on completion.
 */
package app.util;

/**
 * Cancellable task
 */
public interface CancellableTask<TResult> {

  /**
   * 取消本次调用
   */
  void cancel();

  void onComplete(TaskResult<TResult> result);
}
