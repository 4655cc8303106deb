package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayQRCodeStatusData;
import com.milavan.cnloginsdk.network.requestData.MtopCNChangeAuthAlipayData;
import com.milavan.cnloginsdk.network.requestData.MtopCNChangeBindAlipayData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckHealthyCodePermData;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVTokenVerifyData;
import com.milavan.cnloginsdk.network.responseData.AlipayQRCodeStatusDTO;
import com.milavan.cnloginsdk.network.responseData.CnCheckHealthyCodeInfo;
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
 * 菜鸟相关的mtop接口请求类
 */
public class MtopCNRequest {
    private static final String TAG = "CnLoginSDK.MtopCNRequest";

    /**
     * 校验IV token
     */
    public static void CheckIVTokenVerify(String accountId, String actionId, String ivToken,
                                          final CNCommonCallBack<String> commonCallBack) {
        // Both values come from the shared login session, which must be set up before this call.
        final Context context = CnLoginSession.getInstance().getContext();

        final String cnSid = CnLoginSession.getInstance().getCnSid();  //获取用户SID

        // Context is checked before the session id, so a caller missing both gets 186000, not
        // 186007. Either failure returns before any request is built.
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }
        if (cnSid == null) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e(TAG, "请求参数sessionId为空");
            return;
        }

        MtopCNIVTokenVerifyData cnIVTokenVerifyData = new MtopCNIVTokenVerifyData();
        cnIVTokenVerifyData.setSessionId(cnSid);
        cnIVTokenVerifyData.setAccountId(accountId);
        cnIVTokenVerifyData.setActionType(actionId);
        cnIVTokenVerifyData.setIvtoken(ivToken);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(cnIVTokenVerifyData, null);
        // Connection timeout of 6000 ms, the same value used by every request in this class.
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // The listener is attached before asyncRequest so the finish event has a receiver.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i(TAG, "CheckIVTokenVerify callback.");

                // A finish event with no response is reported as 186003, so the failure callback
                // fires whatever the network outcome.
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {   //mtopResponse为null
                    TBSdkLog.e(TAG, "CheckIVTokenVerify callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d(TAG, mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    //mtop请求成功
                    TBSdkLog.i(TAG, "CheckIVTokenVerify callback successfully.");
                    // Success carries no payload; the response body is not read.
                    onSuccessCallback(commonCallBack, null);
                } else {
                    //mtop接口请求失败
                    TBSdkLog.e(TAG, "mtop CheckIVTokenVerify called failed.");
                    // On API failure the gateway's own errorCode and errorMessage live in the data
                    // object; with no data, the mtop response code and message are used.
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                                mtopResponse.getRetMsg());
                        return;
                    }
                    int errorCode = dataJsonObject.optInt("errorCode");
                    String errorMessage = dataJsonObject.optString("errorMessage");
                    // optInt gives 0 when errorCode is absent or not a number, so a body without a
                    // usable code falls through to the response's own code and message.
                    if (errorMessage != null && errorCode != 0) {  //网关返回的错误信息
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                                mtopResponse.getRetMsg());
                    }
                }
            }
        });
        TBSdkLog.i(TAG, "CheckIVTokenVerify requesting");
        // Returns at once; the outcome reaches the caller only through the callback.
        mtopBuilder.asyncRequest();
    }

    /**
     * 更换支付宝授权
     */
    public static void changeAuthAlipay(final CNCommonCallBack<String> commonCallBack) {
        final Context context = CnLoginSession.getInstance().getContext();

        final String cnSid = CnLoginSession.getInstance().getCnSid(); //获取用户sid

        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }
        if (cnSid == null) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e(TAG, "请求参数sessionId为空");
            return;
        }

        MtopCNChangeAuthAlipayData cChangeAuthAlipayData = new MtopCNChangeAuthAlipayData();
        cChangeAuthAlipayData.setSessionId(cnSid);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(cChangeAuthAlipayData, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i(TAG, "changeAuthAlipay callback.");

                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {   //mtopResponse为null
                    TBSdkLog.e(TAG, "changeAuthAlipay callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d(TAG, mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    //mtop请求成功
                    TBSdkLog.i(TAG, "changeAuthAlipay callback successfully.");
                    onSuccessCallback(commonCallBack, null);
                } else {
                    //mtop接口请求失败
                    TBSdkLog.e(TAG, "mtop changeAuthAlipay called failed.");
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                                mtopResponse.getRetMsg());
                        return;
                    }
                    int errorCode = dataJsonObject.optInt("errorCode");
                    String errorMessage = dataJsonObject.optString("errorMessage");
                    // optInt gives 0 when errorCode is absent or not a number, so such a body uses
                    // the response's own code and message.
                    if (errorMessage != null && errorCode != 0) {  //网关返回的错误信息
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                                mtopResponse.getRetMsg());
                    }
                }
            }
        });
        TBSdkLog.i(TAG, "changeAuthAlipay requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * 使用授权码更换绑定的支付宝
     */
    public static void changeBindAlipay(String authCode, final CNCommonCallBack<String> commonCallBack) {
        final Context context = CnLoginSession.getInstance().getContext();

        final String cnSid = CnLoginSession.getInstance().getCnSid(); //获取用户SID

        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }
        if (cnSid == null) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e(TAG, "请求参数sessionId为空");
            return;
        }

        MtopCNChangeBindAlipayData changeBindAlipayData = new MtopCNChangeBindAlipayData();
        changeBindAlipayData.setSessionId(cnSid);
        changeBindAlipayData.setAuthCode(authCode);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(changeBindAlipayData, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i(TAG, "changeBindAlipay callback.");

                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {   //mtopResponse为null
                    TBSdkLog.e(TAG, "changeBindAlipay callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d(TAG, mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    //mtop请求成功
                    TBSdkLog.i(TAG, "changeBindAlipay callback successfully.");
                    mtopResponse.getDataJsonObject();
                    onSuccessCallback(commonCallBack, null);
                } else {
                    //mtop接口请求失败
                    TBSdkLog.e(TAG, "mtop changeBindAlipay called failed.");
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                                mtopResponse.getRetMsg());
                        return;
                    }
                    int errorCode = dataJsonObject.optInt("errorCode");
                    String errorMessage = dataJsonObject.optString("errorMessage");
                    // optInt gives 0 when errorCode is absent or not a number, so such a body uses
                    // the response's own code and message.
                    if (errorMessage != null && errorCode != 0) {  //网关返回的错误信息
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                                mtopResponse.getRetMsg());
                    }
                }
            }
        });
        TBSdkLog.i(TAG, "changeBindAlipay requesting");
        mtopBuilder.asyncRequest();
    }

    //校验支付宝二维码状态
    public static void checkAlipayQRCodeStatus(String token, final CommonCallBack<AlipayQRCodeStatusDTO> commonCallBack) {
        // This callback type takes error codes as strings, so every numeric code below is
        // converted with String.valueOf. Neither context nor session id is checked before use
        // here.
        final Context context = CnLoginSession.getInstance().getContext();
        final String cnSid = CnLoginSession.getInstance().getCnSid(); //获取用户SID

        MtopCNAlipayQRCodeStatusData statusData = new MtopCNAlipayQRCodeStatusData();
        statusData.setToken(token);
        // API version and the NEED_ECODE flag sent with this request; the healthy-code check sends
        // version 1.1.
        statusData.setVERSION("1.0");
        statusData.setNEED_ECODE(true);
        Mtop mtopInstance = CnmMtopHelper.instance(context);
        // The session is registered under the user key "milavan" before the business is built;
        // setUserInfo with the same key makes this request carry that session. The account id is
        // turned into a string by concatenation.
        mtopInstance.registerMultiAccountSession("milavan", cnSid, "" + CnLoginSession.getInstance().getCnAccountId());
        MtopBusiness business = MtopBusiness.build(mtopInstance, statusData, SdkConfig.TTID);
        // Must match the key passed to registerMultiAccountSession above, or the request will not
        // use that session.
        business.setUserInfo("milavan");
        business.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(business);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onError(int i, final MtopResponse mtopResponse, Object o) {
                TBSdkLog.e(TAG, "mtop checkAlipayQRCodeStatus called failed.");
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject == null) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()),
                            mtopResponse.getRetMsg());
                    return;
                }
                String errorCode = dataJsonObject.optString("errorCode");
                String errorMessage = dataJsonObject.optString("errorMessage");
                // optString yields an empty string for a missing key, so both fields must be
                // non-empty to pass the gateway's values; otherwise the mtop code and message are
                // used.
                if (!TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMessage)) {
                    onFailureCallback(commonCallBack, errorCode, errorMessage);
                } else {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()),
                            mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i(TAG, "checkAlipayQRCodeStatus request successfully.");
                JSONObject jsonObject = mtopResponse.getDataJsonObject();
                if (jsonObject == null) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()),
                            mtopResponse.getRetMsg());
                    return;
                }
                // The payload sits under "data" as a JSON string. An empty or missing value is
                // reported as 186005 rather than handed to the parser.
                String dataJson = jsonObject.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e(TAG, "checkAlipayQRCodeStatus successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, String.valueOf(186005),
                            "mtop返回的dataJson为空");
                    return;
                }
                // fastjson maps the "data" fields onto the DTO by name.
                AlipayQRCodeStatusDTO returnDto = JSON.parseObject(dataJson, AlipayQRCodeStatusDTO.class);
                onSuccessCallback(commonCallBack, returnDto);
            }
        });
        TBSdkLog.i(TAG, "checkAlipayQRCodeStatus requesting");
        business.asyncRequest();
    }

    /**
     * 进行定位，判断健康码是否可用
     */
    public static void checkHealthyCodePerm(double longitude, double latitude, final CNCommonCallBack<CnCheckHealthyCodeInfo> commonCallBack) {
        // Only context is required here. The session id is passed to session registration as read.
        final Context context = CnLoginSession.getInstance().getContext();
        final String cnSid = CnLoginSession.getInstance().getCnSid(); //获取用户SID

        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        MtopCNCheckHealthyCodePermData checkHealthyCodePermData = new MtopCNCheckHealthyCodePermData();
        checkHealthyCodePermData.setLongitude(longitude);
        checkHealthyCodePermData.setLatitude(latitude);
        // API version 1.1 with NEED_ECODE set, sent through the same "milavan" session as the QR
        // code check.
        checkHealthyCodePermData.setVERSION("1.1");
        checkHealthyCodePermData.setNEED_ECODE(true);
        Mtop mtopInstance = CnmMtopHelper.instance(context);
        // The session must be registered under "milavan" before the business is built, and
        // setUserInfo below must use the same key.
        mtopInstance.registerMultiAccountSession("milavan", cnSid, "" + CnLoginSession.getInstance().getCnAccountId());
        MtopBusiness business = MtopBusiness.build(mtopInstance, checkHealthyCodePermData, SdkConfig.TTID);
        business.setUserInfo("milavan");

        business.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(business);

        business.registerListener(new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TBSdkLog.e(TAG, "mtop checkHealthyCodePerm called failed.");
                // A null response is reported as 186003. The callback is called directly, guarded
                // against null, instead of through the helper.
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "checkHealthyCodePerm callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003,
                                "mtop返回的reponse为空");
                    }
                    return;
                }
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(),
                                mtopResponse.getRetMsg());
                    }
                    return;
                }
                int errorCode = dataJsonObject.optInt("errorCode");
                String errorMessage = dataJsonObject.optString("errorMessage");
                // optInt gives 0 for a missing or non-numeric errorCode, so such a body falls back
                // to the mtop response code and message.
                if (errorMessage != null && errorCode != 0) {  //网关返回的错误信息
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                } else {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(),
                                mtopResponse.getRetMsg());
                    }
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i(TAG, "checkHealthyCodePerm callback.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "checkHealthyCodePerm callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003,
                                "mtop返回的reponse为空");
                    }
                    return;
                }
                // The payload is read as a string from "data"; an empty value is reported as
                // 186005.
                String dataJson = mtopResponse.getDataJsonObject().optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e(TAG, "checkHealthyCodePerm successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005,
                            "mtop返回的dataJson为空");
                    return;
                }
                TBSdkLog.i(TAG, "checkHealthyCodePerm callback successfully.");
                // fastjson maps the "data" fields onto CnCheckHealthyCodeInfo by name.
                CnCheckHealthyCodeInfo returnDto = JSON.parseObject(dataJson, CnCheckHealthyCodeInfo.class);
                onSuccessCallback(commonCallBack, returnDto);
            }
        });

        TBSdkLog.i(TAG, "checkHealthyCodePerm requesting");
        business.startRequest();
    }
}
