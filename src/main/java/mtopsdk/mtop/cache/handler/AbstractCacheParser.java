/*
 * Base for cache parsers whose parse implementations hand their callbacks to submitCallbackTask
 * for delivery.
 */
package mtopsdk.mtop.cache.handler;

import android.os.Handler;

import mtopsdk.mtop.domain.ResponseSource;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public abstract class AbstractCacheParser implements ICacheParser {

    @Override
    public abstract void parse(ResponseSource responseSource, Handler handler);

    /**
     * A null handler falls back to the SDK callback executor, keyed by this parser's hashCode.
     */
    void submitCallbackTask(Handler handler, Runnable runnable){
        if(handler != null){
            handler.post(runnable);
        }else{
            MtopSDKThreadPoolExecutorFactory.submitCallbackTask(this.hashCode(), runnable);
        }
    }
}
