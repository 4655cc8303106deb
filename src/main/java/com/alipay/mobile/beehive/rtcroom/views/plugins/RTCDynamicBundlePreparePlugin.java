/*
 * Serves two H5 bridge actions for RTC pages: one makes sure the RTC dynamic bundle is on the
 * device and downloads it when absent, and the other answers a room invitation through RTCUtils.
 * Both look up the same bundle name, and an invitation reply is refused until the bundle exists,
 * so pages have to call prepareRTCResource first. Results go back through the bridge context,
 * either as a JSON object with a success flag or through sendSuccess and sendError.
 */
package com.alipay.mobile.beehive.rtcroom.views.plugins;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.beehive.rtcroom.RTCUtils;
import com.alipay.mobile.beehive.rtcroom.h5.H5RtcRoomEmbedView;
import com.alipay.mobile.beehive.rtcroom.utils.BundleUtils;
import com.alipay.mobile.beehive.rtcroom.utils.JSONUtils;
import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.beehive.rtcroom.utils.ReplyInviteListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * plugin for rtc dynamic bundle .
 */
public class RTCDynamicBundlePreparePlugin extends H5SimplePlugin {
    private static final String TAG = "RTCDynamicBundlePreparePlugin";
    private  static final String ACTION_PREPARE_DYNAMIC_BUNDLE = "prepareRTCResource";
    private  static final String ACTION_REPLY_ROOM_INVITION = "replyRoomInvitation";
    /**
     * These are the only replyType values accepted; any other value is rejected as an invalid
     * parameter.
     */
    private static final int REPLY_TYPE_ANSWER = 1;//answer
    private static final int REPLY_TYPE_REJECT = 2;//reject

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Only these two action names are routed to handleEvent.
        filter.addAction(ACTION_PREPARE_DYNAMIC_BUNDLE);
        filter.addAction(ACTION_REPLY_ROOM_INVITION);
    }
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Action names are matched without regard to case.
        if(event != null && ACTION_PREPARE_DYNAMIC_BUNDLE.equalsIgnoreCase(event.getAction())){
            LogUtils.d(TAG, "prepareRTCResource###");
            final String bundleName = H5RtcRoomEmbedView.getARTVCBundleName();
            boolean exist = BundleUtils.isRTCBundleExist(event.getActivity(), bundleName);
            final JSONObject ret = new JSONObject();
            // When the bundle is present the page gets success true at once, without the download
            // key that both download callbacks add.
            if(exist){
                LogUtils.d(TAG, "Bundle exist ,return true.");
                ret.put("success", true);
                bridgeContext.sendBridgeResult(ret);
            }else{                      //not exist ,download now .
                LogUtils.d(TAG, "Download rtc bundle start.");
                final long startAt = System.currentTimeMillis();
                // The download runs asynchronously: handleEvent returns at once, and the page's
                // answer is sent later from one of these callbacks.
                DynamicReleaseApi.getInstance(event.getActivity()).requireBundle(bundleName, new DynamicReleaseCallback() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        LogUtils.d(TAG, "Download rtc bundle onFailed. code = " + code+",msg = "+msg);
                        ret.put("success", false);
                        ret.put("error", code);
                        ret.put("download",true);
                        ret.put("errorMessage", msg);
                        bridgeContext.sendBridgeResult(ret);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LogUtils.d(TAG, "Download rtc bundle onFinish, return true. Time cost = "+(System.currentTimeMillis() - startAt));
                        ret.put("success", true);
                        ret.put("download",true);
                        bridgeContext.sendBridgeResult(ret);
                    }
                });
            }
            return true;
        }else if(event != null && ACTION_REPLY_ROOM_INVITION.equalsIgnoreCase(event.getAction())){
            final String bundleName = H5RtcRoomEmbedView.getARTVCBundleName();
            boolean exist = BundleUtils.isRTCBundleExist(event.getActivity(), bundleName);
            if(!exist){
                // The custom error code goes out in the same JSON shape as a download failure, but
                // without download true.
                checkFail(
                        -10000,
                        "Bundle not exists, please call prepareRTCResource first!",
                        bridgeContext);
                return true;
            }

            JSONObject jsonObject = event.getParam();
            LogUtils.d(TAG,"replyRoomInvitation, jsonObject="+jsonObject);
            if(jsonObject == null){
                LogUtils.d(TAG,"replyRoomInvitation, jsonObject invalid!!");
                bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), H5Event.Error.INVALID_PARAM.name());
                return true;
            }
            String uid = JSONUtils.getString(jsonObject,"uid");
            JSONObject params = jsonObject.getJSONObject("params");
            // A missing replyType falls back to reject, so a reply that gives no type declines the
            // invitation.
            int replyType = JSONUtils.getInt(jsonObject,"replyType",REPLY_TYPE_REJECT);
            LogUtils.d(TAG,"replyRoomInvitation, after parse, uid="+uid+", replyType="+replyType+", params="+params);
            // uid must be non-empty, params must be a JSON object and replyType must be 1 or 2;
            // for example, replyType 3 fails here.
            if(TextUtils.isEmpty(uid) || params == null || (replyType != REPLY_TYPE_ANSWER && replyType !=REPLY_TYPE_REJECT) ){
                LogUtils.d(TAG,"replyRoomInvitation, params invalid!!");
                bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), H5Event.Error.INVALID_PARAM.name());
                return true;
            }

            H5Page h5page = event.getH5page();
            // appId stays empty when the page or its params are missing, and the reply is still
            // sent with only a log line.
            String appId ="";
            if(h5page != null && h5page.getParams() != null) {
                appId = H5Utils.getString(h5page.getParams(), "appId");
            }else{
                LogUtils.d(TAG,"replyRoomInvitation, page invalid!!");
            }
            // The application context is passed instead of the activity, and the bridge is
            // answered from the listener: code 0 calls sendSuccess, and any other code goes to
            // sendError with its message.
            RTCUtils.replyRoomInvitation(LauncherApplicationAgent.getInstance().getApplicationContext(), uid, params, replyType,appId, new ReplyInviteListener() {
                @Override
                public void onReplyInviteResponse(String taskId, int code, String message) {
                    LogUtils.w(TAG, "onReplyInviteResponse, taskId="+taskId+", code="+code+", message="+message);
                    if(0 == code){
                        bridgeContext.sendSuccess();
                    }else{
                        bridgeContext.sendError(code, message);
                    }
                }
            });
        }
        // Every event that reaches here is reported as handled, including a null event or an
        // unmatched action.
        return true;
    }

    /**
     * Builds the failure JSON sent when the reply action finds no bundle.
     */
    private void checkFail(int errorCode, String errorMessage, H5BridgeContext bridgeContext) {
        JSONObject ret = new JSONObject();
        ret.put("success", false);
        ret.put("error", errorCode);
        ret.put("errorMessage", errorMessage);
        bridgeContext.sendBridgeResult(ret);
    }
}
