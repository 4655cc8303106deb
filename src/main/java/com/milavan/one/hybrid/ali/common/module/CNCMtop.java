/*
 * Exposes Mtop requests to both H5 pages and Weex scripts, forwarding each call to
 * MtopHelper.request and returning its response object through the caller's bridge.
 */
package com.milavan.one.hybrid.ali.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.ali.common.HybridCallback;
import com.milavan.one.hybrid.ali.common.helper.MtopHelper;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc :
 * Mtop 外部模块
 *
 */
@CNCHybridModule
public class CNCMtop extends BaseCNCHybridModule {

    private static final String ACTION_MTOP_REQUEST = "request";

    @Override
    public List<String> geH5PluginActions() {
        ArrayList result = new ArrayList();
        result.add(ACTION_MTOP_REQUEST);
        return result;
    }

    /**
     * Every H5 event reaching this module is treated as a request, whatever its action; it returns
     * true at once and the result reaches the page later through the bridge context.
     */
    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        final H5BridgeContext bridgeContext = h5BridgeContext;
        MtopHelper.request(getObjFromH5Data(h5Event, MtopHelper.Param.class), new HybridCallback() {
            @Override
            public void invoke(Object object) {
                sendResultToH5(bridgeContext, object);
            }
        });
        return true;
    }

    @JSMethod
    public void request(MtopHelper.Param params, final JSCallback callback) {
        // Only exceptions thrown while building and starting the call are caught here and reported
        // as a Native-Exception response; failures of the request itself arrive through the
        // callback with success false.
        try {
            MtopHelper.request(params, new HybridCallback() {
                @Override
                public void invoke(Object ret) {
                    callback.invoke(ret);
                }
            });
        } catch (Exception e) {
            HybridResponse errorResponse = new HybridResponse(false, "Native-Exception", e.toString());
            handleWeexException(e, callback, errorResponse);
        }
    }

}
