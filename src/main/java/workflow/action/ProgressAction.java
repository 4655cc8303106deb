package workflow.action;

import workflow.Scheduler;

/**
 * Support your progress by create a ProgressAction in the Work Flow Chain
 *
 * @param <T> parent's call(T) return value
 * @param <P> the progress's type
 * @param <R> the result's type of your's
 */
public abstract class ProgressAction<T, P, R> extends Scheduler implements ResultAction<T, R> {

    public abstract void progressOnUI(P progress);

    /**
     * Hands the value to progressOnUI through runOnUiThread; progress is final so the Runnable can
     * capture it.
     */
    public void publishProgress(final P progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressOnUI(progress);
            }
        });
    }

    /**
     * do not handle the result
     */
    @Override
    public void resultOnUI(R result) {
    }
}
