/*
 * Lets both Weex and H5 pages make UrlRouterManager pull the router configuration again, answering
 * each caller with a success response, or a failure response on the Weex path.
 */
package com.milavan.one.common.urlrouter;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCRouter extends BaseCNCHybridModule {

    public static final String Tag = "CNCRouter";

    public static final String ACTION_PULLCONFIG = "pullConfig";


    /**
     * Runs off the UI thread. A thrown exception becomes a failure response with code 1006 and the
     * exception's message, so it is not passed on to Weex.
     */
    @JSMethod(uiThread = false)
    public void pullConfig(JSCallback jsCallback) {
        try {
            UrlRouterManager.getInstance().pullConfig();
            sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(jsCallback,
                    HybridResponse.newFailResponse(1006, e.getMessage()));
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_PULLCONFIG);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        UrlRouterManager.getInstance().pullConfig();
        sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
        return true;
    }

}
