/*
 * Lets script pages open, reopen and close a shared long-lived push connection and receive its
 * messages as window events. connect reads a channel from its JSON argument and first sets up the
 * LongConnectionManager singleton. On the first call it initializes the singleton with a WebSocket
 * address; if the connection has since dropped it reconnects instead. It then subscribes this
 * module to the default EventBus. EventBus hands each LongConnectionEvent to onEvent, which
 * forwards it to the page, and onDestroy unsubscribes so a destroyed page gets no more events.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import de.greenrobot.event.EventBus;

import app.util.LongConnectionEvent;
import app.util.LongConnectionManager;

public class MUSLongConnectionModule extends MUSModule {

    public static final String TAG = "longConnection";

    public MUSLongConnectionModule(String musInstance, MUSDKInstance instance) {
        super(musInstance, instance);
    }

    @MUSMethod
    public void connect(String args) {
        // Stays empty when args is not valid JSON or has no channel; the parse error is only
        // logged and connection setup still goes ahead.
        String channelId = "";
        try {
            JSONObject jsonObject = JSON.parseObject(args);
            channelId = jsonObject.getString("channel");
        } catch (Exception e) {
            TLogWrapper.loge(TAG, "-connect-",
                    "参数解析异常：" + Log.getStackTraceString(e));
        }
        String TAG = "channel";
        String msg = TAG + channelId;
        if (!LongConnectionManager.getInstance().isInitialized()) {
            String defaultURL = "ws://push-channel.example/";
            // The remote config value under networkConfig/websocketDomain is used when present,
            // falling back to defaultURL otherwise.
            String configURL = OrangeConfigUtil.getConfig("networkConfig",
                    "websocketDomain", defaultURL);
            // On the PRE stage the configured address is replaced by a fixed pre-release endpoint.
            if (StationFoundation.getInstance().getStage() == Stage.PRE) {
                configURL = "ws://pre-push-channel.example/";
            }
            LongConnectionManager.getInstance().init(configURL);
        } else if (!LongConnectionManager.getInstance().isConnected()) {
            LongConnectionManager.getInstance().reconnect();
        }
        // Checking first lets connect and registerListener both be called without double
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @MUSMethod
    public void registerListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            TLogWrapper.logi("PushManager", "-LongConnectionEvent-", "registerListener");
        }
    }

    @MUSMethod
    public void disconnect() {
        // close is skipped when not connected, so repeated disconnect calls do nothing extra.
        if (LongConnectionManager.getInstance().isConnected()) {
            LongConnectionManager.getInstance().close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @MUSMethod
    public void publish(String args, MUSCallback callback) {

    }

    /**
     * EventBus finds this handler by its onEvent name and calls it on the posting thread; it
     * returns early once the module has no instance to dispatch to.
     */
    public void onEvent(@NonNull LongConnectionEvent event) {
        if (this.getInstance() == null) {
            return;
        }
        TLogWrapper.logi("PushManager", "-LongConnectionEvent-"
                , "msg: " + event.msg + " channelId: " + event.channelId + " bothBroken: " + event.bothBroken);
        JSONObject data = new JSONObject();
        data.put("channelId", event.channelId);
        data.put("message", event.message);
        data.put("bothBroken", event.bothBroken);
        // event.msg becomes the window event name the page listens for, and the payload carries
        // channelId, message and bothBroken.
        this.getInstance().dispatchEvent(MUSEventTarget.MUS_WINDOW_TARGET, event.msg, data);
    }
}
