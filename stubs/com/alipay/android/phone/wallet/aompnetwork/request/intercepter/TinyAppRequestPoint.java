// Stand-in for the mini-app network module's request extension point (not served by any registry):
// asked before a mini-app request goes out; true means the extension answers the call itself.
package com.alipay.android.phone.wallet.aompnetwork.request.intercepter;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface TinyAppRequestPoint extends Extension {
    Boolean shouldInterceptRequest(App app, JSONObject params, BridgeCallback callback);
}
