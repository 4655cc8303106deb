/*
 * Holds a producer's data and completion callbacks, and reports completion through
 * notifyCompleted, which subclasses call with an exception or null.
 */
package app.util;

public abstract class BaseDataFetcher implements DataProducer {
    ActionHandler dataCallback;
    CompletionListener endCallback;

    private boolean completed;

    @Override
    public final void setEndCallback(CompletionListener callback) {
        this.endCallback = callback;
    }

    @Override
    public ActionHandler getDataCallback() {
        return dataCallback;
    }

    @Override
    public final CompletionListener getEndCallback() {
        return endCallback;
    }

    @Override
    public void setDataCallback(ActionHandler callback) {
        this.dataCallback = callback;
    }

    protected void notifyCompleted(Exception ex) {
        // Once completed is set, later calls return at once, so the end callback fires at most
        // once per instance; if no callback is set at that moment, completion is still marked and
        // nothing is delivered.
        if(completed) {
            return;
        }

        completed = true;
        CompletionListener callback = this.getEndCallback();
        if(callback != null){
            callback.onCompleted(ex);
        }
    }
}
