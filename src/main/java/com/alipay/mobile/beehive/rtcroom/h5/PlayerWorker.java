/*
 * Supplies an embedded web view backed by a player view that a PusherWorker holds, fetched by id
 * when the container asks for it; bridge messages and render calls are acknowledged with success
 * and their data ignored.
 */
package com.alipay.mobile.beehive.rtcroom.h5;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.Map;

public class PlayerWorker extends BeeBaseEmbedView {
    private static final String TAG = "PlayerWorker";

    private PusherWorker mManager;
    private String mId;

    public PlayerWorker(PusherWorker manager, String id) {
        mManager = manager;
        mId = id;
    }
    
    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        View view = null;
        // With no manager the view stays null, which is still logged and returned.
        if (mManager != null) {
            view = mManager.getPlayerView(mId);
        }
        LogUtils.debug(TAG, "getView return = " + view + ", target id = " + mId);
        return view;
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject data, H5BridgeContext bridgeContext) {
        // Replies success whatever the action type.
        bridgeContext.sendSuccess();
    }

    @Override
    public void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext) {
        bridgeContext.sendSuccess();
    }

}
