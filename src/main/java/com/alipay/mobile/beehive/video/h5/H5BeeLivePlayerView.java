/*
 * An H5 embed view for a live-player element: it gives the host one FrameLayout wrapper and fills
 * it with a worker embed view chosen by the element's mode. getView and onReceivedRender both read
 * the mode, plus userId and feedId from the query of the element's src URL, and pass them to
 * pendingCreateWorker. That method rebuilds the worker only when the mode differs from the stored
 * one. The remaining lifecycle, surface, snapshot and message callbacks go to the current worker,
 * or are only logged when there is none. Messages to the page go through the page's bridge.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.HashMap;
import java.util.Map;

public class H5BeeLivePlayerView extends H5BaseEmbedView {

    private static final String TAG = "H5BeeLivePlayerView";
    /**
     * Params from the latest getView; pendingCreateWorker uses them to build a new worker's view
     * and to destroy the old worker.
     */
    private Map<String, String> mParams;
    private String mType;
    private int mHeight;
    /**
     * Delegate for most callbacks; null until pendingCreateWorker builds one, and also null after
     * an RTC mode arrives without userId or feedId.
     */
    private H5BaseEmbedView mWorker;
    private int mWidth;
    private String mViewId;
    private String mElementId;
    /**
     * Mode the current worker was built for; it starts null, so the first pendingCreateWorker call
     * always builds a worker.
     */
    private String mMode;

    /**
     * The single view handed to the host; worker views are swapped inside it, so the host keeps
     * one container across mode changes.
     */
    private FrameLayout wrapper;


    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        // Stored before pendingCreateWorker runs, because it builds the worker's view from these
        // fields rather than from its own arguments.
        this.mWidth = width;
        this.mHeight = height;
        this.mViewId = viewId;
        this.mType = type;
        this.mParams = params;

        if (mParams != null) {
            mElementId = mParams.get("id");
        }

        // Created only once, so repeated getView calls return the same container.
        if (null == wrapper) {
            wrapper = new FrameLayout(mContext.get());
        }

        // The worker's view is added to the wrapper before the page is told it can render.
        pendingCreateWorkerInGetView(params);
        notifyCanRender(params);
        return wrapper;
    }

    private void pendingCreateWorkerInGetView(Map<String, String> params) {
        LogUtils.f(TAG, "pendingCreateWorkerInGetView###");
        String mode = null;
        String uid = null;
        String feedId = null;
        if (null != params) {
            mode = params.get("mode");
        }
        Map<String, String> urlParams = getUrlParams(params);
        if (null != urlParams) {
            uid = urlParams.get("userId");
            feedId = urlParams.get("feedId");
        }
        pendingCreateWorker(mode, uid,feedId, "getView");
    }

    private void notifyCanRender(Map<String, String> params) {
        LogUtils.f(TAG, "notifyCanRender###");

        // With null params the message carries an empty object and no elementid.
        JSONObject object = new JSONObject();
        if (null != params) {
            object.put("elementid", params.get("id"));
        }
        sendMsgToH5("nbcomponent.canrender", object, null);
    }

    // 给 h5send 消息到h5页面
    private void sendMsgToH5(String msgType, JSONObject msgData, H5CallBack h5CallBack) {
        // If the page reference is cleared or the page has no bridge, the message is dropped
        // without logging.
        H5Page h5Page = mH5Page.get();
        if (null != h5Page) {
            H5Bridge bridge = h5Page.getBridge();
            if (null != bridge) {
                bridge.sendToWeb(msgType, msgData, h5CallBack);
            }
        }
    }

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params) {
        // Forwards the host's current arguments, not the fields stored in getView.
        if(mWorker != null){
            mWorker.onEmbedViewAttachedToWebView(width, height, viewId, type, params);
        }else{
            LogUtils.f(TAG,"onEmbedViewAttachedToWebView### worker null.");
        }

    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> params) {
        if(mWorker != null){
            mWorker.onEmbedViewDetachedFromWebView(width, height, viewId, type, params);
        }else{
            LogUtils.f(TAG,"onEmbedViewDetachedFromWebView### worker null.");
        }

    }


    private Map<String, String> getUrlParams(Map<String, String> params) {
        if (null == params) {
            return null;
        }
        // Attribute map from getView; the JSON overload below serves render data, and both use the
        // same parser.
        String srcUrl = params.get("src");
        return doParseUrlString(srcUrl);
    }

    private Map<String, String> getUrlParams(JSONObject params) {
        if (null == params) {
            return null;
        }
        String srcUrl = params.getString("src");
        return doParseUrlString(srcUrl);
    }

    private Map<String, String> doParseUrlString(String srcUrl) {
        Map<String, String> paramsMap = null;
        if (TextUtils.isEmpty(srcUrl)) {
            return paramsMap;
        }
        try {
            String[] dd = srcUrl.split("\\?");

            // 解析url中，问号后带的参数。
            // 格式 为 &key1=value1&key2=value2...
            String queryString = dd[1];
            if (!TextUtils.isEmpty(queryString)) {
                // A map is made only for a non-empty query; for the example it becomes {userId=7,
                // feedId=9}, and a repeated key keeps its last value.
                paramsMap = new HashMap<>();
                String[] params = queryString.split("&");
                for (String param : params) {
                    // An element without '=' or with an empty value maps its key to "".
                    String[] kv = param.split("=", -1);
                    paramsMap.put(kv[0], kv.length > 1 ? kv[1] : "");
                }

            }
        } catch (Throwable e) {
            // Any parse failure is logged rather than thrown, so callers just see null and go on
            // with null uid and feedId.
            LogUtils.b(TAG, new Throwable("Record parse urlParams exception." + e.getMessage(), e));
        }
        return paramsMap;
    }

    @Override
    public void onReceivedRender(JSONObject data, H5BridgeContext context) {
        // Same extraction as getView, but from the render JSON, so a render with a new mode
        // replaces the worker.
        String mode = null;
        String uid = null;
        String feedId = null;
        if (null != data) {
            mode = data.getString("mode");
        }
        Map<String, String> urlParams = getUrlParams(data);
        if (null != urlParams) {
            uid = urlParams.get("userId");
            feedId = urlParams.get("feedId");
        }
        // The worker is settled before forwarding, so a newly built worker receives this render
        // data.
        pendingCreateWorker(mode, uid, feedId,"onReceivedRender");
        if(mWorker != null) {
            mWorker.onReceivedRender(data, context);
        }else{
            LogUtils.f(TAG,"onReceivedRender### worker null.");
        }

    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String type, Map<String, String> params) {
        if(mWorker != null) {
            return mWorker.getSpecialRestoreView(width, height, viewId, type, params);
        }else{
            LogUtils.f(TAG,"getSpecialRestoreView### worker null.");
        }
        return null;
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params) {

        if(mWorker != null) {
            return mWorker.getSnapshot(width, height, viewId, type, params);
        }else{
            LogUtils.f(TAG,"getSnapshot### worker null.");
        }
        return null;
    }

    @Override
    public void triggerPreSnapshot() {

        if(mWorker != null) {
            mWorker.triggerPreSnapshot();
        }else{
            LogUtils.f(TAG,"triggerPreSnapshot### worker null.");
        }

        // The snapshot-complete broadcast is sent whether or not a worker exists.
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(mContext.get());
        Intent iv = new Intent();
        iv.setAction("embedview.snapshot.complete");
        bm.sendBroadcast(iv);
    }

    private void pendingCreateWorker(String mode,String uid,String feedId, String caller) {

        // An empty or null mode becomes "live", so a first call with no mode builds a non-RTC
        // worker, and a later call with "live" changes nothing.
        if (TextUtils.isEmpty(mode)) {
            mode = "live";
            LogUtils.f(TAG, "pendingCreateWorker### mode null ,set to default: " + mode);
        }
        LogUtils.f(TAG, "pendingCreateWorker### mode = "+ mode +",uid = " + uid +" ,caller="+caller);
        //检查是否需要由mode有改变
        if (!TextUtils.equals(mode, mMode)) {
            // Old views leave the wrapper before the old worker is destroyed.
            if(wrapper != null) {
                wrapper.removeAllViews();
            }
            if(mWorker != null){
                // The old worker is destroyed with the stored fields from getView, not with this
                // call's arguments.
                mWorker.onEmbedViewDestory(mWidth, mHeight, mViewId, mType, mParams);
                mWorker.onWebViewDestory();
            }
            // Set before the worker is built, so after an RTC failure the same mode is not tried
            // again until the mode changes.
            mMode = mode;
            // Modes match ignoring case: R-RTC builds a new worker with true, RTC gets one from
            // RTCManagerUtil keyed by userId and feedId joined by a bar (7 and 9 give "7|9"), and
            // any other mode builds one with false.
            if ("R-RTC".equalsIgnoreCase(mMode)) {
                mWorker = new H5BeeLivePlayerViewWorker(true);
            } else if ("RTC".equalsIgnoreCase(mMode)) {

                // rtc模式，必须有  uid和feedid 参数
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(feedId)) {
                    // 以 uid + feedid 作为 key 取得 worker
                    mWorker = RTCManagerUtil.getOrCreateWorker(uid + "|" + feedId);

                } else {
                    LogUtils.f(TAG, "RTC mode ,but uid or feedId null, create worker return null.");

                    // 将 worker 赋值为 null
                    mWorker = null;
                    // The page gets an error event, and with mWorker null every later forward only
                    // logs.
                    onCreateRTCPlayerError();
                }

            }else {
                mWorker = new H5BeeLivePlayerViewWorker(false);
            }

            if(mWorker != null) {
                // onCreate receives the current context and page before getView is asked for the
                // worker's view.
                mWorker.onCreate(mContext.get(),mH5Page.get());
                View createdView = mWorker.getView(mWidth, mHeight, mViewId, mType, mParams);
                if (createdView != null) {
                    // The worker's view fills the wrapper in both directions.
                    wrapper.addView(createdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    LogUtils.f(TAG, "Worker create view failed. worker = " + mWorker);
                }
            }else{
                LogUtils.f(TAG, "Create worker failed.");
            }

        }
    }

    private void onCreateRTCPlayerError() {
        // The payload sent is {"data":{"code":<ordinal>,"element":<id>}}; the code is the ordinal
        // of the INVALID_PARAM error.
        JSONObject err =  new JSONObject();
        JSONObject errDetail=  new JSONObject();
        errDetail.put("code",H5Event.Error.INVALID_PARAM.ordinal());
        err.put("data",errDetail);

        // Added after errDetail was put into err, yet it still appears because err holds the same
        // object; it is null if getView had no params.
        errDetail.put("element",mElementId);

        LogUtils.d(TAG, "onCreateRTCPlayerError err =  "+err);
        sendMsgToH5("nbcomponent.live-player.onChangeState",err,null);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params, int visibility) {
        if(mWorker != null) {
            mWorker.onEmbedViewVisibilityChanged(width, height, viewId, type, params, visibility);
        }else{
            LogUtils.f(TAG,"onEmbedViewVisibilityChanged### worker null.");
        }

    }

    @Override
    public void onWebViewResume() {
        if(mWorker != null) {
            mWorker.onWebViewResume();
        }else{
            LogUtils.f(TAG,"onWebViewResume### worker null.");
        }

    }

    @Override
    public void onWebViewPause() {
        if(mWorker != null) {
            mWorker.onWebViewPause();
        }else{
            LogUtils.f(TAG,"onWebViewPause### worker null.");
        }

    }

    @Override
    public void onWebViewDestory() {

        if(mWorker != null) {
            mWorker.onWebViewDestory();
        }else{
            LogUtils.f(TAG,"onWebViewDestory### worker null.");
        }

    }

    @Override
    public void onReceivedMessage(String msgType, JSONObject data, H5BridgeContext context) {
        if(mWorker != null) {
            mWorker.onReceivedMessage(msgType, data, context);
        }else{
            LogUtils.f(TAG,"onReceivedMessage### worker null.");
        }


    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params) {

        if(mWorker != null){
            mWorker.onEmbedViewDestory(width, height, viewId, type, params);
        }else{
            LogUtils.f(TAG,"onEmbedViewDestory### worker null");
        }
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> params, String[] oldParamKeys, String[] oldParamValues) {

        if(mWorker != null) {
            mWorker.onEmbedViewParamChanged(width, height, viewId, type, params, oldParamKeys, oldParamValues);
        }else{
            LogUtils.f(TAG,"onEmbedViewParamChanged### worker null.");
        }

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if(mWorker != null) {
            mWorker.onRequestPermissionResult(requestCode, permissions, grantResults);
        }else{
            LogUtils.f(TAG,"onEmbedViewParamChanged### worker null.");
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> callback) {
        if(mWorker != null) {
            mWorker.onSurfaceAvailable(surface, width, height, callback);
        }else{
            LogUtils.f(TAG,"onEmbedViewParamChanged### worker null.");
        }
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        if(mWorker != null) {
            mWorker.onSurfaceSizeChanged(surface, width, height);
        }else{
            LogUtils.f(TAG,"onSurfaceSizeChanged### worker null.");
        }
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        if(mWorker != null) {
            // The worker's return value is ignored; the result always comes from the base class.
            mWorker.onSurfaceDestroyed(surface);
        }else{
            LogUtils.f(TAG,"onSurfaceDestroyed### worker null.");
        }
        return super.onSurfaceDestroyed(surface);
    }


}
