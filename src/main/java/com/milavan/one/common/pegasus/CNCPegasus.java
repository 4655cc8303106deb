/*
 * Exposes tracking calls to Weex scripts as static JS methods, each forwarding straight to
 * PegasusTracker. It registers no H5 actions and turns down every H5 event by returning false.
 */
package com.milavan.one.common.pegasus;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.List;

@CNCHybridModule
public class CNCPegasus extends BaseCNCHybridModule {
    @Override
    public List<String> geH5PluginActions() {
        return null;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }

    @JSMethod
    public static void newFlow(String flowId){
        PegasusTracker.newFlow(flowId);
    }

    @JSMethod
    public static void action(String eventId,String eventPage,String eventLabel){
        // The three-argument form passes null in the tracker's third slot, so the label goes in as
        // the fourth argument.
        PegasusTracker.action(eventId,eventPage,null,eventLabel);
    }

    @JSMethod
    public static void action(String eventId,String eventPage){
        PegasusTracker.action(eventId,eventPage);
    }

    @JSMethod
    public static void actionWithError(String eventId,String eventPage,String errorCode,String errorMsg){
        // No extra data is sent with the error; the last tracker argument is always null.
        PegasusTracker.actionWithError(eventId,eventPage,errorCode,errorMsg,null);
    }
}
