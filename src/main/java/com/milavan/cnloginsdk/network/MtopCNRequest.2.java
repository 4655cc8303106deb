package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayAuthQRCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckNameSame;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckSnsCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNMobileOtherOwner;
import com.milavan.cnloginsdk.network.requestData.MtopCNSsoLoginData;
import com.milavan.cnloginsdk.network.responseData.AlipayAuthorizeQRCodeDTO;
import com.milavan.cnloginsdk.network.responseData.CnCheckNameSame;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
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
 * Mtop请求工具类，用于请求cn域的Mtop请求
 */
public class MtopCNRequest {

    /**
     * 验证手机号码是否属于其他用户
     *
     * @param mobile          手机号
     * @param commonCallBack 程序回调类
     */
    public static void checkMobileOtherOwner(String mobile,
            final CNCommonCallBack<CnMobileOtherOwner> commonCallBack) {
        // Context and session id come from the shared login session at call time. Each failure
        // path reports its own code so callers can tell them apart: 186000 no context, 186007 no
        // session, 186003 no response, 186004 no JSON body, 186005 empty data, 186013 data parsed
        // to nothing. The mobile number itself is not checked before sending.
        final Context context = CnLoginSession.getInstance().getContext();
        final String sessionId = CnLoginSession.getInstance().getCnSid();
        //非空判断
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        // Only null is rejected; an empty session id is still sent. Context is checked first, so
        // when both are missing the caller sees 186000.
        if (null == sessionId) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }

        MtopCNMobileOtherOwner mtopCNMobileCheck = new MtopCNMobileOtherOwner();
        mtopCNMobileCheck.setSessionId(sessionId);
        mtopCNMobileCheck.setMobile(mobile);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNMobileCheck, null);
        // Connection timeout of 6000 ms, i.e. 6 seconds, the same value every request in this
        // class uses.
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        // 多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // The listener is attached before asyncRequest so the finish event is delivered to it.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback.");
                // A null event or null response counts as a failure with code 186003. Every path
                // in this listener ends in exactly one success or failure call.
                if (null == event || null == event.getMtopResponse()) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse response = event.getMtopResponse();

                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());

                if (response.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback successfully.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }
                    // optString returns "" for a missing key and the JSON text for a nested
                    // object. So isEmpty rejects both an absent and an empty data field, while an
                    // object value reaches fastjson as text.
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }
                    // Data that fastjson turns into no object is reported as 186013 instead of
                    // reaching the caller as a null result.
                    CnMobileOtherOwner result = JSON.parseObject(dataJson, CnMobileOtherOwner.class);
                    if (result == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    onSuccessCallback(commonCallBack, result);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop checkMobileOtherOwner called failed.");
                    // On an API failure the data object may carry a business errorCode and
                    // errorMessage. Without that object, the mtop response code and retMsg are
                    // reported.
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    // optInt yields 0 when errorCode is missing or not numeric, and optString
                    // returns "" rather than null for a missing errorMessage. The server's own
                    // code and message are used only when errorCode is non-zero; otherwise the
                    // mtop response code and retMsg are passed on.
                    int errCode = responseJson.optInt("errorCode");
                    String errMessage = responseJson.optString("errorMessage");
                    if (null != errMessage && 0 != errCode) {
                        onFailureCallback(commonCallBack, errCode, errMessage);
                    } else {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                    }
                }
            }
        });

        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * 校验SNS验证码
     *
     * @param securityCode      安全码
     * @param checkCode         检查码
     * @param commonCallBack 程序回调类
     */
    public static void checkSnsCode(String securityCode, String checkCode,
            final CNCommonCallBack<String> commonCallBack) {
        final Context context = CnLoginSession.getInstance().getContext();
        // Same preconditions and failure codes as checkMobileOtherOwner. Only the success path
        // differs, since no data is parsed.
        final String sessionId = CnLoginSession.getInstance().getCnSid();
        //非空判断
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        if (null == sessionId) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }

        MtopCNCheckSnsCodeData mtopCNMobileCheck = new MtopCNCheckSnsCodeData();
        mtopCNMobileCheck.setSessionId(sessionId);
        mtopCNMobileCheck.setSecurityCode(securityCode);
        mtopCNMobileCheck.setCheckCode(checkCode);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNMobileCheck, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        // 多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkSnsCode callback.");
                if (null == event || null == event.getMtopResponse()) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "checkSnsCode callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse response = event.getMtopResponse();

                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());

                if (response.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkSnsCode callback successfully.");
                    // A passed check carries no payload, so the callback receives null rather than
                    // parsed data.
                    onSuccessCallback(commonCallBack, null);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop checkSnsCode called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    int errCode = responseJson.optInt("errorCode");
                    String errMessage = responseJson.optString("errorMessage");
                    if (null != errMessage && 0 != errCode) {
                        onFailureCallback(commonCallBack, errCode, errMessage);
                    } else {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                    }
                }
            }
        });

        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkSnsCode requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * 检查升级用户姓名是否一致
     *
     * @param commonCallBack 程序回调类
     */
    public static void checkUpgradeNameSame(final CNCommonCallBack<CnCheckNameSame> commonCallBack) {
        final Context context = CnLoginSession.getInstance().getContext();
        // Same preconditions and failure codes as checkMobileOtherOwner. The request carries only
        // the session id, and the result is parsed as CnCheckNameSame.
        final String sessionId = CnLoginSession.getInstance().getCnSid();
        //非空判断
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        if (null == sessionId) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }

        MtopCNCheckNameSame mtopCNMobileCheck = new MtopCNCheckNameSame();
        mtopCNMobileCheck.setSessionId(sessionId);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNMobileCheck, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        // 多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback.");
                if (null == event || null == event.getMtopResponse()) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse response = event.getMtopResponse();

                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());

                if (response.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback successfully.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }
                    CnCheckNameSame result = JSON.parseObject(dataJson, CnCheckNameSame.class);
                    if (result == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    onSuccessCallback(commonCallBack, result);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop checkUpgradeNameSame called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    int errCode = responseJson.optInt("errorCode");
                    String errMessage = responseJson.optString("errorMessage");
                    if (null != errMessage && 0 != errCode) {
                        onFailureCallback(commonCallBack, errCode, errMessage);
                    } else {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                    }
                }
            }
        });

        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame requesting");
        mtopBuilder.asyncRequest();
    }


    /**
     * ssologin接口
     */
    public static void doSsoLogin(
        final Context context,
        final String tooken,
        final String appKey,
        final CNCommonCallBack<CnLoginInfo> commonCallBack) {

        // Unlike the methods above, the context comes from the caller and the callback may be
        // null, so every callback call here is guarded. Inputs are checked in order context
        // (186000), token (186015), app key (186002), and only the first missing one is reported.
        // Empty strings pass these checks.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (tooken == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186015, "请求参数cnToken为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数cnToken为空");
            return;
        }
        if (appKey == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        MtopCNSsoLoginData ssoLoginData = new MtopCNSsoLoginData();
        // API version "1.0". The token parameter is sent as cnToken together with the app key.
        ssoLoginData.setVERSION("1.0");
        ssoLoginData.setAppKey(appKey);
        ssoLoginData.setCnToken(tooken);

        MtopBuilder builder = CnmMtopHelper.instance(context).build(ssoLoginData, null);
        builder.setConnectionTimeoutMilliSecond(6000);
        // 多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "doSsoLogin callback.");

                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "doSsoLogin callback, but event is null.");
                    if (null != commonCallBack) {
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                // From here the handling matches the other methods: 186004 no JSON body, 186005
                // empty data, 186013 data parsed to nothing.
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());
                if (response.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "doSsoLogin callback successfully.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "doSsoLogin callback successfully,but responseJson is null.");
                        if (null != commonCallBack) {
                            commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                        }
                        return;
                    }
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "doSsoLogin callback successfully,but dataJson is null.");
                        if (null != commonCallBack) {
                            commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                        }
                        return;
                    }
                    CnLoginInfo loginInfo = JSON.parseObject(dataJson, CnLoginInfo.class);
                    if (loginInfo == null) {
                        if (null != commonCallBack) {
                            commonCallBack.onFailure(186013, "response content is null");
                        }
                        return;
                    }
                    if (null != commonCallBack) {
                        commonCallBack.onSuccess(loginInfo);
                    }
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop doSsoLogin called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        if (null != commonCallBack) {
                            commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                        }
                        return;
                    }
                    int errCode = responseJson.optInt("errorCode");
                    String errMessage = responseJson.optString("errorMessage");
                    // The server's error fields are logged before choosing between them and the
                    // mtop code.
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "errorCode : " + errCode + " , errorMessage : " + errMessage);
                    if (null != errMessage && 0 != errCode) {
                        if (null != commonCallBack) {
                            commonCallBack.onFailure(errCode, errMessage);
                        }
                    } else {
                        if (null != commonCallBack) {
                            commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "activate requesting");
        builder.asyncRequest();
    }
    /**
     * 获取支付宝验证二维码
     *
     * @param commonCallBack 程序回调类
     */
    public static void fetchAlipayAuthorizeQRCode(final CommonCallBack<AlipayAuthorizeQRCodeDTO> commonCallBack) {
        // Uses MtopBusiness with an IRemoteListener, so success and error arrive in separate
        // methods. Codes passed to this callback type are strings, for example "186005".
        final Context context = CnLoginSession.getInstance().getContext();
        final String sessionId = CnLoginSession.getInstance().getCnSid();
        MtopCNAlipayAuthQRCodeData alipayAuthQRCodeData = new MtopCNAlipayAuthQRCodeData();
        alipayAuthQRCodeData.setVERSION("1.0");
        alipayAuthQRCodeData.setNEED_ECODE(true);

        Mtop instance = CnmMtopHelper.instance(context);
        // The session is registered under the key "milavan", and setUserInfo below selects the
        // same key. The two strings must stay equal, or this request is no longer tied to the
        // current session id and account id.
        instance.registerMultiAccountSession("milavan", sessionId, String.valueOf(CnLoginSession.getInstance().getCnAccountId()));
        MtopBusiness mtopBusiness =
                MtopBusiness.build(instance,
                        alipayAuthQRCodeData,
                        SdkConfig.TTID);
        // Must match the key passed to registerMultiAccountSession above.
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        // 多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode request successfully.");
                // An API success without a data object is still reported as a failure, using the
                // mtop response code and retMsg.
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (null == responseJson) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), mtopResponse.getRetMsg());
                    return;
                }
                String dataJson = responseJson.optString("data");
                // Missing and empty data are both reported as "186005", the same code the other
                // methods use.
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, String.valueOf(186005), "mtop返回的dataJson为空");
                    return;
                }
                onSuccessCallback(commonCallBack, JSON.parseObject(dataJson, AlipayAuthorizeQRCodeDTO.class));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop fetchAlipayAuthorizeQRCode called failed.");
                // Without a data object there are no server error fields, so the mtop response
                // code and retMsg are reported.
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (null == responseJson) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), mtopResponse.getRetMsg());
                    return;
                }
                // Here errorCode is read as text and both fields must be non-empty, because this
                // callback type takes string codes. Numeric mtop codes are converted with
                // String.valueOf for the same reason.
                String errCode = responseJson.optString("errorCode");
                String errMessage = responseJson.optString("errorMessage");
                if (!TextUtils.isEmpty(errCode) && !TextUtils.isEmpty(errMessage)) {
                    onFailureCallback(commonCallBack, errCode, errMessage);
                } else {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), mtopResponse.getRetMsg());
                }
            }
        });

        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode requesting");
        mtopBusiness.startRequest();
    }

}
