/*
 * Embeds a live-push view in a web page and relays traffic between the page and that view. getView
 * asks H5BeeLivePushFactory for a push view, under a key made from the view id and the element id.
 * It wires in the listener and tells the page it can render. Render messages merge JSON settings
 * into one retained LivePushConfig and hand it to the view, while action messages map onto view
 * controls and answer through the bridge context. Listener callbacks send state, error and network
 * events back to the page, tagged with the element key. getView must run first, or render,
 * messages and callbacks are ignored.
 */
package com.alipay.mobile.beehive.live.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.live.config.LivePushConfig;
import com.alipay.mobile.beehive.live.listeners.ILiveListener;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.beehive.live.view.BeeLivePushView;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

/**
 * Used by H5BeeLivePushView for every mode except "RTC"; the constructor flag is true only for
 * "R-RTC".
 */
public class BeeLivePushViewWorker extends H5BaseEmbedView {

    /**
     * Null until getView runs; later getView calls replace it, and the listener always reads the
     * current value.
     */
    private BeeLivePushView livePushView;

    /**
     * Set only when onWebViewPause paused a view that was pushing, so onWebViewResume resumes that
     * case alone and leaves a push the page paused itself still paused.
     */
    private boolean pausedByWebView = false;

    /**
     * Fixed at construction and passed to each created push view through setIsRRtcMode.
     */
    private boolean rtcMode;

    /**
     * One instance reused across render calls; parseConfigJson overwrites its fields in place, so
     * most keys missing from a later render keep their earlier values.
     */
    private LivePushConfig liveConfig = new LivePushConfig();

    public BeeLivePushViewWorker(boolean isRtcMode){
        LogUtils.info("H5BeeLivePushView", "H5BeeLivePushView, Construct, isRtcMode=" + isRtcMode);
        rtcMode = isRtcMode;
    }

    /**
     * Returns null when the context is gone, without creating a view or telling the page.
     */
    @Override
    public View getView(int i, int i1, String viewId, String type, Map<String, String> params) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "getView, viewId=" + viewId + ", mType=" + type + ", dimension=" + i + "x" + i1 + ", params="+params);
        Context context = this.mContext.get();
        if(context == null){
            return null;
        }

        // Stays empty when params is null or has no "id"; that empty key is then stored on the
        // view and reported in every event.
        String elementId = "";
        if (params != null){
            if(params.containsKey("id")){
                elementId = params.get("id");
            }
        }

        // 创建推流view
        String playerViewKey = (params != null && params.containsKey("id")) ? viewId + "_" + params.get("id") : viewId; // 加上element元素的标识，以示区分
        // For example, viewId "v1" with id "p2" gives key "v1_p2"; onEmbedViewDestory rebuilds the
        // same key to destroy it.
        livePushView = H5BeeLivePushFactory.getInstance().createPushView(context, playerViewKey);
        livePushView.setKey(elementId);
        // The listener is attached before the view is returned, so state changes raised right
        // after creation already reach the page.
        livePushView.setLiveListener(liveListener);
        livePushView.setIsRRtcMode(rtcMode);

        // 通知web侧可以渲染，消息中带上html中的element标识
        JSONObject json = new JSONObject();
        json.put("elementid", elementId);
        // The page gets the bare element id here, matching the "element" field of later events.
        sendMsgToWeb("nbcomponent.canrender", json );

        return livePushView;
    }

    /**
     * Logs only; no restore view is offered.
     */
    @Override
    public View getSpecialRestoreView(int i, int i1, String s, String s1, Map<String, String> map) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "getSpecialRestoreView, viewId=" + s + ", mType=" + s1 + ", dimension=" + i + "x" + i1 + ", params="+map);
        return null;
    }

    @Override
    public void onEmbedViewAttachedToWebView(int i, int i1, String viewId, String type, Map<String, String> params) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewAttachedToWebView, viewId=" + viewId + ", mType=" + type + ", dimension=" + i + "x" + i1 + ", params="+params);
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int i, int i1, String viewId, String type, Map<String, String> params) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewDetachedFromWebView, viewId=" + viewId + ", mType=" + type + ", dimension=" + i + "x" + i1 + ", params="+params);
    }

    /**
     * Destroys the factory view under the same composite key, but livePushView keeps its
     * reference, so later pause or message calls still reach that object.
     */
    @Override
    public void onEmbedViewDestory(int i, int i1, String viewId, String type, Map<String, String> params) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewDestory, viewId=" + viewId + ", mType=" + type + ", dimension=" + i + "x" + i1 + ", params="+params);
        // 销毁推流view
        if (params != null){
            if(params.containsKey("id")){
                viewId = viewId + "_" + params.get("id"); // same as that in getView
            }
        }
        H5BeeLivePushFactory.getInstance().destroyPushView(viewId);
    }

    /**
     * Parameter changes are only logged; settings reach the view through onReceivedRender instead.
     */
    @Override
    public void onEmbedViewParamChanged(int i, int i1, String viewId, String type, Map<String, String> params, String[] strings, String[] strings1) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewParamChanged, viewId=" + viewId + ", mType=" + type + ", dimension=" + i + "x" + i1 + ", params="+params + ", name="+strings + ", value="+strings1);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int i, int i1, String viewId, String type, Map<String, String> params, int i2) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onEmbedViewVisibilityChanged, viewId=" + viewId + ", mType=" + type + ", dimension=" + i + "x" + i1 + ", params="+params+", reason="+i2);
    }

    /**
     * Resumes only when the flag shows this class did the pausing, and clears it first so a second
     * resume does nothing.
     */
    @Override
    public void onWebViewResume() {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onWebViewResume");
        if (pausedByWebView){
            pausedByWebView = false;
            if (livePushView != null){
                livePushView.resume();
            }
        }
    }

    /**
     * A view that is not pushing is left alone and the flag stays false, so the matching resume
     * will not start it.
     */
    @Override
    public void onWebViewPause() {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onWebViewPause");
        if (livePushView != null){
            if (livePushView.isPushing()){
                livePushView.pause();
                pausedByWebView = true;
            }
        }
    }

    /**
     * Only logs; the push view is torn down in onEmbedViewDestory.
     */
    @Override
    public void onWebViewDestory() {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onWebViewDestroy");
    }

    /**
     * Without a view it returns before replying, so the bridge context gets no result. Otherwise
     * the steps run in order: app info, then config parsing, then setLiveConfig, then success.
     * Success is sent even if parsing failed part way, because parseConfigJson catches its own
     * exceptions.
     */
    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.info("H5BeeLivePushView[DOWN]", "onReceivedRender, jsonObject="+jsonObject);
        if (livePushView == null){
            LogUtils.error("H5BeeLivePushView", "onReceivedRender, playerView is null!");
            return;
        }
        // Both stay empty when there is no page, the page is gone, or its params lack the key.
        String appId = "";
        String appVersion = "";
        if (this.mH5Page != null) {
            H5Page page = this.mH5Page.get();
            if (page != null) {
                Bundle sourceParams = page.getParams();
                appId = H5Utils.getString(sourceParams, "appId");
                appVersion = H5Utils.getString(sourceParams, "appVersion");
            }
        }
        LogUtils.info("H5BeeLivePushView", "onReceivedRender, appId="+appId+", appVersion="+appVersion);
        livePushView.setAppInfo(appId, appVersion);
        // 解析数据来更新具体配置信息
        parseConfigJson(jsonObject);
        // The same liveConfig object is passed on every render, now holding the merged values.
        livePushView.setLiveConfig(liveConfig);
        // 成功回调
        notifySuccess(h5BridgeContext);
    }

    /**
     * 当web侧有消息时触发插件层的处理
     * @param key h5中调用invoke的key标识
     * @param json 参数信息
     * @param callback 用于回传结果的bridge上下文
     */
    @Override
    public void onReceivedMessage(String key, JSONObject json, H5BridgeContext callback) {

        // An empty key or a missing view returns without a bridge reply. Unknown keys hit the
        // default branch and still get {"success": true}. An exception from any view call gets
        // {"success": false} instead.
        LogUtils.info("H5BeeLivePushView[DOWN]", "onReceivedMessage, actionType="+key+", data="+json);
        if (TextUtils.isEmpty(key)){
            return;
        }

        if (livePushView == null){
            return;
        }

        try{
            switch (key){
                case "start":
                    livePushView.start();
                    break;
                case "stop":
                    livePushView.stop();
                    break;
                case "pause":
                    livePushView.pause();
                    break;
                case "resume":
                    livePushView.resume();
                    break;
                case "switchCamera":
                    livePushView.switchCamera();
                    break;
                case "snapshot":
                    livePushView.snapShot();
                    break;
                case "toggleTorch":
                    livePushView.toggleTorch();
                    break;
                default:
                    break;
            }

            // 成功回调
            notifySuccess(callback);
        }catch (Exception e){
            LogUtils.exception("H5BeeLivePushView", e);
            if (callback != null){
                JSONObject result = new JSONObject();
                result.put("success", false);
                callback.sendBridgeResult(result);
            }
        }

    }


    /**
     * json must be non-null, because its toJSONString call runs before the try.
     */
    private void parseConfigJson(JSONObject json){

        LogUtils.info("H5BeeLivePushView[DOWN]", "parseConfigJson, jsonObject="+json.toJSONString());

        try {
            /* 解析json字段，更新配置项 */
            liveConfig.businessId = getStringConfig(json, "business-id", "NBLivePushComponent");
            liveConfig.url = getStringConfig(json, "url", "");
            liveConfig.mode = getStringConfig(json, "mode", liveConfig.mode);
            liveConfig.autoPush = getBooleanConfig(json, "autopush", liveConfig.autoPush);
            liveConfig.muted = getBooleanConfig(json, "muted", liveConfig.muted);
            liveConfig.enableCamera = getBooleanConfig(json, "enableCamera", liveConfig.enableCamera);
            liveConfig.autoFocus = getBooleanConfig(json, "autoFocus", liveConfig.autoFocus);
            liveConfig.orientation = getStringConfig(json, "orientation", liveConfig.orientation);
            // Beauty also resets when absent, and is scaled by ten: 0.5 becomes 5.0, and a missing
            // key gives 0.
            liveConfig.beauty = getFloatConfig(json, "beauty", 0) * 10;
            liveConfig.aspect = getStringConfig(json, "aspect", liveConfig.aspect);
            liveConfig.minBitrate = getStringConfig(json, "minBitrate", liveConfig.minBitrate);
            liveConfig.maxBitrate = getStringConfig(json, "maxBitrate", liveConfig.maxBitrate);
            liveConfig.whiteness = getFloatConfig(json, "whiteness", liveConfig.whiteness);
            liveConfig.waitingImage = getStringConfig(json, "waiting-image", liveConfig.waitingImage);
            liveConfig.waitingImageHash = getStringConfig(json, "waiting-image-hash", liveConfig.waitingImageHash);
            liveConfig.zoom = getFloatConfig(json, "zoom", liveConfig.zoom);
            liveConfig.backgroundMute = getBooleanConfig(json, "backgroundMute", liveConfig.backgroundMute);
            liveConfig.bitrate = getStringConfig(json, "bitrate", liveConfig.bitrate);
            liveConfig.devicePosition = getStringConfig(json, "devicePosition", "front");
        }catch (Exception e){
            LogUtils.exception("H5BeeLivePushView", e);
        }
    }

    /**
     * defaultVal is kept when the key is absent or conversion throws; the exception is logged, not
     * rethrown.
     */
    private static boolean getBooleanConfig(JSONObject json, String key, boolean defaultVal){
        boolean ret = defaultVal;
        try{
            if (json.containsKey(key)){
                ret = json.getBooleanValue(key);
            }
        }catch (Exception e){
            LogUtils.exception("H5BeeLivePushView", e);
        }

        return ret;
    }

    /**
     * Same rule as getBooleanConfig: an absent key or a failed conversion returns defaultVal.
     */
    private static float getFloatConfig(JSONObject json, String key, float defaultVal){
        float ret = defaultVal;
        try{
            if (json.containsKey(key)){
                ret = json.getFloatValue(key);
            }
        }catch (Exception e){
            LogUtils.exception("H5BeeLivePushView", e);
        }

        return ret;
    }

    /**
     * A present key goes through fastjson's getString, which turns non-string values into text (a
     * number 800 becomes "800") and returns null, not defaultVal, for a JSON null.
     */
    private static String getStringConfig(JSONObject json, String key, String defaultVal){
        String ret = defaultVal;
        try{
            if (json.containsKey(key)){
                ret = json.getString(key);
            }
        }catch (Exception e){
            LogUtils.exception("H5BeeLivePushView", e);
        }

        return ret;
    }

    /**
     * No snapshot bitmap is produced; the method returns null.
     */
    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> map) {
        return null;
    }

    /**
     * Does nothing for a null context; otherwise replies {"success": true}.
     */
    private static void notifySuccess(H5BridgeContext bridgeContext){
        if (bridgeContext != null){
            LogUtils.info("H5BeeLivePushView", "notifySuccess");
            JSONObject result = new JSONObject();
            result.put("success", true);
            bridgeContext.sendBridgeResult(result);
        }
    }

    /**
     * Drops the message silently when the page is gone or has no bridge; no reply callback is
     * registered.
     */
    private void sendMsgToWeb(String key, JSONObject json){
        H5Page h5page = this.mH5Page.get();
        if( h5page != null ) {
            H5Bridge bridge = h5page.getBridge();
            if( bridge != null)
            {
                bridge.sendToWeb(key, json, null);
            }
        }
    }

    /**
     * Intentionally empty: there is no preparation before a snapshot.
     */
    @Override
    public void triggerPreSnapshot() {

    }

    /**
     * Each callback wraps its payload as {"data": {"element": key, ...}} and sends a named event.
     * Nothing is sent while livePushView is null.
     */
    private ILiveListener liveListener = new ILiveListener() {
        @Override
        public void onLiveStateChanged(int code) {
            LogUtils.debug("H5BeeLivePushView[UP]", "onLiveStateChanged, code="+code);
            // 将状态回调给web侧
            if (livePushView == null){
                LogUtils.error("H5BeeLivePushView", "onLiveStateChanged, livePushView is null!");
                return;
            }

            JSONObject jsonObject = new JSONObject();
            JSONObject jsonData = new JSONObject();
            jsonData.put("element", livePushView.getKey());
            jsonData.put("code", code);
            jsonObject.put("data", jsonData);
            LogUtils.info("H5BeeLivePushView", "onLiveStateChanged, json="+jsonObject.toJSONString());

            sendMsgToWeb("nbcomponent.live-pusher.onChangeState", jsonObject );
        }

        @Override
        public void onError(int code, String s) {
            LogUtils.error("H5BeeLivePushView[UP]", "onError, code="+code);
            // 将状态回调给web侧
            if (livePushView == null){
                LogUtils.error("H5BeeLivePushView", "onError, livePushView is null!");
                return;
            }

            JSONObject jsonObject = new JSONObject();
            JSONObject jsonData = new JSONObject();
            jsonData.put("element", livePushView.getKey());
            // The error code goes under "error", and "errorMessage" is added only when a message
            // is present.
            jsonData.put("error", code);
            if( s != null ) {
                jsonData.put("errorMessage", s);
            }

            jsonObject.put("data", jsonData);
            LogUtils.error("H5BeeLivePushView", "onError, json="+jsonObject.toJSONString());

            sendMsgToWeb("nbcomponent.live-pusher.onError", jsonObject );
        }

        @Override
        public void onNetStatusChanged(int code) {
            LogUtils.debug("H5BeeLivePushView[UP]", "onNetStatusChanged, code="+code);

            if (livePushView == null){
                LogUtils.error("H5BeeLivePushView", "onNetStatusChanged, livePushView is null!");
                return;
            }

            JSONObject jsonObject = new JSONObject();
            JSONObject jsonData = new JSONObject();
            jsonData.put("element", livePushView.getKey());
            JSONObject jsonInfo = new JSONObject();
            // Network status is nested one level deeper, as data.info.status.
            jsonInfo.put("status",  code);
            jsonData.put("info", jsonInfo);
            jsonObject.put("data", jsonData);
            LogUtils.error("H5BeeLivePushView", "onNetStatusChanged, json="+jsonObject.toJSONString());

            sendMsgToWeb("nbcomponent.live-pusher.onNetStatus", jsonObject );
        }
    };

}
