// Stand-in for the Mtop business layer's cache listener; the stand-in keeps no cache, so it is
// never called.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IRemoteCacheListener extends MtopListener {
    void onCached(MtopCacheEvent event, BaseOutDo outDo, Object context);
}
