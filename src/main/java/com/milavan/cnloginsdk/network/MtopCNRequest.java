/*
 * Wraps each gateway call of the login SDK in one static method. Each method checks its inputs,
 * fills a request-data object, sends it through the Mtop instance from CnmMtopHelper with a 6000
 * ms connection timeout and a language header, and reports to a callback. Calls use either
 * MtopBuilder, whose single finish listener branches on isApiSuccess, or MtopBusiness, whose split
 * listener comes after a multi-account session registration that setUserInfo must name again.
 * fastjson binds a successful response's data field, and failures prefer the body's errorCode and
 * errorMessage over the mtop code and message. Results arrive directly on the listener thread or
 * are posted through SdkConfig's handler.
 */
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
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayAuthQRCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckNameSame;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckSnsCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNMobileOtherOwner;
import com.milavan.cnloginsdk.network.requestData.MtopCNSsoLoginData;
import com.milavan.cnloginsdk.network.responseData.AlipayAuthorizeQRCodeDTO;
import com.milavan.cnloginsdk.network.responseData.CnCheckNameSame;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.network.requestData.MtopCNAccountUpgradestrategyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayAuthCheckData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAvatarUrlData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSwitchCompanyData;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import app.util.ApiWhitelist;
import app.util.CustomDomainParser;
import com.milavan.cnloginsdk.network.requestData.MtopCNCompanyListData;
import com.milavan.cnloginsdk.network.requestData.MtopCNFullInfoData;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVVerifyTokenData;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import org.json.JSONArray;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckMobileData;
import com.milavan.cnloginsdk.network.requestData.MtopCNGetStsTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNServiceProtocolData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUserInfoData;
import com.milavan.cnloginsdk.network.responseData.CnMobileCheck;
import com.milavan.cnloginsdk.network.responseData.CnPrivacyAndServiceUrl;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;
import com.milavan.cnloginsdk.network.requestData.MtopCNVerifyResultData;
import com.milavan.cnloginsdk.network.requestData.MtopCNVerifyTokenData;
import com.milavan.cnloginsdk.network.responseData.CnVerifyResult;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.milavan.cnloginsdk.utils.SharePreUtil;
import com.ali.user.mobile.utils.FileUtil;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CnAccountBindTypeEnum;
import com.milavan.cnloginsdk.exception.ActivateAccount;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckTaoBaoIsBindData;
import com.milavan.cnloginsdk.network.requestData.MtopCNLoginData;
import com.milavan.cnloginsdk.network.requestData.MtopCNLogoutData;
import com.milavan.cnloginsdk.network.responseData.CnAccountBindInfoDTO;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import java.util.HashMap;
import com.milavan.cnloginsdk.network.requestData.MtopCNFetchTaobaoTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRefreshSidData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRequestAplipayAuthUrlData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRequestHealthyCodeData;
import com.milavan.cnloginsdk.exception.NetworkRequestException;
import com.milavan.cnloginsdk.network.requestData.MtopCNSelectAccountData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSendSnsCodeData;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.customer.x.domain.AvatarParam;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateAccountStatusData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateAvatarData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateMobileData;

/**
 * 菜鸟相关的mtop接口请求类
 */
public class MtopCNRequest {
    /**
     * Log tag for the methods that name TAG. Most other methods pass an equal string literal, and
     * a few declare a local TAG with the same value that hides this field.
     */
    private static final String TAG = "CnLoginSDK.MtopCNRequest";

    /**
     * 校验IV token
     */
    public static void CheckIVTokenVerify(String accountId, String actionId, String ivToken,
                                          final CNCommonCallBack<String> commonCallBack) {
        // Context and session id come from the CnLoginSession singleton, not from parameters, so a
        // session must already be set up. The two checks below turn a missing value into an early
        // failure instead of a request.
        final Context context = CnLoginSession.getInstance().getContext();

        final String cnSid = CnLoginSession.getInstance().getCnSid();  //获取用户SID

        // Context is tested first, so when both values are missing the caller only sees 186000.
        // onFailureCallback posts through the SDK handler, so the failure arrives after this
        // method has returned, and not at all if no handler is configured.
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

        // accountId, actionId and ivToken are copied without checks, so a null among them still
        // goes out in the request. actionId is stored in the actionType field.
        MtopCNIVTokenVerifyData cnIVTokenVerifyData = new MtopCNIVTokenVerifyData();
        cnIVTokenVerifyData.setSessionId(cnSid);
        cnIVTokenVerifyData.setAccountId(accountId);
        cnIVTokenVerifyData.setActionType(actionId);
        cnIVTokenVerifyData.setIvtoken(ivToken);
        // The second build argument is null here, while the MtopBusiness-based methods pass
        // SdkConfig.TTID. The session id travels inside the request data, so no multi-account
        // session is registered for this call.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(cnIVTokenVerifyData, null);
        // The 6000 ms value sets only the connection timeout. The same value appears in every
        // request this class sends.
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // MtopBuilder reports both success and failure through this one onFinished callback, so
        // the listener itself must branch on isApiSuccess.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i(TAG, "CheckIVTokenVerify callback.");

                // A missing event and an event without a response both end in 186003. This lets
                // the rest of the listener use mtopResponse without further null checks.
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {   //mtopResponse为null
                    TBSdkLog.e(TAG, "CheckIVTokenVerify callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d(TAG, mtopResponse.toString());
                // Success reads nothing from the body and posts null, so callers learn only that
                // the check passed.
                if (mtopResponse.isApiSuccess()) {
                    //mtop请求成功
                    TBSdkLog.i(TAG, "CheckIVTokenVerify callback successfully.");
                    onSuccessCallback(commonCallBack, null);
                } else {
                    //mtop接口请求失败
                    TBSdkLog.e(TAG, "mtop CheckIVTokenVerify called failed.");
                    // With no JSON body there is no gateway error to extract, so the mtop response
                    // code and message are forwarded unchanged.
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                                mtopResponse.getRetMsg());
                        return;
                    }
                    // optInt gives 0 and optString gives an empty string for an absent key. A body
                    // {"errorCode":1001,"errorMessage":"bad"} posts 1001 and "bad".
                    // {"errorMessage":"bad"} alone has errorCode 0, so it falls back to the mtop
                    // response code and message.
                    int errorCode = dataJsonObject.optInt("errorCode");
                    String errorMessage = dataJsonObject.optString("errorMessage");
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
        // asyncRequest returns at once and the listener above runs later with the outcome. Once
        // the checks have passed, this method itself reports nothing further.
        mtopBuilder.asyncRequest();
    }

    /**
     * 更换支付宝授权
     */
    public static void changeAuthAlipay(final CNCommonCallBack<String> commonCallBack) {
        // Like CheckIVTokenVerify, this reads context and session from CnLoginSession and stops
        // early with 186000 or 186007 when either is missing.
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

        // The request carries nothing but the session id; no account or target is named in it.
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
                // A successful call posts null to the callback; the response body is not examined.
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
                    // Same gateway-first mapping as above. For example,
                    // {"errorCode":-1,"errorMessage":""} counts as a gateway error because -1 is
                    // non-zero and the empty message is not null, so -1 with an empty message is
                    // posted.
                    int errorCode = dataJsonObject.optInt("errorCode");
                    String errorMessage = dataJsonObject.optString("errorMessage");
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
        // The session is read from CnLoginSession while the auth code comes from the caller. The
        // session checks mirror the two methods above.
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
        // authCode is forwarded as given, with no null or empty check, so validating it is up to
        // the caller.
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
                // On success the callback receives null; nothing from the response reaches the
                // caller.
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
                    // org.json's optInt also converts numeric text. With {"errorCode":"12"} the
                    // code becomes 12, and the absent errorMessage is an empty string rather than
                    // null, so 12 with an empty message is posted.
                    int errorCode = dataJsonObject.optInt("errorCode");
                    String errorMessage = dataJsonObject.optString("errorMessage");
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
        // Nothing is returned; success and failure both arrive through the listener.
        mtopBuilder.asyncRequest();
    }

    //校验支付宝二维码状态
    public static void checkAlipayQRCodeStatus(String token, final CommonCallBack<AlipayQRCodeStatusDTO> commonCallBack) {
        // Neither value is checked here. A null session id or context goes straight into
        // CnmMtopHelper.instance and registerMultiAccountSession, so this method has no 186000 or
        // 186007 early exit.
        final Context context = CnLoginSession.getInstance().getContext();
        final String cnSid = CnLoginSession.getInstance().getCnSid(); //获取用户SID

        // The token is the only business input. It is sent unchecked.
        MtopCNAlipayQRCodeStatusData statusData = new MtopCNAlipayQRCodeStatusData();
        statusData.setToken(token);
        // Version 1.0 with NEED_ECODE set, the same pair fetchAlipayAuthorizeQRCode uses. The
        // other session-registered requests in this class ask for 1.1.
        statusData.setVERSION("1.0");
        statusData.setNEED_ECODE(true);
        Mtop mtopInstance = CnmMtopHelper.instance(context);
        // The session is registered under the user key "milavan" before the business is built;
        // setUserInfo with the same key makes this request carry that session. The account id is
        // turned into a string by concatenation.
        mtopInstance.registerMultiAccountSession("milavan", cnSid, "" + CnLoginSession.getInstance().getCnAccountId());
        // The business must be built on the same Mtop instance that just received the session.
        // SdkConfig.TTID is passed as the third argument.
        MtopBusiness business = MtopBusiness.build(mtopInstance, statusData, SdkConfig.TTID);
        business.setUserInfo("milavan");
        business.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(business);
        // IRemoteListener separates outcomes into onError and onSuccess, so neither method checks
        // isApiSuccess itself.
        business.registerListener(new IRemoteListener() {
            @Override
            public void onError(int i, final MtopResponse mtopResponse, Object o) {
                TBSdkLog.e(TAG, "mtop checkAlipayQRCodeStatus called failed.");
                // This callback type carries String error codes, so String.valueOf turns the
                // numeric mtop response code into text; for example 200 becomes "200".
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject == null) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()),
                            mtopResponse.getRetMsg());
                    return;
                }
                String errorCode = dataJsonObject.optString("errorCode");
                String errorMessage = dataJsonObject.optString("errorMessage");
                // Here the gateway pair wins only when both strings are non-empty. Because the
                // test looks at emptiness rather than a numeric zero,
                // {"errorCode":"0","errorMessage":"x"} posts "0" and "x". The int-based methods
                // would fall back to the mtop code for that same body.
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
                // A success without a JSON body is still reported as a failure. It uses the mtop
                // response code as text rather than the 186004 code that the CNCommonCallBack
                // methods use.
                JSONObject jsonObject = mtopResponse.getDataJsonObject();
                if (jsonObject == null) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()),
                            mtopResponse.getRetMsg());
                    return;
                }
                // optString returns an empty string for a missing data key, and TextUtils.isEmpty
                // treats that like empty text. Both cases post "186005".
                String dataJson = jsonObject.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e(TAG, "checkAlipayQRCodeStatus successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, String.valueOf(186005),
                            "mtop返回的dataJson为空");
                    return;
                }
                // fastjson binds the data text to AlipayQRCodeStatusDTO, and the result is posted
                // as is, without a separate null check.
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
        // The session id is read but not checked; only a missing context stops this call early. A
        // null session goes into registerMultiAccountSession below.
        final Context context = CnLoginSession.getInstance().getContext();
        final String cnSid = CnLoginSession.getInstance().getCnSid(); //获取用户SID

        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        MtopCNCheckHealthyCodePermData checkHealthyCodePermData = new MtopCNCheckHealthyCodePermData();
        // Longitude and latitude are stored as doubles exactly as received, with no range check. A
        // value such as 0.0 is sent like any other.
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
        // TTID is passed to MtopBusiness.build, and the business is bound to the session
        // registered just above on the same instance.
        MtopBusiness business = MtopBusiness.build(mtopInstance, checkHealthyCodePermData, SdkConfig.TTID);
        business.setUserInfo("milavan");

        business.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(business);

        // onError and the null-response paths call commonCallBack directly on the listener's
        // thread. The 186004, 186005 and success paths post through the SDK handler, so the caller
        // may be called on either thread.
        business.registerListener(new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TBSdkLog.e(TAG, "mtop checkHealthyCodePerm called failed.");
                // onError may be handed a null response. It is reported as 186003 before any
                // method is called on it.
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
                // With {"errorCode":300,"errorMessage":"denied"} the caller gets 300 and "denied".
                // With errorCode absent or 0 it gets the mtop response code and return message
                // instead.
                int errorCode = dataJsonObject.optInt("errorCode");
                String errorMessage = dataJsonObject.optString("errorMessage");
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
                // onSuccess also guards against a null response, reporting 186003 directly rather
                // than through the handler.
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "checkHealthyCodePerm callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003,
                                "mtop返回的reponse为空");
                    }
                    return;
                }
                // Unlike the QR-code methods, a success without a body becomes 186004 here.
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TBSdkLog.e(TAG, "checkHealthyCodePerm successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                    return;
                }
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e(TAG, "checkHealthyCodePerm successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005,
                            "mtop返回的dataJson为空");
                    return;
                }
                TBSdkLog.i(TAG, "checkHealthyCodePerm callback successfully.");
                // The parsed CnCheckHealthyCodeInfo is posted without a null check. Data that
                // fastjson turns into null is therefore delivered as a null success.
                CnCheckHealthyCodeInfo returnDto = JSON.parseObject(dataJson, CnCheckHealthyCodeInfo.class);
                onSuccessCallback(commonCallBack, returnDto);
            }
        });

        TBSdkLog.i(TAG, "checkHealthyCodePerm requesting");
        // The call is started with startRequest; the IRemoteListener registered above receives the
        // result.
        business.startRequest();
    }

    /**
     * 验证手机号码是否属于其他用户
     *
     * @param mobile          手机号
     * @param commonCallBack 程序回调类
     */
    public static void checkMobileOtherOwner(String mobile,
            final CNCommonCallBack<CnMobileOtherOwner> commonCallBack) {
        // Both values are captured once, so a session change after this point does not affect the
        // request being built.
        final Context context = CnLoginSession.getInstance().getContext();
        final String sessionId = CnLoginSession.getInstance().getCnSid();
        //非空判断
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        // Only null is caught here; an empty session id passes the check and is sent.
        if (null == sessionId) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }

        // mobile is sent unchecked, so a null or malformed number still produces a request.
        MtopCNMobileOtherOwner mtopCNMobileCheck = new MtopCNMobileOtherOwner();
        mtopCNMobileCheck.setSessionId(sessionId);
        mtopCNMobileCheck.setMobile(mobile);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNMobileCheck, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        // 多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback.");
                if (null == event || null == event.getMtopResponse()) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse response = event.getMtopResponse();

                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());

                // On success there are four possible outcomes, in order. No body gives 186004, an
                // empty data field gives 186005, data that fastjson binds to null gives 186013,
                // and otherwise the parsed CnMobileOtherOwner is posted.
                if (response.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback successfully.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }
                    CnMobileOtherOwner result = JSON.parseObject(dataJson, CnMobileOtherOwner.class);
                    if (result == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    onSuccessCallback(commonCallBack, result);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop checkMobileOtherOwner called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    // A non-zero errorCode together with a non-null message is forwarded.
                    // Otherwise the mtop response code and return message are posted.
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
        // Like checkMobileOtherOwner, the session is read from CnLoginSession, while both codes
        // come from the caller.
        final Context context = CnLoginSession.getInstance().getContext();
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
        // securityCode and checkCode are both sent without checks. Each goes only to the setter it
        // is passed to, so swapping the arguments sends the values in each other's fields.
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

                // Success posts null without reading the body, so a rejected code can only be
                // reported through the failure branch below.
                if (response.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "checkSnsCode callback successfully.");
                    onSuccessCallback(commonCallBack, null);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop checkSnsCode called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (null == responseJson) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    // A body {"errorCode":7} with no message posts 7 with an empty message.
                    // optString returns an empty string, and the test rejects only null.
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

        // The request carries only the session id; this method takes no name argument.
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

                // Same success sequence as checkMobileOtherOwner: 186004, 186005 and 186013 guard
                // the parse of CnCheckNameSame before it is posted.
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

        // All inputs are parameters and CnLoginSession is never read, so this call does not depend
        // on an existing session. Every callback here is called directly rather than through the
        // SDK handler, so a missing handler does not drop results.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        // Only null is rejected, so an empty token is still sent. Checks run context, token, then
        // appKey, so the first missing one decides the code: 186000, 186015 or 186002.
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
        // Version 1.0 is set explicitly alongside the app key and token.
        ssoLoginData.setVERSION("1.0");
        ssoLoginData.setAppKey(appKey);
        ssoLoginData.setCnToken(tooken);

        // No session is registered. The call is identified only by the app key and token carried
        // in the request data.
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
                    // The data text is bound to CnLoginInfo. A null result becomes 186013 instead
                    // of a null success.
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
                    // Both raw values are logged before the choice, so the log shows the gateway
                    // pair even when the caller ends up with the mtop code.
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
        // Context and session id are not checked before use. The account id is converted with
        // String.valueOf where other methods use concatenation; both give the same text, including
        // for null.
        final Context context = CnLoginSession.getInstance().getContext();
        final String sessionId = CnLoginSession.getInstance().getCnSid();
        MtopCNAlipayAuthQRCodeData alipayAuthQRCodeData = new MtopCNAlipayAuthQRCodeData();
        // Version 1.0 with NEED_ECODE. No business parameters are set, so the session registered
        // below is the only input.
        alipayAuthQRCodeData.setVERSION("1.0");
        alipayAuthQRCodeData.setNEED_ECODE(true);

        Mtop instance = CnmMtopHelper.instance(context);
        // The session is registered under the key "milavan", and setUserInfo below selects the
        // same key. The two strings must stay equal, or this request is no longer tied to the
        // current session id and account id.
        instance.registerMultiAccountSession("milavan", sessionId, String.valueOf(CnLoginSession.getInstance().getCnAccountId()));
        // Built with SdkConfig.TTID on the instance that holds the session just registered.
        MtopBusiness mtopBusiness =
                MtopBusiness.build(instance,
                        alipayAuthQRCodeData,
                        SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        // 多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode request successfully.");
                // A success with no JSON body is reported with the mtop response code as text,
                // matching checkAlipayQRCodeStatus.
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (null == responseJson) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), mtopResponse.getRetMsg());
                    return;
                }
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, String.valueOf(186005), "mtop返回的dataJson为空");
                    return;
                }
                // The parsed AlipayAuthorizeQRCodeDTO is posted in one step, without a null check.
                onSuccessCallback(commonCallBack, JSON.parseObject(dataJson, AlipayAuthorizeQRCodeDTO.class));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop fetchAlipayAuthorizeQRCode called failed.");
                // For a body with errorCode "E1" but no errorMessage, the empty message fails the
                // test below, so the caller gets the mtop response code as text instead.
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (null == responseJson) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), mtopResponse.getRetMsg());
                    return;
                }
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
        // startRequest begins the call; this method returns nothing and the listener reports the
        // outcome.
        mtopBusiness.startRequest();
    }

    /**
     * 获取头像地址
     *
     * @param commonCallBack 回调
     */
    public static void getAvatarUrl(Context context, String sessionId, String appKey, CNCommonCallBack<CnAvatarUrl> commonCallBack) {
        // Only context and appKey are required. sessionId passes through unchecked and is also
        // registered as the multi-account session below. Every outcome is delivered directly on
        // the listener's thread.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (appKey == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        MtopCNAvatarUrlData cnAvatarData = new MtopCNAvatarUrlData();
        cnAvatarData.setSessionId(sessionId);
        cnAvatarData.setAppKey(appKey);
        // NEED_ECODE with version 1.1, as in the other methods that register the multi-account
        // session.
        cnAvatarData.setNEED_ECODE(true);
        cnAvatarData.setVERSION("1.1");

        final Mtop mtop = CnmMtopHelper.instance(context);

        // Registers the session under the key "milavan" before the request is built, and
        // setUserInfo below uses the same key, so the request is sent with this session. String
        // concatenation turns a null account id into the text "null".
        mtop.registerMultiAccountSession("milavan", sessionId, "" + CnLoginSession.getInstance().getCnAccountId() );

        // TTID goes to MtopBusiness.build, and the business is bound to the session registered
        // above on the same Mtop instance.
        MtopBusiness business = MtopBusiness.build(mtop, cnAvatarData,
                SdkConfig.TTID);
        business.setUserInfo("milavan");

        business.setConnectionTimeoutMilliSecond(6000);
        //add multi language header to mtop
        MultiLanguageUtil.addMtopMultiLangHeader(business);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getAvatarUrl called failed.");
                if (mtopResponse == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                    return;
                }

                //解析response
                int errorCode = responseJson.optInt("errorCode");
                String errorMessage = responseJson.optString("errorMessage");
                // The test is written inverted: the mtop code is used when errorMessage is null or
                // errorCode is 0. So {"errorCode":0,"errorMessage":"x"} reports the mtop code,
                // while {"errorCode":9,"errorMessage":"x"} reports 9 and "x".
                if (errorMessage == null || errorCode == 0) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                } else {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback.");
                if (mtopResponse == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback successfully.");
                // On success the whole response is written to the debug log.
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString() );

                //开始解析头像数据
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback successfully,but responseJson is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                    }
                    return;
                }
                //解析dataJson
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback successfully,but dataJson is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                    }
                    return;
                }


                // A data value that fastjson binds to null becomes 186013 rather than a null
                // success.
                CnAvatarUrl cnAvatarUrl = JSON.parseObject(dataJson, CnAvatarUrl.class);
                if(cnAvatarUrl == null){
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186013, "response content is null");
                    }
                    return;
                }
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(cnAvatarUrl);
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getAvatarUrl requesting");
        business.startRequest();
    }

    /**
     * 公司切换
     *
     * @param context        上下文信息
     * @param sessionId      用户sessionId
     * @param employeeId     员工id
     * @param appKey         应用appKey
     * @param commonCallBack 结果回调
     */
    public static void getCompanyInfo(Context context, String sessionId, Long employeeId, String appKey, CNCommonCallBack<CnCompanyInfo> commonCallBack) {
        // Four checks run in a fixed order: context 186000, sessionId 186007, employeeId 186008,
        // appKey 186002. Only the first missing value is reported, and it goes directly to the
        // callback.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186007, "请求参数sessionId为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        if (employeeId == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186008, "请求参数employeeId为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数employeeId为空");
            return;
        }
        if (appKey == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        // The request type is MtopCNSwitchCompanyData, the same one internalSwitchCompany and
        // switchCompany send. This method differs by binding the reply to CnCompanyInfo.
        MtopCNSwitchCompanyData mtopCNSwitchCompanyData = new MtopCNSwitchCompanyData();
        mtopCNSwitchCompanyData.setSessionId(sessionId);
        mtopCNSwitchCompanyData.setEmployeeId(employeeId);
        mtopCNSwitchCompanyData.setAppKey(appKey);
        Mtop mtop = CnmMtopHelper.instance(context);
        // build is called on the shared Mtop instance without a TTID. The session id travels
        // inside the request data, so no session is registered.
        MtopBuilder builder = mtop.build(mtopCNSwitchCompanyData, null);
        builder.setConnectionTimeoutMilliSecond(6000);

        //自定义域名
        if (SdkConfig.isCustomDomainEnabled()
                && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopCNSwitchCompanyData.API_NAME)){
            //定制mtop build domain
            String[] arr = CustomDomainParser.parse(SdkConfig.getCustomDomain());
            if (arr != null && arr.length == 3) {
                builder.setCustomDomain(arr[0], arr[1], arr[2]);
            }
        }

        //add multi language header to mtop
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback, but event is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                MtopResponse mtopResponse = event.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString() );
                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback successfully.");
                    //开始解析getCompanyInfo数据
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback successfully,but responseJson is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                        }
                        return;
                    }
                    //解析dataJson
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback successfully,but dataJson is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                        }
                        return;
                    }
                    // CnCompanyInfo is parsed from data, and a null result becomes 186013.
                    CnCompanyInfo companyInfo = JSON.parseObject(dataJson, CnCompanyInfo.class);
                    if(companyInfo == null){
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186013, "response content is null");
                        }
                        return;
                    }
                    if (commonCallBack != null) {
                        commonCallBack.onSuccess(companyInfo);
                    }
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getCompanyInfo called failed.");
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                    } else {
                        //解析response
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMessage = responseJson.optString("errorMessage");
                        // This is the inverted form of the usual check. A body {"errorCode":500}
                        // with no message still has a non-null empty message, so 500 and an empty
                        // string are reported. An errorCode of 0, or none at all, yields the mtop
                        // code.
                        if (errorMessage == null || errorCode == 0) {
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                            }
                        } else {
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(errorCode, errorMessage);
                            }
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCompanyInfo requesting");
        builder.asyncRequest();
    }

    /**
     * 获取验证结果
     *
     * @param authStrategyParams mtop请求的验证参数
     * @param callBack           结果回调接口
     */
    public static void getCheckAlipayAuth(String authStrategyParams, final CNCommonCallBack<CnAlipayAuthDTO> callBack) {
        // Context and session come from CnLoginSession, and failures go through the handler via
        // onFailureCallback.
        Context context = CnLoginSession.getInstance().getContext();
        String sessionId = CnLoginSession.getInstance().getCnSid();
        if (context == null ) {
            onFailureCallback(callBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            onFailureCallback(callBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        MtopCNAlipayAuthCheckData alipayAuthCheckData = new MtopCNAlipayAuthCheckData();
        alipayAuthCheckData.setSessionId(sessionId);
        // authStrategyParams is stored unchecked as the auth code of the request.
        alipayAuthCheckData.setAuthCode(authStrategyParams);

        Mtop mtop = CnmMtopHelper.instance(context);
        MtopBuilder builder = mtop.build(alipayAuthCheckData, null);

        builder.setConnectionTimeoutMilliSecond(6000);
        //add multi language header to mtop
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {

                // A local TAG with the same value as the class field hides it inside this
                // listener.
                final String TAG = "CnLoginSDK.MtopCNRequest";

                TBSdkLog.i(TAG, "getCheckAlipayAuth callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TBSdkLog.e(TAG, "getCheckAlipayAuth callback, but event is null.");
                    onFailureCallback(callBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse mtopResponse = event.getMtopResponse();
                TBSdkLog.d(TAG, mtopResponse.toString() );

                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i(TAG, "getCheckAlipayAuth callback successfully.");
                    //开始解析getCheckAlipayAuth数据
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e(TAG, "getCheckAlipayAuth callback successfully,but responseJson is null.");
                        onFailureCallback(callBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }

                    //解析dataJson
                    String dataJsonStr = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJsonStr)) {
                        TBSdkLog.e(TAG, "getCheckAlipayAuth callback successfully,but dataJson is null.");
                        onFailureCallback(callBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }

                    // The data text is parsed again with org.json so that single fields can be
                    // picked. Text that is not a JSON object gives 186014.
                    JSONObject dataJsonObject;
                    try {
                        dataJsonObject = new JSONObject(dataJsonStr);
                    } catch (JSONException je) {
                        onFailureCallback(callBack, 186014, "mtop返回的dataJson转JSONObject异常");
                        return;
                    }

                    // Each absent field becomes an empty string. accounts holds JSON array text
                    // for fastjson. employeeName and realName are read here, but selectOneAccount
                    // does not read them.
                    String accounts = dataJsonObject.optString("accounts");
                    String alipayAccount = dataJsonObject.optString("alipayAccount");
                    String status = dataJsonObject.optString("status");
                    String employeeName = dataJsonObject.optString("employeeName");
                    String realName = dataJsonObject.optString("realName");

                    List<CnAccountsInfo> list = JSON.parseArray(accounts, CnAccountsInfo.class);
                    CnAlipayAuthDTO authInfo = new CnAlipayAuthDTO();
                    authInfo.setAlipayAccount(alipayAccount);
                    authInfo.setStatus(status);
                    authInfo.setEmployeeName(employeeName);
                    authInfo.setRealName(realName);
                    // setAccountsInfo takes an ArrayList, so the List from parseArray is cast. A
                    // List of any other class would throw ClassCastException inside the listener.
                    authInfo.setAccountsInfo((ArrayList<CnAccountsInfo>) list);
                    // The whole data text is also bound to CnAccountUpgradeStrategyDTO, but only
                    // as a gate: a null result stops with 186013, and the object itself is not
                    // delivered.
                    CnAccountUpgradeStrategyDTO cnAccountUpgradeStrategyDTO = JSON.parseObject(dataJsonStr, CnAccountUpgradeStrategyDTO.class);
                    if (cnAccountUpgradeStrategyDTO == null) {
                        onFailureCallback(callBack, 186013, "response content is null");
                        return;
                    }
                    // The caller receives the CnAlipayAuthDTO assembled above, not the strategy
                    // object.
                    onSuccessCallback(callBack, authInfo);

                } else {
                    TBSdkLog.e(TAG, "mtop getCheckAlipayAuth called failed.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(callBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    } else {
                        //解析response
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMessage = responseJson.optString("errorMessage");
                        // An errorCode of 0 or a null message selects the mtop code and message;
                        // any other pair is posted as is through the handler.
                        if (errorMessage == null || errorCode == 0) {
                            onFailureCallback(callBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        } else {
                            onFailureCallback(callBack, errorCode, errorMessage);
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCheckAlipayAuth requesting");
        builder.asyncRequest();
    }

    /**
     * 获取账号升级策略
     *
     * @param commonCallBack strategy获取结果回调
     */
    public static void getAccountUpgradeStrategy(Context context, String sessionId, CNCommonCallBack<CnAccountUpgradeStrategyDTO> commonCallBack) {
        // Context and session id are parameters here, yet failures still go through
        // onFailureCallback and so through the SDK handler.
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        MtopCNAccountUpgradestrategyData cnAccountUpgradestrategyData = new MtopCNAccountUpgradestrategyData();
        // The request carries only the session id.
        cnAccountUpgradestrategyData.setSessionId(sessionId);
        Mtop mtop = CnmMtopHelper.instance(context);
        MtopBuilder builder = mtop.build(cnAccountUpgradestrategyData, null);
        builder.setConnectionTimeoutMilliSecond(6000);
        //add multi language header to mtop
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                MtopResponse mtopResponse = event.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString() );

                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback successfully.");
                    //开始解析getAccountUpgradeStrategy数据
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }
                    //解析dataJson
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }
                    // The data text is bound to CnAccountUpgradeStrategyDTO, and a null result
                    // becomes 186013 before anything is posted.
                    CnAccountUpgradeStrategyDTO accountUpgradeStrategyDTO = JSON.parseObject(dataJson, CnAccountUpgradeStrategyDTO.class);
                    if(accountUpgradeStrategyDTO == null){
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    onSuccessCallback(commonCallBack, accountUpgradeStrategyDTO);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getAccountUpgradeStrategy called failed.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    } else {
                        //解析response
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMessage = responseJson.optString("errorMessage");
                        // {"errorCode":42,"errorMessage":"limit"} posts 42 and "limit" through the
                        // handler. An errorCode of 0 posts the mtop pair instead.
                        if (errorMessage == null || errorCode == 0) {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        } else {
                            onFailureCallback(commonCallBack, errorCode, errorMessage);
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy requesting");
        builder.asyncRequest();
    }


    /**
     * 获取公司信息列表
     */
    public static void getCompanyList(Context context, String sessionId, String appkey, final CNCommonCallBack<List<CnCompanyInfo>> commonCallBack) {
        // context, sessionId and appkey are required in that order, with codes 186000, 186007 and
        // 186002. Callbacks in this method are invoked directly.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        if (sessionId == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186007, "请求参数sessionId为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }

        if (appkey == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        MtopCNCompanyListData mtopCNCompanyListData = new MtopCNCompanyListData();
        mtopCNCompanyListData.setSessionId(sessionId);
        mtopCNCompanyListData.setAppKey(appkey);
        // Builder transport with no TTID and no session registration; the session id is part of
        // the request data.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNCompanyListData, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
    	MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCompanyList callback.");
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback, but event is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully,but responseJson is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                        }
                        return;
                    }
                    // data must be a JSON array. optJSONArray returns null both when the key is
                    // missing and when its value is an object or string, and both cases end in
                    // 186005.
                    JSONArray dataJson = responseJson.optJSONArray("data");
                    if (dataJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully,but dataJson is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                        }
                        return;
                    }
                    // The array is turned back into text so that fastjson can bind it to
                    // CnCompanyInfo items. An empty array [] gives an empty list, which is
                    // delivered as a success.
                    String optString = dataJson.toString();
                    List<CnCompanyInfo> cnCompanyInfos = com.alibaba.fastjson.JSON.parseArray(optString, CnCompanyInfo.class);
                    if (cnCompanyInfos == null) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186013, "response content is null");
                        }
                        return;
                    }
                    if (commonCallBack != null) {
                        commonCallBack.onSuccess(cnCompanyInfos);
                    }
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getCompanyList called failed.");

                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage != null && errorCode != 0) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(errorCode, errorMessage);
                        }
                    } else {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getCompanyList requesting");
        mtopBuilder.asyncRequest();
    }
    
    /**
     * 获取完整信息，包括用户信息，公司信息
     */
   public static void getFullInfo(Context context, String sessionId, String appKey, final CNCommonCallBack<CnFullInfo> commonCallBack) {
        // Only context and appKey are checked. sessionId may be null and is then sent, or
        // registered, as null.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }


        if (appKey == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

       // The multi-account flag picks the transport. When it is set, a plain MtopBuilder carries
       // the session in the request data; otherwise an MtopBusiness with NEED_ECODE, version 1.1
       // and a registered session is used. Both branches read the same two nested fields.
       if(SdkConfig.isMultiAccount()) {
           MtopCNFullInfoData mtopCNFullInfoData = new MtopCNFullInfoData();
           mtopCNFullInfoData.setSessionId(sessionId);
           mtopCNFullInfoData.setAppKey(appKey);
           MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNFullInfoData, null);
           mtopBuilder.setConnectionTimeoutMilliSecond(6000);
           // Inside this branch isMultiAccount is already true, so the domain switch rests on the
           // whitelist check and the three-part parse. It keys on the multi-account flag, whereas
           // getCompanyInfo uses isCustomDomainEnabled.
           if (SdkConfig.isMultiAccount() && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopCNFullInfoData.API_NAME)) {
               String[] domain = CustomDomainParser.parse(SdkConfig.getCustomDomain());
               if (domain != null && domain.length == 3) {
                   mtopBuilder.setCustomDomain(domain[0], domain[1], domain[2]);
               }
           }

           MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
           mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
               @Override
               public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {
                   TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo callback.");
                   if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "internalFullInfo callback, but event is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                       }
                       return;
                   }

                   MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                   TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                   if (mtopResponse.isApiSuccess()) {
                       TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo callback successfully.");
                       JSONObject responseJson = mtopResponse.getDataJsonObject();
                       if (responseJson == null) {
                           TBSdkLog.e("CnLoginSDK.MtopCNRequest", "internalFullInfo callback successfully,but responseJson is null.");
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                           }
                           return;
                       }
                       String dataJson = responseJson.optString("data");
                       if (TextUtils.isEmpty(dataJson)) {
                           TBSdkLog.e("CnLoginSDK.MtopCNRequest", "internalFullInfo callback successfully,but dataJson is null.");
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                           }
                           return;
                       }

                       // The data text is parsed again with org.json to reach the two nested
                       // fields. In this branch, text that is not an object gives 186014.
                       JSONObject dataJsonObject;
                       try {
                           dataJsonObject = new JSONObject(dataJson);
                       } catch (JSONException e1) {
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(186014, "mtop返回的dataJson转JSONObject异常");
                           }
                           return;
                       }

                       // The data holds two nested JSON texts: cnAccountWLUserInfo, bound to
                       // CnUserInfo, and cnAccountWLEmployeeInfos, bound to a CnCompanyInfo list.
                       // A missing key hands fastjson an empty string.
                       String userInfoStr = dataJsonObject.optString("cnAccountWLUserInfo");
                       String companyInfoJsonStr = dataJsonObject.optString("cnAccountWLEmployeeInfos");

                       CnUserInfo cnUserInfo = com.alibaba.fastjson.JSON.parseObject(userInfoStr, CnUserInfo.class);
                       List<CnCompanyInfo> cnCompanyInfos = com.alibaba.fastjson.JSON.parseArray(companyInfoJsonStr, CnCompanyInfo.class);
                       // CnFullInfo is built from whatever the two parses return, so a null user
                       // or list is delivered inside a success; there is no 186013 step.
                       CnFullInfo cnFullInfo = new CnFullInfo();
                       cnFullInfo.setCnUserInfo(cnUserInfo);
                       cnFullInfo.setCnCompanyInfos(cnCompanyInfos);
                       if (commonCallBack != null) {
                           commonCallBack.onSuccess(cnFullInfo);
                       }
                   } else {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop internalFullInfo called failed.");

                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop internalFullInfo called failed.");
                       JSONObject responseJson = mtopResponse.getDataJsonObject();
                       if (responseJson == null) {
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                           }
                           return;
                       }
                       int errorCode = responseJson.optInt("errorCode");
                       String errorMessage = responseJson.optString("errorMessage");
                       if (errorMessage != null && errorCode != 0) {
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(errorCode, errorMessage);
                           }
                       } else {
                           if (commonCallBack != null) {
                               commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                           }
                       }
                   }
               }
           });
           TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo requesting");
           mtopBuilder.asyncRequest();
       }else{
           MtopCNFullInfoData mtopCNFullInfoData = new MtopCNFullInfoData();
           mtopCNFullInfoData.setSessionId(sessionId);
           mtopCNFullInfoData.setAppKey(appKey);
           mtopCNFullInfoData.setNEED_ECODE(true);
           mtopCNFullInfoData.setVERSION("1.1");
           // Business transport for the single-account case. The session id is both in the data
           // object and registered on the instance below.
           Mtop mtop = CnmMtopHelper.instance(context);
           // The session is registered under the key "milavan", the same value passed to
           // setUserInfo below, so the two must stay equal. Appending "" turns the account id into
           // a String.
           mtop.registerMultiAccountSession("milavan", sessionId, CnLoginSession.getInstance().getCnAccountId() + "");
           MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopCNFullInfoData, SdkConfig.TTID);
           mtopBusiness.setUserInfo("milavan");
           mtopBusiness.setConnectionTimeoutMilliSecond(6000);
           MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

           if (SdkConfig.isMultiAccount() && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopCNFullInfoData.API_NAME)) {
               String[] domain = CustomDomainParser.parse(SdkConfig.getCustomDomain());
               if (domain != null && domain.length == 3) {
                   mtopBusiness.setCustomDomain(domain[0], domain[1], domain[2]);
               }
           }

           // Success and failure in this branch call commonCallBack directly, with no handler hop.
           mtopBusiness.registerListener(new IRemoteListener() {
               @Override
               public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                   if (mtopResponse == null) {

                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback, but mtopResponse is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                       }
                       return;

                   }
                   TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully.");
                   TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                   JSONObject responseJson = mtopResponse.getDataJsonObject();
                   if (responseJson == null) {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully,but responseJson is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                       }
                       return;
                   }
                   String dataJson = responseJson.optString("data");
                   JSONObject dataJsonObject = null;
                   if (TextUtils.isEmpty(dataJson)) {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully,but dataJson is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                       }
                       return;
                   }

                   // Here a malformed data text is only printed. dataJsonObject and both strings
                   // stay null, and a CnFullInfo with null parts is still delivered as a success,
                   // unlike the 186014 exit in the builder branch.
                   try {
                       dataJsonObject = new JSONObject(dataJson);
                   } catch (JSONException e1) {
                       e1.printStackTrace();

                   }
                   String userInfoStr = null;
                   String companyInfoJsonStr = null;
                   if (dataJsonObject != null) {
                       userInfoStr = dataJsonObject.optString("cnAccountWLUserInfo");
                       companyInfoJsonStr = dataJsonObject.optString("cnAccountWLEmployeeInfos");
                   }

                   CnUserInfo cnUserInfo = com.alibaba.fastjson.JSON.parseObject(userInfoStr, CnUserInfo.class);
                   List<CnCompanyInfo> cnCompanyInfos = com.alibaba.fastjson.JSON.parseArray(companyInfoJsonStr, CnCompanyInfo.class);
                   CnFullInfo cnFullInfo = new CnFullInfo();
                   cnFullInfo.setCnUserInfo(cnUserInfo);
                   cnFullInfo.setCnCompanyInfos(cnCompanyInfos);
                   if (commonCallBack != null) {
                       commonCallBack.onSuccess(cnFullInfo);
                   }

               }

               @Override
               public void onError(int i, MtopResponse mtopResponse, Object o) {
                   TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getFullInfo called failed.");

                   if (mtopResponse == null) {
                       TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback, but mtopResponse is null.");
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                       }
                       return;

                   }

                   // The failed response is logged at info level before the body is read.
                   TBSdkLog.i("CnLoginSDK.MtopCNRequest", mtopResponse.toString());


                   JSONObject responseJson = mtopResponse.getDataJsonObject();
                   if (responseJson == null) {
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                       }
                       return;
                   }

                   // A body {"errorCode":3,"errorMessage":"m"} posts 3 and "m"; an errorCode of 0
                   // posts the mtop pair.
                   int errorCode = responseJson.optInt("errorCode");
                   String errorMessage = responseJson.optString("errorMessage");
                   if (errorMessage != null && errorCode != 0) {
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(errorCode, errorMessage);
                       }
                   } else {
                       if (commonCallBack != null) {
                           commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                       }
                   }
               }
           });
           TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getFullInfo requesting");
           mtopBusiness.startRequest();
       }
    }

    /**
     * Asks for a token for accountId and actionType, with callBack sent as a plain string field of
     * the request; the session comes from CnLoginSession. On success the raw data text is
     * delivered as the result, without parsing.
     */
    public static void getIVerifyToken(String accountId, String actionType, String callBack, final CNCommonCallBack<String> commonCallBack) {
        Context context = CnLoginSession.getInstance().getContext();
        String sessionId = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }


        MtopCNIVVerifyTokenData mtopCNIVVerifyTokenData = new MtopCNIVVerifyTokenData();
        mtopCNIVVerifyTokenData.setSessionId(sessionId);
        mtopCNIVVerifyTokenData.setAccountId(accountId);
        mtopCNIVVerifyTokenData.setActionType(actionType);
        // callBack is a String request field, not a listener. It is separate from commonCallBack,
        // which receives the outcome.
        mtopCNIVVerifyTokenData.setCallBack(callBack);

        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNIVVerifyTokenData, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
    	MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback.");
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }

                    // The data text itself is posted. A data value {"token":"t"} reaches the
                    // caller as that JSON text, not as an object.
                    onSuccessCallback(commonCallBack, dataJson);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getIVerifyToken called failed.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage != null && errorCode != 0) {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getIVerifyToken requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * 手机号检查
     */
    public static void getMobileCheck(final CNCommonCallBack<CnMobileCheck> commonCallBack){

        // Context and session come from CnLoginSession; a missing value gives 186000 or 186007
        // through the handler.
        Context context = CnLoginSession.getInstance().getContext();
        String sessionId = CnLoginSession.getInstance().getCnSid();
        if(context == null){
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest" , "请求参数context为空");
            return;
        }
        if(sessionId == null){
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest" , "请求参数sessionId为空");
            return;
        }

        MtopCNCheckMobileData mtopRequest = new MtopCNCheckMobileData();
        // The request carries only the session id; this method takes no mobile argument.
        mtopRequest.setSessionId(sessionId);

        // 建立mtop请求builder，并设置连接超时
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopRequest, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getMobileCheck callback.");

                if(event == null || event.getMtopResponse() == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse response = event.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());
                if(response.isApiSuccess()){

                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully.");
                    JSONObject jsonObject = response.getDataJsonObject();
                    if(jsonObject == null){
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }

                    String dataString = jsonObject.optString("data");
                    if(TextUtils.isEmpty(dataString)){
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }

                    // The data is bound to CnMobileCheck, and a null result becomes 186013.
                    CnMobileCheck dto = JSON.parseObject(dataString,CnMobileCheck.class);
                    if(dto == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }

                    onSuccessCallback(commonCallBack, dto);

                }else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getMobileCheck called failed.");
                    JSONObject data = response.getDataJsonObject();
                    if(data == null){
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    int errorCode = data.optInt("errorCode");
                    String errorMessage = data.optString("errorMessage");
                    // A body {"errorMessage":"x"} has errorCode 0, so the mtop code and message
                    // are posted instead of "x".
                    if(errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                    }else {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    }
                }

                return;
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getMobileCheck requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * 获取隐私和服务协议URL
     */
    public static void getPrivacyAndSeriveUrl(Context context, String lang, final CNCommonCallBack<CnPrivacyAndServiceUrl> commonCallBack){

        // No session is involved: only context is checked, and lang is sent as given, null
        // included. Callbacks here are called directly.
        if(context == null){
            if(commonCallBack != null){
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest" , "请求参数context为空");
            return;
        }

        MtopCNServiceProtocolData mtopRequest = new MtopCNServiceProtocolData();
        mtopRequest.setLang(lang);

        // 建立mtop请求builder，并设置连接超时
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopRequest, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback.");

                if(event == null || event.getMtopResponse() == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback, but event is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                MtopResponse response = event.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());
                if(response.isApiSuccess()){

                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback successfully.");
                    JSONObject jsonObject = response.getDataJsonObject();
                    if(jsonObject == null){
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback successfully,but responseJson is null.");
                        if(commonCallBack != null){
                            commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                        }
                        return;
                    }

                    String dataJson = jsonObject.optString("data");
                    if(TextUtils.isEmpty(dataJson)){
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback successfully,but dataJson is null.");
                        if(commonCallBack != null){
                            commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                        }
                        return;
                    }

                    JSONObject privacyInfo;
                    JSONObject serviceInfo;
                    // getJSONObject, unlike optJSONObject, throws when a key is missing or its
                    // value is not an object. The response must therefore hold both
                    // privacyPolicyInfo and serviceAgreementInfo; otherwise the caller gets
                    // 186014.
                    try {
                        JSONObject jsonData = new JSONObject(dataJson);
                        privacyInfo = jsonData.getJSONObject("privacyPolicyInfo");
                        serviceInfo = jsonData.getJSONObject("serviceAgreementInfo");
                    } catch (JSONException e) {
                        if(commonCallBack != null){
                            commonCallBack.onFailure(186014, "mtop返回的dataJson转JSONObject异常");
                        }
                        return;
                    }

                    String privacyUrl = null;
                    String serviceUrl = null;
                    String privacyVersion = null;
                    String serviceVersion = null;
                    if(privacyInfo != null){
                        // url and version are read with optString, so an absent value becomes an
                        // empty string rather than null in the DTO.
                        privacyUrl = privacyInfo.optString("url");
                        privacyVersion = privacyInfo.optString("version");
                    }
                    if(serviceInfo != null){
                        serviceUrl = serviceInfo.optString("url");
                        serviceVersion = serviceInfo.optString("version");
                    }

                    // The DTO is assembled by hand from the two nested objects instead of being
                    // bound by fastjson.
                    CnPrivacyAndServiceUrl dto = new CnPrivacyAndServiceUrl();
                    dto.setPrivacyUrl(privacyUrl);
                    dto.setServiceUrl(serviceUrl);
                    dto.setPrivacyVersion(privacyVersion);
                    dto.setServiceVersion(serviceVersion);

                    if(commonCallBack != null){
                        commonCallBack.onSuccess(dto);
                    }

                }else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getPrivacyAndSeriveUrl called failed.");
                    JSONObject data = response.getDataJsonObject();
                    if(data == null){
                        if(commonCallBack != null){
                            commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                        }
                        return;
                    }
                    int errorCode = data.optInt("errorCode");
                    String errorMessage = data.optString("errorMessage");
                    if(errorMessage == null || errorCode == 0) {
                        if(commonCallBack != null){
                            commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                        }
                    }else {
                        if(commonCallBack != null){
                            commonCallBack.onFailure(errorCode, errorMessage);
                        }
                    }
                }

                return;
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * 获取STS Token
     */
    public static void getStsToken(Context context, String sessionId, String appKey, String fileName, final CNCommonCallBack<CnStsTokenConstant> commonCallBack){

        // context, appKey and fileName are checked in that order (186000, 186002, 186009).
        // sessionId is not checked, and a null one is still registered below.
        if(context == null){
            if(commonCallBack != null){
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest" , "请求参数context为空");
            return;
        }

        if(appKey == null) {
            if(commonCallBack != null){
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        if(fileName == null){
            if(commonCallBack != null){
                commonCallBack.onFailure(186009, "请求参数fileName为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest" , "请求参数fileName为空");
            return;
        }

        MtopCNGetStsTokenData mtopRequest = new MtopCNGetStsTokenData();
        mtopRequest.setSessionId(sessionId);
        mtopRequest.setAppKey(appKey);
        // fileName is forwarded as the request's file name, together with NEED_ECODE and version
        // 1.1.
        mtopRequest.setFileName(fileName);
        mtopRequest.setNEED_ECODE(true);
        mtopRequest.setVERSION("1.1");

        // The session id is registered under the "milavan" user key before the request is built.
        // setUserInfo below uses the same key to tie the request to this session, so the two
        // strings must stay equal.
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", sessionId,
                "" + CnLoginSession.getInstance().getCnAccountId());

        // Built with TTID on the instance that holds the session registered just above.
        MtopBusiness mtopBuilder = MtopBusiness.build(mtop,mtopRequest,SdkConfig.TTID);
        mtopBuilder.setUserInfo("milavan");
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        // Both listener methods call commonCallBack directly, so results arrive on the listener's
        // thread rather than through the handler.
        mtopBuilder.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getStsToken callback.");

                if(response == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getStsToken callback, but response is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getStsToken callback successfully.");
                JSONObject jsonObject = response.getDataJsonObject();
                if(jsonObject == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getStsToken callback successfully,but responseJson is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                    }
                    return;
                }

                String dataString = jsonObject.optString("data");
                if(TextUtils.isEmpty(dataString)){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getStsToken callback successfully,but dataJson is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                    }
                    return;
                }

                // The data text is bound to CnStsTokenConstant, and a null result becomes 186013.
                CnStsTokenConstant dto = JSON.parseObject(dataString,CnStsTokenConstant.class);
                if(dto == null) {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186013, "response content is null");
                    }
                    return;
                }

                if(commonCallBack != null){
                    commonCallBack.onSuccess(dto);
                }
            }

            @Override
            public void onError(int i, MtopResponse response, Object o) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getStsToken called failed.");
                if(response == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getStsToken callback, but response is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                JSONObject data = response.getDataJsonObject();
                if(data == null){
                    if(commonCallBack != null){
                        commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    }
                    return;
                }
                // {"errorCode":"x"} cannot be read as an int, so optInt gives 0 and the mtop code
                // and message are posted.
                int errorCode = data.optInt("errorCode");
                String errorMessage = data.optString("errorMessage");
                if(errorMessage == null || errorCode == 0) {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    }
                }else {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                }
            }
        });

        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getStsToken requesting");
        mtopBuilder.startRequest();
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(Context context, String sessionId, String appKey, final CNCommonCallBack<CnUserInfo> commonCallBack){

        // Same checks as getStsToken minus fileName: context, then appKey. sessionId passes
        // through unchecked.
        if(context == null){
            if(commonCallBack != null){
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest" , "请求参数context为空");
            return;
        }

        if(appKey == null) {
            if(commonCallBack != null){
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        MtopCNUserInfoData mtopRequest = new MtopCNUserInfoData();
        mtopRequest.setSessionId(sessionId);
        mtopRequest.setAppKey(appKey);
        mtopRequest.setNEED_ECODE(true);
        mtopRequest.setVERSION("1.1");

        // The session is registered under "milavan" as in getStsToken, so that setUserInfo with
        // the same key reaches it.
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", sessionId,
                "" + CnLoginSession.getInstance().getCnAccountId());

        MtopBusiness mtopBuilder = MtopBusiness.build(mtop,mtopRequest,SdkConfig.TTID);
        mtopBuilder.setUserInfo("milavan");
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        // Unlike most business-based calls in this class, this one can be routed to a custom
        // domain, under the same enabled, whitelist and three-part rules as the builder calls.
        if(SdkConfig.isCustomDomainEnabled() &&
                ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopRequest.API_NAME)) {
            String[] parts = CustomDomainParser.parse(SdkConfig.getCustomDomain());
            if(parts != null && parts.length == 3) {
                mtopBuilder.setCustomDomain(parts[0], parts[1], parts[2]);
            }
        }
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getUserInfo callback.");

                if(response == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback, but response is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getUserInfo callback successfully.");
                // The full response is logged at debug level before parsing.
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());
                JSONObject jsonObject = response.getDataJsonObject();
                if(jsonObject == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback successfully,but responseJson is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                    }
                    return;
                }

                String dataString = jsonObject.optString("data");
                if(TextUtils.isEmpty(dataString)){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback successfully,but dataJson is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                    }
                    return;
                }

                // The data is bound to CnUserInfo, and a null result becomes 186013.
                CnUserInfo dto = JSON.parseObject(dataString,CnUserInfo.class);
                if(dto == null) {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186013, "response content is null");
                    }
                    return;
                }

                if(commonCallBack != null){
                    commonCallBack.onSuccess(dto);
                }
            }

            @Override
            public void onError(int i, MtopResponse response, Object o) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getUserInfo called failed.");
                if(response == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback, but response is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                JSONObject data = response.getDataJsonObject();
                if(data == null){
                    if(commonCallBack != null){
                        commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    }
                    return;
                }
                int errorCode = data.optInt("errorCode");
                String errorMessage = data.optString("errorMessage");
                if(errorMessage == null || errorCode == 0) {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    }
                }else {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                }
            }
        });

        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getUserInfo requesting");
        mtopBuilder.startRequest();
    }

    /**
     * 获取审核结果
     * @param context context
     * @param sessionId sessionId
     * @param appKey appKey
     */
    public static void getVerifyResult(final Context context, final String sessionId,
                                       final String appKey, final CNCommonCallBack<CnVerifyResult> commonCallBack) {
        // context and appKey are required, while sessionId is forwarded unchecked. Every outcome
        // in this method is delivered directly to commonCallBack.
        if (context == null) {
            if(commonCallBack != null){
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (appKey == null) {
            if(commonCallBack != null){
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        MtopCNVerifyResultData mtopCNVerifyResultData = new MtopCNVerifyResultData();
        mtopCNVerifyResultData.setSessionId(sessionId);
        mtopCNVerifyResultData.setAppKey(appKey);
        mtopCNVerifyResultData.setNEED_ECODE(true);
        // NEED_ECODE and version 1.1, as in getVerifyToken.
        mtopCNVerifyResultData.setVERSION("1.1");

        Mtop mtopInstance = CnmMtopHelper.instance(context);
        // Registers the session under the "milavan" key before the request is built. setUserInfo
        // below uses the same key, so the request is sent with this session. Both strings must
        // stay equal. The account id is sent as its string form.
        mtopInstance.registerMultiAccountSession(
                "milavan",
                sessionId,
                "" + CnLoginSession.getInstance().getCnAccountId());

        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, mtopCNVerifyResultData, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int requestCode, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getVerifyResult callback." );
                if (response == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback, but mtopResponse is null." );
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getVerifyResult callback successfully.");
                JSONObject responseJson = response.getDataJsonObject();
                if (responseJson == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback successfully,but responseJson is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                    }
                	return;
                }
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback successfully,but dataJson is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                    }
                    return;
                }
                // The data text becomes CnVerifyResult, and a null result yields 186013 instead of
                // a success.
                CnVerifyResult resultInfo = JSON.parseObject(dataJson, CnVerifyResult.class);

                if(resultInfo == null){
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186013, "response content is null");
                    }
                    return;
                }
                if (commonCallBack != null){
                    commonCallBack.onSuccess(resultInfo);
                }
            }

            @Override
            public void onError(int responseCode, MtopResponse response, Object o) {
            	TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getVerifyResult called failed.");
                if (response == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback, but mtopResponse is null." );
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                JSONObject responseJson = response.getDataJsonObject();
                if (responseJson == null) {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    }
                	return;
                }
                int errorCode = responseJson.optInt("errorCode");
                String errorMessage = responseJson.optString("errorMessage");
                // {"errorCode":2.9,"errorMessage":"m"} has its code truncated to 2 by optInt, so 2
                // and "m" are reported.
                if (errorMessage != null && errorCode != 0) {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                } else {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getVerifyResult requesting");
        mtopBusiness.startRequest();
    }


    /**
     * 获取审核token
     * @param context context
     * @param sessionId sessionId
     * @param appKey appKey
     */
    public static void getVerifyToken(final Context context, final String sessionId,
                                      final String appKey, final CNCommonCallBack<CnVerifyToken> commonCallBack) {
        // Same checks as getVerifyResult: context and appKey are required, and sessionId is
        // forwarded unchecked.
        if (context == null) {
            if(commonCallBack != null){
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (appKey == null) {
            if(commonCallBack != null){
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        // The fields match getVerifyResult exactly; only the request type differs.
        MtopCNVerifyTokenData mtopCNVerifyResultData = new MtopCNVerifyTokenData();
        mtopCNVerifyResultData.setSessionId(sessionId);
        mtopCNVerifyResultData.setAppKey(appKey);
        mtopCNVerifyResultData.setNEED_ECODE(true);
        mtopCNVerifyResultData.setVERSION("1.1");

        Mtop mtopInstance = CnmMtopHelper.instance(context);
        // Same "milavan" key as setUserInfo below, as in getVerifyResult.
        mtopInstance.registerMultiAccountSession("milavan",
                sessionId,
                "" + CnLoginSession.getInstance().getCnAccountId());

        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, mtopCNVerifyResultData, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int requestCode, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getVerifyToken callback." );
                if (response == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback, but response is null." );
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getVerifyToken callback successfully.");
                JSONObject responseJson = response.getDataJsonObject();
                if (responseJson == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback successfully,but responseJson is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                    }
                    return;
                }
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback successfully,but dataJson is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                    }
                    return;
                }
                // The data is bound to CnVerifyToken, and a null result becomes 186013.
                CnVerifyToken resultData = JSON.parseObject(dataJson, CnVerifyToken.class);

                if(resultData == null){
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186013, "response content is null");
                    }
                    return;
                }
                if (commonCallBack != null){
                    commonCallBack.onSuccess(resultData);
                }
            }

            @Override
            public void onError(int responseCode, MtopResponse response, Object o) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getVerifyToken called failed.");
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getVerifyToken callback." );
                if (response == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback, but response is null." );
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                JSONObject responseJson = response.getDataJsonObject();
                if (responseJson == null) {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    }
                	return;
                }
                int errorCode = responseJson.optInt("errorCode");
                String errorMessage = responseJson.optString("errorMessage");
                if (errorMessage != null && errorCode != 0) {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                } else {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getVerifyToken requesting");
        mtopBusiness.startRequest();
    }


    /**
     * 内部账号获取用户信息列表
     * @param context context
     * @param sessionId sessionId
     * @param appKey appKey
     */
    public static void internalFullInfo(final Context context, final String sessionId,
                                        final String appKey, final CNCommonCallBack<CnFullInfo> commonCallBack) {
        // Stricter than getFullInfo: sessionId is required as well, giving checks in the order
        // 186000, 186007, 186002.
        if (context == null) {
            if(commonCallBack != null){
                commonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            if(commonCallBack != null){
                commonCallBack.onFailure(186007, "请求参数sessionId为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        if (appKey == null) {
            if(commonCallBack != null){
                commonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        MtopCNFullInfoData mtopCNFullInfoData = new MtopCNFullInfoData();
        mtopCNFullInfoData.setSessionId(sessionId);
        mtopCNFullInfoData.setAppKey(appKey);

        // This method always uses the builder transport, regardless of the multi-account flag that
        // getFullInfo consults.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNFullInfoData, null);

        mtopBuilder.setConnectionTimeoutMilliSecond(6000);

        // The custom domain rules match getCompanyInfo: the feature enabled, the API name
        // whitelisted, and a three-part parse.
        if(SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(),
                mtopCNFullInfoData.API_NAME)){
            String[] customHost = CustomDomainParser.parse(SdkConfig.getCustomDomain());
            if(customHost != null && customHost.length == 3){
                mtopBuilder.setCustomDomain(customHost[0], customHost[1], customHost[2]);
            }
        }

        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo callback." );
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "internalFullInfo callback, but event is null." );
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo callback successfully.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "internalFullInfo callback successfully,but responseJson is null.");
                        if(commonCallBack != null){
                            commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
                        }
                    	return;
                    }
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "internalFullInfo callback successfully,but dataJson is null.");
                        if(commonCallBack != null){
                            commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                        }
                        return;
                    }
                    // The raw data text is written to shared preferences before it is parsed, so
                    // it is stored even when the parse below fails with 186014.
                    SharePreUtil.setCnFullInfo(context, dataJson);

                    JSONObject dataObject = null;
                    try {
                        dataObject = new JSONObject(dataJson);
                    } catch (JSONException e) {
                        if(commonCallBack != null){
                            commonCallBack.onFailure(186014,
                                    "mtop返回的dataJson转JSONObject异常");
                        }
                        return;
                    }
                    // The two nested texts are bound the same way as in getFullInfo, and a
                    // CnFullInfo is delivered even if either bind returns null.
                    String cnUserInfoJson = dataObject.optString("cnAccountWLUserInfo");
                    String cnCompanyInfo = dataObject.optString("cnAccountWLEmployeeInfos");

                    CnUserInfo cnUserInfo = JSON.parseObject(cnUserInfoJson, CnUserInfo.class);
                    List<CnCompanyInfo> cnCompanyInfoList = JSON.parseArray(cnCompanyInfo, CnCompanyInfo.class);
                    CnFullInfo cnFullInfo = new CnFullInfo();
                    cnFullInfo.setCnUserInfo(cnUserInfo);
                    cnFullInfo.setCnCompanyInfos(cnCompanyInfoList);
                    if (commonCallBack != null){
                        commonCallBack.onSuccess(cnFullInfo);
                    }
                } else {
                	TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop internalFullInfo called failed.");
                	TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop internalFullInfo called failed.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        if(commonCallBack != null){
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                    	return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage != null && errorCode != 0) {
                        if(commonCallBack != null){
                            commonCallBack.onFailure(errorCode, errorMessage);
                        }
                    } else {
                        if(commonCallBack != null){
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo requesting");
        mtopBuilder.asyncRequest();
    }
    /**
     * Sends the same request as getCompanyInfo but binds the reply to CnLoginInfo. After context
     * (186000), str is checked as the session id (186007), l as the employee id (186008) and str2
     * as the app key (186002), in that order.
     */
    public static void internalSwitchCompany(Context context, String str, Long l, String str2, final CNCommonCallBack<CnLoginInfo> cNCommonCallBack) {
        if (context == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (str == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186007, "请求参数sessionId为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        if (l == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186008, "请求参数employeeId为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数employeeId为空");
            return;
        }
        if (str2 == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        final MtopCNSwitchCompanyData mtopCNSwitchCompanyData = new MtopCNSwitchCompanyData();
        mtopCNSwitchCompanyData.setSessionId(str);
        mtopCNSwitchCompanyData.setEmployeeId(l);
        mtopCNSwitchCompanyData.setAppKey(str2);
        MtopBuilder build = CnmMtopHelper.instance(context).build(mtopCNSwitchCompanyData, null);
        build.setConnectionTimeoutMilliSecond(6000);
        // Route the request through a custom domain when one is configured for this API
        if (SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopCNSwitchCompanyData.API_NAME)) {
            // The parse must give exactly three parts, passed in order; otherwise the default
            // domain stays.
            String[] parse = CustomDomainParser.parse(SdkConfig.getCustomDomain());
            if (parse != null && parse.length == 3) {
                build.setCustomDomain(parse[0], parse[1], parse[2]);
            }
        }
        MultiLanguageUtil.addMtopMultiLangHeader(build);
        build.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object obj) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany callback.");
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but event is null.");
                    // Each branch copies the captured callback into a local before its null check.
                    // This does not change behavior, and every branch returns after at most one
                    // callback.
                    CNCommonCallBack cNCommonCallBack2 = cNCommonCallBack;
                    if (cNCommonCallBack2 != null) {
                        cNCommonCallBack2.onFailure(186003, "mtop返回的reponse为空");
                        return;
                    }
                    return;
                }
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully.");
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but responseJson is null.");
                        CNCommonCallBack cNCommonCallBack3 = cNCommonCallBack;
                        if (cNCommonCallBack3 != null) {
                            cNCommonCallBack3.onFailure(186004, "mtop返回的reponseJson为空");
                            return;
                        }
                        return;
                    }
                    String optString = dataJsonObject.optString("data");
                    if (TextUtils.isEmpty(optString)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but dataJson is null.");
                        CNCommonCallBack cNCommonCallBack4 = cNCommonCallBack;
                        if (cNCommonCallBack4 != null) {
                            cNCommonCallBack4.onFailure(186005, "mtop返回的dataJson为空");
                            return;
                        }
                        return;
                    }
                    // The data is bound to CnLoginInfo, and a null result gives 186013.
                    CnLoginInfo cnLoginInfo = JSON.parseObject(optString, CnLoginInfo.class);
                    if (cnLoginInfo == null) {
                        CNCommonCallBack cNCommonCallBack5 = cNCommonCallBack;
                        if (cNCommonCallBack5 != null) {
                            cNCommonCallBack5.onFailure(186013, "response content is null");
                            return;
                        }
                        return;
                    }
                    CNCommonCallBack cNCommonCallBack6 = cNCommonCallBack;
                    if (cNCommonCallBack6 != null) {
                        cNCommonCallBack6.onSuccess(cnLoginInfo);
                        return;
                    }
                    return;
                }
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop switchCompany called failed.");
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                JSONObject dataJsonObject2 = mtopResponse.getDataJsonObject();
                if (dataJsonObject2 == null) {
                    CNCommonCallBack cNCommonCallBack7 = cNCommonCallBack;
                    if (cNCommonCallBack7 != null) {
                        cNCommonCallBack7.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        return;
                    }
                    return;
                }
                int optInt = dataJsonObject2.optInt("errorCode");
                String optString2 = dataJsonObject2.optString("errorMessage");
                // A body {"errorCode":0,"errorMessage":"x"} takes this branch and posts the mtop
                // pair. A non-zero code with a message goes to the last call instead.
                if (optString2 == null || optInt == 0) {
                    CNCommonCallBack cNCommonCallBack8 = cNCommonCallBack;
                    if (cNCommonCallBack8 != null) {
                        cNCommonCallBack8.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        return;
                    }
                    return;
                }
                CNCommonCallBack cNCommonCallBack9 = cNCommonCallBack;
                if (cNCommonCallBack9 != null) {
                    cNCommonCallBack9.onFailure(optInt, optString2);
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany requesting");
        build.asyncRequest();
    }

    public static void login(Context context, String str, String str2, final CNCommonCallBack<CnLoginInfo> cNCommonCallBack) {
        if (context == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        // str is the SSO token passed into the request. Its null check uses 187001, which sits
        // outside the 1860xx range of the other checks here.
        if (str == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(187001, "havanaSsoToken为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "havanaSsoToken为空");
            return;
        }
        if (str2 == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        final MtopCNLoginData mtopCNLoginData = new MtopCNLoginData();
        mtopCNLoginData.setHavanaSsoToken(str);
        // Login asks for API version 2.0, a value no other request in this class uses.
        mtopCNLoginData.setVERSION("2.0");
        mtopCNLoginData.setAppKey(str2);
        // The ext field carries device data as a JSON string built from this map. HashMap keeps no
        // key order, so the serialized order is not fixed.
        HashMap<String, Object> hashMap = new HashMap<>();
        // Falls back to FileUtil.getEaDeviceId only when DeviceIdUtils returns null or empty text;
        // any non-empty id is used as is. getDeviceId is called twice, once for the test and once
        // for the value.
        String deviceId = TextUtils.isEmpty(DeviceIdUtils.getDeviceId()) ? FileUtil.getEaDeviceId() : DeviceIdUtils.getDeviceId();
        // utdid comes from CNLoginManager and is independent of the device-id fallback above.
        hashMap.put("utdid", CNLoginManager.getUtdid2());
        hashMap.put("oaDeviceId", deviceId);
        hashMap.put("sdkVersion", "2.3.6.2");
        // The map is wrapped in a fastjson JSONObject and serialized twice: once for the debug log
        // and once for setExt.
        JSON jSONObject = new com.alibaba.fastjson.JSONObject(hashMap);
        TBSdkLog.d("CnLoginSDK.MtopCNRequest", jSONObject.toJSONString());
        mtopCNLoginData.setExt(jSONObject.toJSONString());
        // Login passes SdkConfig.TTID both when getting the instance and when building.
        // switchCompany and logout pass null to build.
        MtopBuilder build = CnmMtopHelper.instance(context).build(mtopCNLoginData, SdkConfig.TTID);
        build.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(build);
        // Custom domain routing follows the same enabled, whitelist and three-part rules, and logs
        // when it is applied.
        if (SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopCNLoginData.API_NAME)) {
            String[] parse = CustomDomainParser.parse(SdkConfig.getCustomDomain());
            if (parse != null && parse.length == 3) {
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", "setCustomDomain");
                build.setCustomDomain(parse[0], parse[1], parse[2]);
            }
        }
        build.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object obj) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "login callback.");
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "login callback, but event is null.");
                    CNCommonCallBack cNCommonCallBack2 = cNCommonCallBack;
                    if (cNCommonCallBack2 != null) {
                        cNCommonCallBack2.onFailure(186003, "mtop返回的reponse为空");
                        return;
                    }
                    return;
                }
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                // The full response is logged at info level rather than debug.
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "login callback successfully.");
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "login callback successfully,but responseJson is null.");
                        CNCommonCallBack cNCommonCallBack3 = cNCommonCallBack;
                        if (cNCommonCallBack3 != null) {
                            cNCommonCallBack3.onFailure(186004, "mtop返回的reponseJson为空");
                            return;
                        }
                        return;
                    }
                    String optString = dataJsonObject.optString("data");
                    if (TextUtils.isEmpty(optString)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "login callback successfully,but dataJson is null.");
                        CNCommonCallBack cNCommonCallBack4 = cNCommonCallBack;
                        if (cNCommonCallBack4 != null) {
                            cNCommonCallBack4.onFailure(186005, "mtop返回的dataJson为空");
                            return;
                        }
                        return;
                    }
                    CnLoginInfo cnLoginInfo = JSON.parseObject(optString, CnLoginInfo.class);
                    if (cnLoginInfo == null) {
                        CNCommonCallBack cNCommonCallBack5 = cNCommonCallBack;
                        if (cNCommonCallBack5 != null) {
                            cNCommonCallBack5.onFailure(186013, "response content is null");
                            return;
                        }
                        return;
                    }
                    CNCommonCallBack cNCommonCallBack6 = cNCommonCallBack;
                    if (cNCommonCallBack6 != null) {
                        cNCommonCallBack6.onSuccess(cnLoginInfo);
                        return;
                    }
                    return;
                }
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop login called failed.");
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                JSONObject dataJsonObject2 = mtopResponse.getDataJsonObject();
                if (dataJsonObject2 == null) {
                    CNCommonCallBack cNCommonCallBack7 = cNCommonCallBack;
                    if (cNCommonCallBack7 != null) {
                        cNCommonCallBack7.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        return;
                    }
                    return;
                }
                int optInt = dataJsonObject2.optInt("errorCode");
                String optString2 = dataJsonObject2.optString("errorMessage");
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "errorCode : " + optInt + " , errorMessage : " + optString2);
                // The account still has to be activated
                if (optInt == 201016) {
                    // ActivateAccount.handle receives the nested data object, or null when data is
                    // missing or not an object. The failure callback below still runs, so a body
                    // with 201016 and a message also reaches the caller as 201016 with that
                    // message.
                    ActivateAccount.handle(dataJsonObject2.optJSONObject("data"));
                }
                if (optString2 == null || optInt == 0) {
                    CNCommonCallBack cNCommonCallBack8 = cNCommonCallBack;
                    if (cNCommonCallBack8 != null) {
                        cNCommonCallBack8.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        return;
                    }
                    return;
                }
                CNCommonCallBack cNCommonCallBack9 = cNCommonCallBack;
                if (cNCommonCallBack9 != null) {
                    cNCommonCallBack9.onFailure(optInt, optString2);
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "login requesting");
        build.asyncRequest();
    }

    public static void logout(Context context, String str, String str2, final CNCommonCallBack<Boolean> cNCommonCallBack) {
        // logout checks context, session id and app key in that order (186000, 186007, 186002) and
        // reports straight to the callback.
        if (context == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (str == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186007, "请求参数sessionId为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        if (str2 == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186002, "请求参数appkey为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        final MtopCNLogoutData mtopCNLogoutData = new MtopCNLogoutData();
        // str becomes the request's session id and str2 its app key.
        mtopCNLogoutData.setSessionId(str);
        mtopCNLogoutData.setAppKey(str2);
        MtopBuilder build = CnmMtopHelper.instance(context).build(mtopCNLogoutData, null);
        build.setConnectionTimeoutMilliSecond(6000);
        if (SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopCNLogoutData.API_NAME)) {
            String[] parse = CustomDomainParser.parse(SdkConfig.getCustomDomain());
            if (parse != null && parse.length == 3) {
                build.setCustomDomain(parse[0], parse[1], parse[2]);
            }
        }
        MultiLanguageUtil.addMtopMultiLangHeader(build);
        build.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object obj) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "logout callback.");
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "logout callback, but event is null.");
                    CNCommonCallBack cNCommonCallBack2 = cNCommonCallBack;
                    if (cNCommonCallBack2 != null) {
                        cNCommonCallBack2.onFailure(186003, "mtop返回的reponse为空");
                        return;
                    }
                    return;
                }
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "logout callback successfully.");
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "logout callback successfully,but responseJson is null.");
                        CNCommonCallBack cNCommonCallBack3 = cNCommonCallBack;
                        if (cNCommonCallBack3 != null) {
                            cNCommonCallBack3.onFailure(186004, "mtop返回的reponseJson为空");
                            return;
                        }
                        return;
                    }
                    // optBoolean yields false when data is missing or cannot be read as a boolean,
                    // so a body without data ends in a success carrying false. A data value of the
                    // string "true" is read as true.
                    Boolean valueOf = Boolean.valueOf(dataJsonObject.optBoolean("data"));
                    CNCommonCallBack cNCommonCallBack4 = cNCommonCallBack;
                    if (cNCommonCallBack4 != null) {
                        cNCommonCallBack4.onSuccess(valueOf);
                        return;
                    }
                    return;
                }
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop logout called failed.");
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                JSONObject dataJsonObject2 = mtopResponse.getDataJsonObject();
                if (dataJsonObject2 == null) {
                    CNCommonCallBack cNCommonCallBack5 = cNCommonCallBack;
                    if (cNCommonCallBack5 != null) {
                        cNCommonCallBack5.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        return;
                    }
                    return;
                }
                int optInt = dataJsonObject2.optInt("errorCode");
                String optString = dataJsonObject2.optString("errorMessage");
                if (optString == null || optInt == 0) {
                    CNCommonCallBack cNCommonCallBack6 = cNCommonCallBack;
                    if (cNCommonCallBack6 != null) {
                        cNCommonCallBack6.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        return;
                    }
                    return;
                }
                CNCommonCallBack cNCommonCallBack7 = cNCommonCallBack;
                if (cNCommonCallBack7 != null) {
                    cNCommonCallBack7.onFailure(optInt, optString);
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "logout requesting");
        build.asyncRequest();
    }

    // Delivers the failure through the SDK's handler
    private static void onFailureCallback(final CNCommonCallBack cNCommonCallBack, final int i, final String str) {
        // Both the callback and the SDK handler are required; if either is null, the failure is
        // dropped without a log. Because the call is posted, the callback runs later on the
        // handler's thread and never inside the calling method.
        if (cNCommonCallBack == null || SdkConfig.getHandler() == null) {
            return;
        }
        // The parameters are final so the Runnable can capture them; their values are fixed at the
        // moment of posting.
        SdkConfig.getHandler().post(new Runnable() {
            @Override
            public void run() {
                cNCommonCallBack.onFailure(i, str);
            }
        });
    }

    // Delivers the result through the SDK's handler
    private static void onSuccessCallback(final CNCommonCallBack cNCommonCallBack, final Object obj) {
        // Same drop rule as onFailureCallback: with no callback or no handler, the result is
        // discarded.
        if (cNCommonCallBack == null || SdkConfig.getHandler() == null) {
            return;
        }
        // The raw CNCommonCallBack type lets any object through. Its type is only checked where
        // the caller uses the result.
        SdkConfig.getHandler().post(new Runnable() {
            @Override
            public void run() {
                cNCommonCallBack.onSuccess(obj);
            }
        });
    }

    public static void queryBindedTaobaoInfo(CnAccountBindTypeEnum cnAccountBindTypeEnum, final CNCommonCallBack<CnAccountBindInfoDTO> cNCommonCallBack) {
        // cnSid is read but not checked, so a null session is still registered below; only a null
        // context stops the call.
        Context context = CnLoginSession.getInstance().getContext();
        String cnSid = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(cNCommonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        // A null enum is replaced with PERSONAL_ACCOUNT before its value is sent, so callers may
        // pass null to ask for the personal binding.
        CnAccountBindTypeEnum bindType = cnAccountBindTypeEnum == null ? CnAccountBindTypeEnum.PERSONAL_ACCOUNT : cnAccountBindTypeEnum;
        MtopCNCheckTaoBaoIsBindData mtopCNCheckTaoBaoIsBindData = new MtopCNCheckTaoBaoIsBindData();
        mtopCNCheckTaoBaoIsBindData.setBindType(bindType.getVal());
        // Version 1.1 with NEED_ECODE; the session registered on the instance below identifies the
        // user.
        mtopCNCheckTaoBaoIsBindData.setVERSION("1.1");
        mtopCNCheckTaoBaoIsBindData.setNEED_ECODE(true);
        Mtop mtop = CnmMtopHelper.instance(context);
        // The session is registered under "milavan", and setUserInfo below uses the same name to
        // tie this request to that session. Change both together.
        mtop.registerMultiAccountSession("milavan", cnSid, "" + CnLoginSession.getInstance().getCnAccountId());
        MtopBusiness business = MtopBusiness.build(mtop, mtopCNCheckTaoBaoIsBindData, SdkConfig.TTID);
        business.setUserInfo("milavan");
        business.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(business);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|onError");
                // Same failure mapping as the other methods: a non-zero errorCode with a non-null
                // message wins, otherwise the mtop code and message are used. The result is posted
                // through the handler.
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject == null) {
                    MtopCNRequest.onFailureCallback(cNCommonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    return;
                }
                int optInt = dataJsonObject.optInt("errorCode");
                String optString = dataJsonObject.optString("errorMessage");
                if (optString == null || optInt == 0) {
                    MtopCNRequest.onFailureCallback(cNCommonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    return;
                }
                MtopCNRequest.onFailureCallback(cNCommonCallBack, optInt, optString);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|onSuccess");
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "checkTaoBaoIsBind callback successfully,but responseJson is null.");
                    MtopCNRequest.onFailureCallback(cNCommonCallBack, 186004, "mtop返回的reponseJson为空");
                    return;
                }
                String optString = dataJsonObject.optString("data");
                // An empty data field is not an error here. bindInfo falls back to a new empty
                // CnAccountBindInfoDTO, as it does for data that fastjson binds to null, so every
                // success delivers a non-null object.
                CnAccountBindInfoDTO bindInfo = TextUtils.isEmpty(optString) ? null : JSON.parseObject(optString, CnAccountBindInfoDTO.class);
                if (bindInfo == null) {
                    bindInfo = new CnAccountBindInfoDTO();
                }
                MtopCNRequest.onSuccessCallback(cNCommonCallBack, bindInfo);
            }
        });
        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|requesting");
        business.startRequest();
    }

    /**
     * 获取菜鸟业务ucc对应的用户token
     *
     * @param commonCallBack
     */
    public static void queryUccUserToken(final CNCommonCallBack<String> commonCallBack) {
        // Neither context nor sid is checked; both go directly into the Mtop instance and the
        // session registration.
        Context context = CnLoginSession.getInstance().getContext();
        String sid = CnLoginSession.getInstance().getCnSid();
        MtopCNFetchTaobaoTokenData requestData = new MtopCNFetchTaobaoTokenData();
        // No business fields are set, so version 1.1, NEED_ECODE and the registered session make
        // up the whole request.
        requestData.setVERSION("1.1");
        requestData.setNEED_ECODE(true);

        Mtop instance = CnmMtopHelper.instance(context);
        // The session is registered under the "milavan" key before the business is built, and
        // setUserInfo below uses the same key. Changing one without the other separates the
        // request from this session's sid and account id.
        instance.registerMultiAccountSession("milavan", sid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(instance, requestData, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);

        // 添加多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

        mtopBusiness.registerListener(new IRemoteListener() {

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback.");

                if (mtopResponse == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }

                // A missing body is posted through the handler as 186004, while the null-response
                // case above calls the callback directly.
                JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                if (mtopResponseJson == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken successfully, but responseJson is null.");
                    onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                    return;
                }
                // data must be a JSON object. A string or array value makes optJSONObject return
                // null, which is reported as 186005.
                JSONObject dataJson = mtopResponseJson.optJSONObject("data");
                if (dataJson == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }

                // An absent userToken becomes an empty string and is still posted as a success.
                String userToken = dataJson.optString("userToken");
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback successfully.");
                onSuccessCallback(commonCallBack, userToken);
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object o) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop queryUccUserToken called failed.");

                if (mtopResponse == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }

                JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                if (mtopResponseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }

                } else {
                    // {"errorCode":11,"errorMessage":"expired"} reaches the caller as 11 and
                    // "expired"; an errorCode of 0, or none at all, gives the mtop pair.
                    int errorCode = mtopResponseJson.optInt("errorCode");

                    String errorMsg = mtopResponseJson.optString("errorMessage");
                    if (errorMsg == null || errorCode == 0) {
                        // 获取服务端返回的错误失败
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }

                    } else {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(errorCode, errorMsg);
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "queryUccUserToken requesting");
        mtopBusiness.startRequest();
    }


    public static void refresh(Context context, String refreshToken, String appKey, final CNCommonCallBack<CnLoginInfo> commonCallBack) {

        // refresh takes every input as a parameter. Checks run context (186000), refreshToken
        // (186001), then appKey (186002), and results go straight to the callback.
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }

        if (refreshToken == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186001, "\u8bf7\u6c42\u53c2\u6570refreshToken\u4e3a\u7a7a");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570refreshToken\u4e3a\u7a7a");
            return;
        }

        if (appKey == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186002, "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            return;
        }
        // The request holds only the refresh token and app key; no session id is involved.
        MtopCNRefreshSidData requestData = new MtopCNRefreshSidData();
        requestData.setRefreshToken(refreshToken);
        requestData.setAppKey(appKey);

        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(requestData, null);

        mtopBuilder.setConnectionTimeoutMilliSecond(6000);

        // 添加多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        // 支持自定义域名
        if (SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), requestData.API_NAME)) {
            // A three-part parse is required, and applying the custom domain is logged at debug
            // level.
            String[] parts = CustomDomainParser.parse(SdkConfig.getCustomDomain());
            if (parts != null && parts.length == 3) {
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", "setCustomDomain");
                mtopBuilder.setCustomDomain(parts[0], parts[1], parts[2]);
            }
        }

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "refresh callback.");

                // The test is inverted compared with the other listeners: a present response is
                // handled first, and the 186003 case sits in the final else.
                if (mtopFinishEvent != null && mtopFinishEvent.getMtopResponse() != null) {
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                    if (mtopResponse.isApiSuccess()) {
                        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "refresh callback successfully.");
                        JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                        if (mtopResponseJson == null) {
                            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "refresh callback successfully,but responseJson is null.");
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                            }
                            return;
                        }

                        String dataJson = mtopResponseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "refresh callback successfully,but dataJson is null.");
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                            }
                            return;
                        }

                        // The data is bound to CnLoginInfo, and a null result becomes 186013.
                        CnLoginInfo loginInfo = JSON.parseObject(dataJson, CnLoginInfo.class);
                        if (loginInfo == null) {
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(186013, "response content is null");
                            }
                            return;
                        }

                        if (commonCallBack != null) {
                            commonCallBack.onSuccess(loginInfo);
                        }

                    } else {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                        JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                        if (mtopResponseJson == null) {
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                            }
                            return;
                        }

                        int errorCode = mtopResponseJson.optInt("errorCode");
                        String errorMsg = mtopResponseJson.optString("errorMessage");
                        // {"errorCode":0,"errorMessage":"x"} falls back to the mtop code and
                        // message, because a zero code counts as no gateway error.
                        if (errorMsg == null || errorCode == 0) {
                            // 获取服务端返回的错误失败
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                            }
                        } else {
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(errorCode, errorMsg);
                            }
                        }
                    }
                    return;

                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "refresh callback, but event is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "refresh requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * 请求健康码授权
     *
     * @param authCode       授权码
     * @param targetId       目标账户id
     * @param authScope      授予权限
     * @param commonCallBack 回调
     */
    public static void requestHealthyCodePerm(String authCode, String targetId, String authScope, final CNCommonCallBack<Void> commonCallBack) {
        // Context and sid come from CnLoginSession. Only the context is checked, and a null sid is
        // still registered.
        Context context = CnLoginSession.getInstance().getContext();
        String sid = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        // The three inputs are packed into one fastjson object and sent as a single JSON string in
        // authResult; none of them is checked for null.
        com.alibaba.fastjson.JSONObject authDataParamJson = new com.alibaba.fastjson.JSONObject();
        authDataParamJson.put("authCode", authCode);
        authDataParamJson.put("authScope", authScope);
        authDataParamJson.put("targetId", targetId);
        MtopCNRequestHealthyCodeData requestData = new MtopCNRequestHealthyCodeData();
        requestData.setAuthResult(authDataParamJson.toJSONString());
        requestData.setVERSION("1.1");
        requestData.setNEED_ECODE(true);

        Mtop instance = CnmMtopHelper.instance(context);
        // The sid is registered under the same user key that setUserInfo names two lines below.
        // The account id is turned into text by concatenation. Both key strings must stay equal
        // for the request to carry this session.
        instance.registerMultiAccountSession("milavan", sid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(instance, requestData, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);

        // 添加多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

        mtopBusiness.registerListener(new IRemoteListener() {

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback.");
                if (mtopResponse == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback successfully.");
                // Success posts null, which fits the Void callback; the body is not read.
                onSuccessCallback(commonCallBack, null);
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object o) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop requestHealthyCodePerm called failed.");

                if (mtopResponse == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }

                JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                if (mtopResponseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }

                } else {
                    // A body {"errorCode":8,"errorMessage":"no"} reports 8 and "no" directly;
                    // without a non-zero code the mtop pair is used.
                    int errorCode = mtopResponseJson.optInt("errorCode");

                    String errorMsg = mtopResponseJson.optString("errorMessage");
                    if (errorMsg == null || errorCode == 0) {
                        // 获取服务端返回的错误失败
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }

                    } else {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(errorCode, errorMsg);
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm requesting");
        mtopBusiness.startRequest();
    }

    /**
     * 获取健康码支付宝认证url
     *
     * @param longitude      经度
     * @param latitude       纬度
     * @param commonCallBack 回调
     */
    public static void requestHealthyCodeUrl(double longitude, double latitude, final CNCommonCallBack<String> commonCallBack) {
        // Only context is checked; the sid from CnLoginSession is registered unchecked.
        Context context = CnLoginSession.getInstance().getContext();
        String sid = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        // The coordinates go in as JSON numbers, and authType is a fixed value. The whole object
        // is then serialized to text.
        com.alibaba.fastjson.JSONObject authDataParamJson = new com.alibaba.fastjson.JSONObject();
        authDataParamJson.put("longitude", longitude);
        authDataParamJson.put("latitude", latitude);
        authDataParamJson.put("authType", "HEALTHY_CODE");
        MtopCNRequestAplipayAuthUrlData requestData = new MtopCNRequestAplipayAuthUrlData();
        // The JSON text is stored as authUrlRequest. syncRequestAlipayAuthorizeUrl reuses this
        // data type under another API name.
        requestData.setAuthUrlRequest(authDataParamJson.toJSONString());
        requestData.setVERSION("1.1");
        requestData.setNEED_ECODE(true);

        Mtop instance = CnmMtopHelper.instance(context);
        // Registers the sid under the key that setUserInfo repeats on the next lines; the two
        // strings must match.
        instance.registerMultiAccountSession("milavan", sid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(instance, requestData, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);

        // 添加多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

        mtopBusiness.registerListener(new IRemoteListener() {

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback.");
                if (mtopResponse == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }

                // 成功
                JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                if (mtopResponseJson == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl successfully, but responseJson is null.");
                    onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                    return;
                }
                // data is read as text with optString, so an object value arrives as its JSON
                // text, and that text is what the caller receives.
                String dataJson = mtopResponseJson.optString("data");

                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback successfully.");
                // The raw data string is the result; no parsing is attempted.
                onSuccessCallback(commonCallBack, dataJson);

            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object o) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop requestHealthyCodeUrl called failed.");

                if (mtopResponse == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }

                JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                if (mtopResponseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }

                } else {
                    int errorCode = mtopResponseJson.optInt("errorCode");

                    String errorMsg = mtopResponseJson.optString("errorMessage");
                    if (errorMsg == null || errorCode == 0) {
                        // 获取服务端返回的错误失败
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }

                    } else {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(errorCode, errorMsg);
                        }
                    }
                }
            }
        });
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl requesting");
        mtopBusiness.startRequest();
    }

    public static void selectOneAccount(String accountId, final CNCommonCallBack<CnAlipayAuthDTO> commonCallBack) {
        Context context = CnLoginSession.getInstance().getContext();
        // Context and session come from CnLoginSession, and the accountId argument is sent as
        // given.
        String sessionId = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }

        MtopCNSelectAccountData mtopCNSelectAccountData = new MtopCNSelectAccountData();
        mtopCNSelectAccountData.setSessionId(sessionId);
        mtopCNSelectAccountData.setAccountId(accountId);


        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNSelectAccountData, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "selectOneAccount callback.");
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "selectOneAccount callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());
                if (response.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "selectOneAccount callback successfully.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "selectOneAccount callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                        return;
                    }

                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "selectOneAccount callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        return;
                    }

                    // The data is parsed again with org.json to pick fields. Text that is not an
                    // object gives 186014.
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(dataJson);
                    } catch (JSONException e) {
                        onFailureCallback(commonCallBack, 186014, "mtop\u8fd4\u56de\u7684dataJson\u8f6cJSONObject\u5f02\u5e38");
                        return;
                    }
                    // Only accounts, alipayAccount and status are read. The name fields that
                    // getCheckAlipayAuth fills stay unset here.
                    String accounts = jsonObject.optString("accounts");
                    String alipayAccount = jsonObject.optString("alipayAccount");
                    String status = jsonObject.optString("status");
                    List<CnAccountsInfo> cnAccountsInfoList = JSON.parseArray(accounts, CnAccountsInfo.class);

                    CnAlipayAuthDTO cnAlipayAuthDTO = new CnAlipayAuthDTO();
                    cnAlipayAuthDTO.setAlipayAccount(alipayAccount);
                    cnAlipayAuthDTO.setStatus(status);
                    // Same ArrayList cast as in getCheckAlipayAuth, with the same dependence on
                    // the List class that parseArray returns.
                    cnAlipayAuthDTO.setAccountsInfo((ArrayList<CnAccountsInfo>) cnAccountsInfoList);

                    // The data is bound to CnAccountUpgradeStrategyDTO only as a gate: a null
                    // result stops with 186013, and the DTO itself is not delivered.
                    CnAccountUpgradeStrategyDTO cnAccountUpgradeStrategyDTO = JSON.parseObject(dataJson, CnAccountUpgradeStrategyDTO.class);

                    if(cnAccountUpgradeStrategyDTO == null){
                        onFailureCallback(commonCallBack, 186013,
                                "response content is null");
                        return;
                    }


                    // The caller receives the CnAlipayAuthDTO built above.
                    onSuccessCallback(commonCallBack, cnAlipayAuthDTO);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop selectOneAccount called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }

                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    // Reached with an errorCode of 0 or a null message. The mtop pair is posted,
                    // and the method returns before the gateway-pair call.
                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    onFailureCallback(commonCallBack, errorCode, errorMessage);
                }
            }
        });

        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "selectOneAccount requesting");
        mtopBuilder.asyncRequest();
    }

    public static void sendSnsCode(String mobile, final CNCommonCallBack<CnSnsCode> commonCallBack) {
        // Context and session come from CnLoginSession; a missing value gives 186000 or 186007.
        Context context = CnLoginSession.getInstance().getContext();
        String sessionId = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }

        MtopCNSendSnsCodeData mtopCNSendSnsCodeData = new MtopCNSendSnsCodeData();
        mtopCNSendSnsCodeData.setSessionId(sessionId);
        // mobile is sent unchecked.
        mtopCNSendSnsCodeData.setMobile(mobile);


        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNSendSnsCodeData, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "sendSnsCode callback.");
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "sendSnsCode callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());
                if (response.isApiSuccess()) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "sendSnsCode callback successfully.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "sendSnsCode callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                        return;
                    }

                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "sendSnsCode callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        return;
                    }

                    // The data is bound to CnSnsCode, and a null result gives 186013.
                    CnSnsCode cnSnsCode = JSON.parseObject(dataJson, CnSnsCode.class);
                    if(cnSnsCode == null){
                        onFailureCallback(commonCallBack, 186013,
                                "response content is null");
                        return;
                    }
                    onSuccessCallback(commonCallBack, cnSnsCode);
                } else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop sendSnsCode called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }

                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    // {"errorCode":0,"errorMessage":"x"} posts the mtop pair.
                    // {"errorCode":4,"errorMessage":"x"} posts 4 and "x".
                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    onFailureCallback(commonCallBack, errorCode, errorMessage);
                }
            }
        });

        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "sendSnsCode requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * Takes context and session explicitly. It checks context, employeeId and appKey in that order
     * (186000, 186008, 186002) and calls the callback directly, with a null guard on every call.
     * sessionId is passed through without a check. SdkConfig.isMultiAccount() picks between a
     * MtopBuilder and a MtopBusiness transport.
     */
    public static void switchCompany(Context context, String sessionId, Long employeeId,
                                     String appKey, final CNCommonCallBack<CnLoginInfo> commonCallBack) {
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }

        if (employeeId == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186008, "\u8bf7\u6c42\u53c2\u6570employeeId\u4e3a\u7a7a");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570employeeId\u4e3a\u7a7a");
            return;
        }

        if (appKey == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186002, "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            return;
        }

        if (SdkConfig.isMultiAccount()) {
            MtopCNSwitchCompanyData mtopCNSwitchCompanyData = new MtopCNSwitchCompanyData();
            mtopCNSwitchCompanyData.setSessionId(sessionId);
            mtopCNSwitchCompanyData.setEmployeeId(employeeId);
            mtopCNSwitchCompanyData.setAppKey(appKey);

            // In the builder branch the session id is sent only inside the request data. Because
            // sessionId is never checked, it may be null here.
            MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNSwitchCompanyData, null);
            mtopBuilder.setConnectionTimeoutMilliSecond(6000);

            //添加自定义域名解析
            if (SdkConfig.isMultiAccount() && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopCNSwitchCompanyData.API_NAME)) {
                String[] domain = CustomDomainParser.parse(SdkConfig.getCustomDomain());
                if (domain != null && domain.length == 3)
                    mtopBuilder.setCustomDomain(domain[0], domain[1], domain[2]);
            }

            MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);


            mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany callback.");
                    if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but event is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                        }
                        return;
                    }
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    TBSdkLog.d("CnLoginSDK.MtopCNRequest", response.toString());
                    if (response.isApiSuccess()) {
                        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully.");
                        JSONObject responseJson = response.getDataJsonObject();
                        if (responseJson == null) {
                            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but responseJson is null.");
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                            }
                            return;
                        }

                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but dataJson is null.");
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                            }
                            return;
                        }

                        // The data is bound to CnLoginInfo, and a null result gives 186013.
                        CnLoginInfo cnLoginInfo = JSON.parseObject(dataJson, CnLoginInfo.class);

                        if(cnLoginInfo == null){
                            if(commonCallBack != null){
                                commonCallBack.onFailure(186013,
                                        "response content is null");
                            }
                            return;
                        }


                        if (commonCallBack != null) {
                            commonCallBack.onSuccess(cnLoginInfo);
                        }
                    } else {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop switchCompany called failed.");
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                        JSONObject responseJson = response.getDataJsonObject();
                        if (responseJson == null) {
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                            }
                            return;
                        }

                        int errorCode = responseJson.optInt("errorCode");
                        String errorMessage = responseJson.optString("errorMessage");
                        // A body {"errorCode":0} takes this branch and posts the mtop pair; a
                        // non-zero code with a message goes to the last call.
                        if (errorMessage == null || errorCode == 0) {
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                            }
                            return;
                        }
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(errorCode, errorMessage);
                        }
                    }
                }
            });

            TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany requesting");
            mtopBuilder.asyncRequest();
        } else {
            MtopCNSwitchCompanyData mtopCNSwitchCompanyData = new MtopCNSwitchCompanyData();
            mtopCNSwitchCompanyData.setSessionId(sessionId);
            mtopCNSwitchCompanyData.setEmployeeId(employeeId);
            mtopCNSwitchCompanyData.setAppKey(appKey);
            mtopCNSwitchCompanyData.setNEED_ECODE(true);
            // NEED_ECODE and version 1.1 are set only in this branch.
            mtopCNSwitchCompanyData.setVERSION("1.1");

            Mtop mtopInstance = CnmMtopHelper.instance(context);

            // The session is registered under the key "milavan", and setUserInfo below must use
            // the same key so the request picks up this session. String concatenation turns the
            // account id into text.
            mtopInstance.registerMultiAccountSession("milavan", sessionId, "" + CnLoginSession.getInstance().getCnAccountId());

            MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, mtopCNSwitchCompanyData, SdkConfig.TTID);
            mtopBusiness.setUserInfo("milavan");
            mtopBusiness.setConnectionTimeoutMilliSecond(6000);
            MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

            // Both listener methods report directly to commonCallBack; neither uses the handler.
            mtopBusiness.registerListener(new IRemoteListener() {
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop switchCompany called failed.");
                    if(mtopResponse == null){
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but response is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                        }
                        return;
                    }

                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                        return;
                    }

                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage == null || errorCode == 0) {
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                        }
                        return;
                    }
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(errorCode, errorMessage);
                    }
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany callback.");
                    if (mtopResponse == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but response is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                        }
                        return;
                    }
                    TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully.");
                    JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but responseJson is null.");
                        // The if without braces guards only the next statement; the return after
                        // it runs either way.
                        if (commonCallBack != null)
                            commonCallBack.onFailure(186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                        return;
                    }
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but dataJson is null.");
                        if (commonCallBack != null) {
                            commonCallBack.onFailure(186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        }
                        return;
                    }
                    CnLoginInfo cnLoginInfo = JSON.parseObject(dataJson, CnLoginInfo.class);
                    if(cnLoginInfo == null){
                        if(commonCallBack != null){
                            commonCallBack.onFailure(186013,
                                    "response content is null");
                        }
                        return;
                    }
                    if (commonCallBack != null) {
                        commonCallBack.onSuccess(cnLoginInfo);
                    }
                }
            });

            TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany requesting");
            mtopBusiness.startRequest();
        }
    }

    /**
     * Synchronous method: it sends the request, waits for the reply, and returns the data text or
     * throws NetworkRequestException. Unlike the rest of the class, it uses no callback.
     */
    public static String syncRequestAlipayAuthorizeUrl() throws NetworkRequestException {
        // No context or session checks and no session registration, so the request is sent without
        // a user key.
        Context context = CnLoginSession.getInstance().getContext();

        com.alibaba.fastjson.JSONObject reqJson = new com.alibaba.fastjson.JSONObject();
        // The request body is a JSON string with a fixed authType.
        reqJson.put("authType", "AUTH_USER");
        MtopCNRequestAplipayAuthUrlData mtopCNRequestAplipayAuthUrlData = new MtopCNRequestAplipayAuthUrlData();
        mtopCNRequestAplipayAuthUrlData.setAuthUrlRequest(reqJson.toJSONString());
        // setAPI_NAME sends this data object to a different API than the one requestHealthyCodeUrl
        // reaches with the same type, and version 1.0 is used.
        mtopCNRequestAplipayAuthUrlData.setAPI_NAME("mtop.milavan.cboss.cnaccount.alipay.userinfo.auth.url");
        mtopCNRequestAplipayAuthUrlData.setVERSION("1.0");

        MtopBusiness mtopBusiness = MtopBusiness.build(CnmMtopHelper.instance(context),
                mtopCNRequestAplipayAuthUrlData, SdkConfig.TTID);
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

        // syncRequest blocks the calling thread until a reply arrives or the timeout passes, so
        // this must not run on the Android main thread.
        MtopResponse response = mtopBusiness.syncRequest();
        // A failed call throws with the response code as text; for example 404 becomes "404". The
        // body's errorCode is not consulted.
        if (!response.isApiSuccess()) {
            throw new NetworkRequestException(String.valueOf(response.getResponseCode()), response.getRetMsg());
        }

        JSONObject responseJson = response.getDataJsonObject();
        if (responseJson == null) {
            throw new NetworkRequestException(String.valueOf(186004), "mtop返回的reponseJson为空");
        }
        // A missing data key returns an empty string rather than null, so callers must treat "" as
        // no URL.
        return responseJson.optString("data");
    }
    /**
     * 修改账号的状态
     */
    public static void updateAccountStatus(String status, final CNCommonCallBack<String> callBack) {

        // Context and session come from CnLoginSession; a missing value gives 186000 or 186007
        // through the handler.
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
        // status is sent as given, unchecked.
        mtopData.setStatus(status);

        MtopBuilder builder = CnmMtopHelper.instance(context).build(mtopData, null);
        builder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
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
                // The failure case is handled first and returns; the success path below posts
                // null.
                if (!response.isApiSuccess()) {
                    TBSdkLog.e(TAG, "mtop updateAccountStatus called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson != null) {
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMessage = responseJson.optString("errorMessage");
                        // {"errorCode":6,"errorMessage":"m"} posts 6 and "m", while a zero code
                        // falls back to the mtop pair.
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
        // params must be non-null, because its activity is read before any check and is also the
        // Mtop context below. A null activity gives 186000.
        final Context context = params.getActivity();
        final String TAG = "CnLoginSDK.MtopCNRequest";
        if (context == null) {
            if (callBack != null) {
                callBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e(TAG, "请求参数context为空");
            return;
        }

        // appKey and fileName are checked in that order (186002, 186009); sessionId is not.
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
        // NEED_ECODE and version 1.1, with the session registered below.
        mtopCNUpdateAvatarData.setNEED_ECODE(true);
        mtopCNUpdateAvatarData.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(params.getActivity());
        // Registers this session under the "milavan" key. The setUserInfo call below uses the same
        // key, and the two must stay in sync for the request to use this session.
        mtop.registerMultiAccountSession("milavan", sessionId, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopCNUpdateAvatarData, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // Both listener methods call callBack directly on the listener's thread.
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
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
                if (responseJson == null) {
                    TBSdkLog.e(TAG, "updateAvatar callback successfully,but responseJson is null.");
                    if (callBack != null) {
                        callBack.onFailure(186004, "mtop返回的reponseJson为空");
                    }
                    return;
                }
                // optBoolean gives false when data is absent or not readable as a boolean, so a
                // success can carry false. The primitive is boxed into a Boolean.
                Boolean responseData = responseJson.optBoolean("data");
                if (callBack != null) {
                    callBack.onSuccess(responseData);
                }
            }
        });
        TBSdkLog.i(TAG, "updateAvatar requesting");
        mtopBusiness.startRequest();
    }

    public static void updateMobile(String mobile, boolean isGrab, final CNCommonCallBack<String> callBack) {

        // Context and session come from CnLoginSession; a missing value gives 186000 or 186007
        // through the handler.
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
        // isGrab is sent as a boolean flag alongside the mobile number, and neither is checked.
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
                // The failure case is tested first and returns; success posts null.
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
     * Overload for CommonCallBack, whose error codes are strings. The compiler picks it for the
     * two QR-code methods because their callbacks are CommonCallBack. Like the numeric version, it
     * drops the failure when either the callback or the handler is null.
     */
    private static void onFailureCallback(final CommonCallBack callBack, final String errorCode, final String errorMsg) {
        if (callBack == null || SdkConfig.getHandler() == null) {
            return;
        }
        SdkConfig.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(errorCode, errorMsg);
            }
        });

    }

    /**
     * Posts the result to a CommonCallBack through the SDK handler. Nothing is delivered when the
     * callback or handler is missing.
     */
    private static void onSuccessCallback(final CommonCallBack callBack, final Object result) {
        if (callBack == null || SdkConfig.getHandler() == null) {
            return;
        }
        SdkConfig.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }
}
