// Stand-in for the Mtop gateway SDK's "answer from cache" event; the stand-in has no cache, so
// nothing raises it.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopCacheEvent extends MtopFinishEvent {
    public MtopCacheEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
    }
}
