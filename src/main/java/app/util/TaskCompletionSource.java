/*
 * Producer side of a CompletableTask: the owner completes it with setResult or setException, and
 * consumers receive it from getTask typed as TaskResult.
 */
package app.util;

public class TaskCompletionSource<TResult> {
    private final CompletableTask<TResult> task = new CompletableTask<>();

    public TaskCompletionSource() {
    }

    public TaskResult<TResult> getTask() {
        return task;
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }
}
