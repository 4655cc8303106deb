package com.milavan.cnloginsdk.network;

import android.content.Context;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.customer.x.domain.AvatarParam;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateAccountStatusData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateAvatarData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateMobileData;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import org.json.JSONObject;

import app.util.CnLoginSession;

/**
 * Static helpers that send account-update MTOP requests for the current session and report each
 * outcome through the given callback. Each call delivers at most one result.
 */
public class MtopCNRequest {
    /**
     * 修改账号的状态
     */
    public static void updateAccountStatus(String status, final CNCommonCallBack<String> callBack) {

        // Context and session come from the shared login session, not from the caller. Context is
        // checked first, so when both are missing only code 186000 is reported.
        final Context context = CnLoginSession.getInstance().getContext();
        final String sessionId = CnLoginSession.getInstance().getCnSid();
        final String TAG = "CnLoginSDK.MtopCNRequest";
        if (context == null) {
            onFailureCallback(callBack, 186000, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            onFailureCallback(callBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e(TAG, "请求参数sessionId为空");
            return;
        }

        MtopCNUpdateAccountStatusData mtopData = new MtopCNUpdateAccountStatusData();
        mtopData.setSessionId(sessionId);
        mtopData.setStatus(status);

        MtopBuilder builder = CnmMtopHelper.instance(context).build(mtopData, null);
        // Connection timeout of 6000 ms, i.e. 6 seconds, the same value used by every request in
        // this class.
        builder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        // The listener is attached before asyncRequest at the end of the method, so it is in place
        // when the request is sent.
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopEvent, Object arg1) {
                TBSdkLog.i(TAG, "updateAccountStatus callback.");
                if (mtopEvent == null || mtopEvent.getMtopResponse() == null) {
                    TBSdkLog.e(TAG, "updateAccountStatus callback, but event is null.");
                    onFailureCallback(callBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse response = mtopEvent.getMtopResponse();
                TBSdkLog.d(TAG, response.toString());
                if (!response.isApiSuccess()) {
                    TBSdkLog.e(TAG, "mtop updateAccountStatus called failed.");
                    // The server's own errorCode/errorMessage from the data JSON wins only when
                    // errorCode is non-zero. optInt yields 0 for a missing field, so that case
                    // falls back to the transport response code and retMsg.
                    JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson != null) {
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMessage = responseJson.optString("errorMessage");
                        if (errorMessage != null && errorCode != 0) {
                            onFailureCallback(callBack, errorCode, errorMessage);
                        } else {
                            onFailureCallback(callBack, response.getResponseCode(), response.getRetMsg());
                        }
                    } else {
                        onFailureCallback(callBack, response.getResponseCode(), response.getRetMsg());
                    }
                    return;
                }
                TBSdkLog.i(TAG, "updateAccountStatus callback successfully.");
                JSONObject responseJson = response.getDataJsonObject();
                // Success carries no payload; the callback always receives null here.
                onSuccessCallback(callBack, null);
            }
        });
        TBSdkLog.i(TAG, "updateAccountStatus requesting");
        builder.asyncRequest();
    }

    /**
     * MTOP-上传头像
     */
    public static void updateAvatar(AvatarParam params, String sessionId, String appKey, String fileName, final CNCommonCallBack<Boolean> callBack) {
        final Context context = params.getActivity();
        final String TAG = "CnLoginSDK.MtopCNRequest";
        // Unlike the other methods, this one calls the callback directly instead of posting to the
        // main handler, so it runs on whichever thread the MtopBusiness listener fires on. A null
        // callback is skipped at every call site.
        if (context == null) {
            if (callBack != null) {
                callBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        if (appKey == null) {
            if (callBack != null) {
                callBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e(TAG, "请求参数appkey为空");
            return;
        }

        if (fileName == null) {
            if (callBack != null) {
                callBack.onFailure(186009, "请求参数fileName为空");
            }
            TBSdkLog.e(TAG, "请求参数fileName为空");
            return;
        }

        MtopCNUpdateAvatarData mtopCNUpdateAvatarData = new MtopCNUpdateAvatarData();
        mtopCNUpdateAvatarData.setSessionId(sessionId);
        mtopCNUpdateAvatarData.setAppKey(appKey);
        mtopCNUpdateAvatarData.setFileName(fileName);
        mtopCNUpdateAvatarData.setNEED_ECODE(true);
        mtopCNUpdateAvatarData.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(params.getActivity());
        // Registers this session under the "milavan" key. The setUserInfo call below uses the same
        // key, and the two must stay in sync for the request to use this session.
        mtop.registerMultiAccountSession("milavan", sessionId, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopCNUpdateAvatarData, SdkConfig.AVATAR_UPLOAD_TYPE);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Failure mapping matches the other methods: a non-zero server errorCode first,
                // otherwise the response code and retMsg.
                TBSdkLog.e(TAG, "mtop updateAvatar called failed.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "updateAvatar callback, but event is null.");
                    if (callBack != null) {
                        callBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson != null) {
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage != null && errorCode != 0) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMessage);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i(TAG, "updateAvatar callback.");
                // A success callback without a response is still reported as a failure, with the
                // same 186003 code used for a missing response elsewhere.
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "updateAvatar callback, but event is null.");
                    if (callBack != null) {
                        callBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                TBSdkLog.i(TAG, "updateAvatar callback successfully.");
                TBSdkLog.d(TAG, mtopResponse.toString());
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                // A success without a data JSON object is reported as failure 186004 rather than
                // as a false result.
                if (responseJson == null) {
                    TBSdkLog.e(TAG, "updateAvatar callback successfully,but responseJson is null.");
                    if (callBack != null) {
                        callBack.onFailure(186004, "mtop返回的reponseJson为空");
                    }
                    return;
                }
                // optBoolean yields false when "data" is absent or not boolean, so a missing flag
                // and an explicit false reach the caller identically.
                Boolean responseData = responseJson.optBoolean("data");
                if (callBack != null) {
                    callBack.onSuccess(responseData);
                }
            }
        });
        TBSdkLog.i(TAG, "updateAvatar requesting");
        mtopBusiness.startRequest();
    }

    /**
     * Same flow as updateAccountStatus. The mobile number and grab flag are passed to the request
     * unchecked; only context and session are validated.
     */
    public static void updateMobile(String mobile, boolean isGrab, final CNCommonCallBack<String> callBack) {

        final Context context = CnLoginSession.getInstance().getContext();
        final String sessionId = CnLoginSession.getInstance().getCnSid();
        final String TAG = "CnLoginSDK.MtopCNRequest";
        if (context == null) {
            onFailureCallback(callBack, 186000, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            onFailureCallback(callBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e(TAG, "请求参数sessionId为空");
            return;
        }

        MtopCNUpdateMobileData mtopData = new MtopCNUpdateMobileData();
        mtopData.setSessionId(sessionId);
        mtopData.setMobile(mobile);
        mtopData.setGrab(isGrab);

        MtopBuilder builder = CnmMtopHelper.instance(context).build(mtopData, null);
        builder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopEvent, Object arg1) {
                TBSdkLog.i(TAG, "updateMobile callback.");
                if (mtopEvent == null || mtopEvent.getMtopResponse() == null) {
                    TBSdkLog.e(TAG, "updateMobile callback, but event is null.");
                    onFailureCallback(callBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse response = mtopEvent.getMtopResponse();
                TBSdkLog.d(TAG, response.toString());
                // Same error-code precedence as updateAccountStatus: a non-zero server errorCode,
                // else the response code and retMsg.
                if (!response.isApiSuccess()) {
                    TBSdkLog.e(TAG, "mtop updateMobile called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson != null) {
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMessage = responseJson.optString("errorMessage");
                        if (errorMessage != null && errorCode != 0) {
                            onFailureCallback(callBack, errorCode, errorMessage);
                        } else {
                            onFailureCallback(callBack, response.getResponseCode(), response.getRetMsg());
                        }
                    } else {
                        onFailureCallback(callBack, response.getResponseCode(), response.getRetMsg());
                    }
                    return;
                }
                TBSdkLog.i(TAG, "updateMobile callback successfully.");
                onSuccessCallback(callBack, null);
            }
        });
        TBSdkLog.i(TAG, "updateMobile requesting");
        builder.asyncRequest();
    }

    /**
     * Posts the failure to the main handler so the callback runs there. If the callback or the
     * handler is null, the result is dropped and the caller hears nothing.
     */
    private static void onFailureCallback(final CommonCallBack callBack, final String errorCode, final String errorMsg) {
        if (callBack == null || SdkConfig.getMainHandler() == null) {
            return;
        }
        SdkConfig.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(errorCode, errorMsg);
            }
        });

    }

    /**
     * Same delivery rule as onFailureCallback: main-thread post, silently dropped when the
     * callback or the handler is null.
     */
    private static void onSuccessCallback(final CommonCallBack callBack, final Object result) {
        if (callBack == null || SdkConfig.getMainHandler() == null) {
            return;
        }
        SdkConfig.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }


}
