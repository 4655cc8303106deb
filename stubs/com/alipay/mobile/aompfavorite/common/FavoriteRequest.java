// Stand-in for the mini-app favorites request (not served by any registry): a page's favorites call
// with its parameters, the user and business it is for, the bridge event and the context to answer.
package com.alipay.mobile.aompfavorite.common;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

public class FavoriteRequest<P> {
    public P param;
    public String userId;
    public String biz;
    public H5Event event;
    public H5BridgeContext bridgeContext;
}
