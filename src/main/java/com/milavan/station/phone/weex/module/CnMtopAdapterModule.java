/*
 * Script-callable module that passes each request string and its callback to a newly created
 * WXMtopRequest, which sends it with the instance's context.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.station.phone.weex.module.mtop.WXMtopRequest;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CnMtopAdapterModule extends WXModule {

    @JSMethod
    public void request(String requestData, JSCallback jsCallback) {
        WXMtopRequest request = new WXMtopRequest();
        request.send(mWXSDKInstance.getContext(), requestData, jsCallback);
    }

}
