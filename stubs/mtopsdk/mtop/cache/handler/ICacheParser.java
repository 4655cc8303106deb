// Stand-in for the Mtop gateway SDK's cache parser contract (first commit: AbstractCacheParser).
package mtopsdk.mtop.cache.handler;

import android.os.Handler;

import mtopsdk.mtop.domain.ResponseSource;

public interface ICacheParser {
    void parse(ResponseSource responseSource, Handler handler);
}
