/*
 * Lets H5 pages and Weex scripts record a UT control hit from a UTModel and tells the caller once
 * it has been sent. Both entry points build the same hit map through toSendMap and send it to the
 * default tracker.
 */
package com.milavan.one.hybrid.ali.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc :
 * 客户数据统计
 *
 */
@CNCHybridModule
public class CNCUserTrack extends BaseCNCHybridModule {
    public static final String ACTION_HIT = "hit";

    /**
     * action is used as the control name, pageName as the page, and param as the hit's properties.
     */
    public static class UTModel {
        public String action;
        public String pageName;
        public HashMap<String, String> param;
    }


    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<String>();
        actions.add(ACTION_HIT);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        UTModel model = getObjFromH5Data(h5Event, UTModel.class);
        // A null decoded model yields failure code 1004 and returns false without sending
        // anything.
        if (model == null) {
            sendResultToH5(h5BridgeContext, HybridResponse.newFailResponse(1004, "UTModel is null!"));
            return false;
        }
        UTAnalytics.getInstance().getDefaultTracker().send(toSendMap(model));
        sendResultToH5(h5BridgeContext, HybridResponse.newSuccessResponse());
        return true;
    }


    /**
     * 点击、曝光事件，使用UT进行埋点
     */
    @JSMethod
    public void hit(UTModel model, JSCallback jsCallback) {
        // Any exception, including one from a null model in toSendMap, is reported as a
        // Native-Exception response instead of a success.
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(toSendMap(model));
            sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            HybridResponse errorResponse = new HybridResponse(false, "Native-Exception", e.toString());
            handleWeexException(e, jsCallback, errorResponse);
        }
    }

    /**
     * 构建要发送的埋点数据
     */
    private Map<String, String> toSendMap(UTModel model) {
        // No empty-name or empty-page checks are made here, unlike UserTrackHelper.click.
        UTHitBuilders.UTControlHitBuilder builder  = new UTHitBuilders.UTControlHitBuilder(model.pageName, model.action);
        builder.setProperties(model.param);
        return builder.build();
    }




}
