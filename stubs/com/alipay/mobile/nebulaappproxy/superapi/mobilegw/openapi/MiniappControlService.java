// Stand-in for the mini-app gateway's RPC facade (not served by any registry): fetches a url on the
// app's behalf through the gateway.
package com.alipay.mobile.nebulaappproxy.superapi.mobilegw.openapi;

import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.MiniappProxyRequestPB;
import com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model.MiniappProxyResultPB;

public interface MiniappControlService {
    MiniappProxyResultPB miniappProxy(MiniappProxyRequestPB request);
}
