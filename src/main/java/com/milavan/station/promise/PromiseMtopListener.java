/*
 * Abstract listener joining the remote base and cache callback interfaces; onCached does nothing,
 * so a cached response is dropped and subclasses supply the remaining callbacks.
 */
package com.milavan.station.promise;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;

public abstract class PromiseMtopListener implements IRemoteBaseListener, IRemoteCacheListener {

    @Override
    public void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
        // cached responses are ignored
    }
}
