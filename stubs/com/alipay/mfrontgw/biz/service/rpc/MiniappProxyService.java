// Stand-in for the mini-app HTTP proxy RPC facade (not served by any registry): sends a mini-app's
// HTTP request through the mPaaS gateway. Proxies come from an RpcService; none is registered here.
package com.alipay.mfrontgw.biz.service.rpc;

import com.alipay.mfrontgw.biz.gateway.model.MiniappHttpProxyRequestPB;
import com.alipay.mfrontgw.biz.gateway.model.MiniappHttpProxyResponsePB;

public interface MiniappProxyService {
    MiniappHttpProxyResponsePB httpRequestProxy(MiniappHttpProxyRequestPB request);
}
