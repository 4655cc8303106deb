/*
 * Hands the inherited refresh() to the shared thread pool so execute() returns at once; the catch
 * covers only submitting the job, not failures inside refresh().
 */
package app.util;

public class BackgroundRefreshTask extends ConfigLoaderBase {


    @Override
    public void execute() {
        try {
            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
