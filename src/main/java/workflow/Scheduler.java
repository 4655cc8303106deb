package workflow;

/**
 * Base of the parts of a work flow that hand work to the UI thread.
 */
public abstract class Scheduler {

    /** Runs at once when already on the UI thread, else posts to it. */
    public void runOnUiThread(Runnable runnable) {
        if (Global.isMainThread()) {
            runnable.run();
        } else {
            Global.getGlobalHandler().post(runnable);
        }
    }

    public void runOnSubThread(Runnable runnable) {
        Global.getExecutor().execute(runnable);
    }
}
