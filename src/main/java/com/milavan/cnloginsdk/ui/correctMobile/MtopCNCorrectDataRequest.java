/*
 * Wraps six account-related mtop calls as static methods. Each one checks its inputs, fills a
 * request object from CnLoginSession, registers that session under "milavan" on the Mtop instance
 * from CnmMtopHelper, attaches a listener and then starts the request. Outcomes reach the caller
 * only through its CNCommonCallBack. onError maps the body's errorCode and errorMessage, or else
 * the mtop response code and retMsg, to onFailure. onSuccess either parses the "data" field,
 * passes on a fixed value, or reports a missing response or body. Results sent through
 * notifyFailure and notifySuccess are posted to the SdkConfig handler, while several checks call
 * the callback directly on the current thread.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckSnsCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVTokenVerifyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSendSnsCodeData;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

import app.util.CheckCorrectDataResult;
import app.util.CnLoginSession;

/**
 * Static helpers that each send one mtop request under the "milavan" multi-account session and
 * report the outcome through a CNCommonCallBack. Every request is built the same way: session id,
 * NEED_ECODE, version "1.1", a 6000 ms (6 s) connection timeout and the multi-language header.
 * Failure codes used here: 186000 no context, 186003 null mtop response, 186004 no data JSON,
 * 186005 empty "data", 186007 no session id, 186013 parse gave null.
 */
public class MtopCNCorrectDataRequest {

    /**
     * Log tag for every TBSdkLog call in the class, so request, error and response lines from all
     * six calls can be filtered together.
     */
    private static final String TAG = "CnLoginSDK.MtopCNCorrectDataRequest";

    /**
     * Sends typeList with the session id and app key, and delivers the CheckCorrectDataResult
     * parsed from the reply's "data" field. The context comes from the caller here, not from
     * CnLoginSession. Argument failures call onFailure directly on the caller's thread before any
     * request is built, so nothing is sent in that case.
     */
    public static void checkCorrectData(final Context context, String typeList, final CNCommonCallBack<CheckCorrectDataResult> commonCallBack) {
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            }
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        // A null typeList also ends here, with the same 186000 code and message as the context
        // check. An empty string is not rejected and is sent as is.
        if (typeList == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            }
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        // Session values are read once, at call time. The same sid goes both into the request and
        // into the session registration below.
        final String sid = CnLoginSession.getInstance().getCnSid();
        // Only checkCorrectData, correctMobile and correctName put an app key on their request;
        // the other three requests carry none.
        String cnAppKey = CnLoginSession.getInstance().getAppKey();
        MtopCNCheckCorrectData request = new MtopCNCheckCorrectData();
        request.setSessionId(sid);
        request.setAppKey(cnAppKey);
        request.setTypeList(typeList);
        // Every request in the class uses these same two flags, so the whole group stays on
        // version "1.1".
        request.setNEED_ECODE(true);
        request.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(context);
        // Registers the current sid and account id under "milavan" on the shared Mtop instance
        // before the business is built, so the request picks up this session.
        mtop.registerMultiAccountSession("milavan", sid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop,
                request,SdkConfig.TTID);
        // Same "milavan" key the session was registered under above; keep the two names in step in
        // every method.
        mtopBusiness.setUserInfo("milavan");
        // This limits only the connection phase, to 6000 ms; no other timeout is set on the
        // business here.
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        // The language header is added after the timeout and before the listener, the same order
        // used in every method of the class.
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // The listener is the only route by which network results reach commonCallBack. It is
        // registered before startRequest so it is in place when the call goes out.
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onError(int errorCode, MtopResponse mtopResponse,
                                Object handler) {
                TBSdkLog.e(TAG, "mtop checkCorrectData called failed.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "checkCorrectData callback, but mtopResponse is null.");
                    notifyFailure(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                // Even on error the response may carry a body with the server's own errorCode and
                // errorMessage. Without a body, the transport's response code and retMsg are all
                // there is to report.
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    return;
                }
                // optInt gives 0 and optString gives an empty string when a key is missing, so
                // message is never null and the branch turns on code alone. For example,
                // {"errorCode":3001,"errorMessage":"bad"} yields onFailure(3001, "bad"), while a
                // body with no errorCode falls back to the mtop response code and retMsg.
                int code = responseJson.optInt("errorCode");
                String message = responseJson.optString("errorMessage");
                if (message != null && code != 0) {
                    notifyFailure(commonCallBack, code, message);
                    return;
                }else{
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int errorCode, MtopResponse mtopResponse,
                                  BaseOutDo outDo, Object handler) {
                // A success callback does not guarantee usable data. A null response, a missing
                // body, an empty "data" field and a null parse result each become onFailure with
                // their own code. These calls go straight to the callback on the thread that
                // delivers onSuccess, not through the handler.
                TBSdkLog.i(TAG, "checkCorrectData callback.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "checkCorrectData callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003,
                                "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }
                TBSdkLog.i(TAG, "checkCorrectData callback successfully.");
                TBSdkLog.i(TAG, mtopResponse.toString());
                JSONObject responseJson = mtopResponse
                        .getDataJsonObject();
                if (responseJson == null) {
                    TBSdkLog.e(TAG,
                            "checkCorrectData callback successfully,but responseJson is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(
                                186004,
                                "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                    }
                    return;
                }
                // optString returns "" for a missing key and the JSON text for an object value, so
                // TextUtils.isEmpty catches both an absent and an empty "data" field. For example,
                // {"data":{...}} passes the inner text on to fastjson, while {} gives "" and fails
                // with 186005.
                String dataJsonStr = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJsonStr)) {
                    TBSdkLog.e(TAG,
                            "checkCorrectData callback successfully,but dataJson is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186005,
                                "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    }
                    return;
                }
                // fastjson maps the data text onto CheckCorrectDataResult fields by name. Only a
                // null result is treated as a failure here, with code 186013.
                CheckCorrectDataResult resultData= JSON.parseObject(dataJsonStr, CheckCorrectDataResult.class);
                if (null == resultData) {
                    if (null != commonCallBack) {
                        commonCallBack.onFailure(186013,
                            "response content is null");
                    }
                    return;
                }
                // The parsed object is handed over unchanged, on the listener's thread.
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(resultData);
                }
            }
        });
        TBSdkLog.i(TAG, "checkCorrectData requesting");
        // This is the last step: it sends the request configured above. Results arrive only
        // through the listener registered earlier.
        mtopBusiness.startRequest();
    }
    /**
     * Sends ivtoken and actionType, with openId as the account id, under the current session, and
     * reports success with a null result. Context and session id come from CnLoginSession, not
     * from the caller. Argument failures go through notifyFailure, so they are posted to the SDK
     * handler and are not delivered at all when no handler is set.
     */
    public static void checkIVTokenVerify(String openId,String actionType,String ivtoken, final CNCommonCallBack<String> commonCallBack){
        // The context must already be stored in CnLoginSession; if it is not, the call ends with
        // 186000 and nothing is sent.
        Context context = CnLoginSession.getInstance().getContext();
        String cnSid = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            notifyFailure(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        // Only a null session id is rejected (186007); an empty one passes and is sent.
        if (cnSid == null) {
            notifyFailure(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }
        MtopCNIVTokenVerifyData request = new MtopCNIVTokenVerifyData();
        request.setSessionId(cnSid);
        // openId fills the request's account id, while the session registration below uses
        // CnLoginSession's own account id.
        request.setAccountId(openId);
        request.setActionType(actionType);
        request.setIvtoken(ivtoken);
        request.setNEED_ECODE(true);
        request.setVERSION("1.1");
        // Same shared instance and "milavan" session registration as checkCorrectData, using the
        // session id checked just above.
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", cnSid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop,
                request, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onError(int errorCode, MtopResponse mtopResponse,
                                Object handler) {
                TBSdkLog.e(TAG, "mtop CheckIVTokenVerify called failed.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "CheckIVTokenVerify callback, but mtopResponse is null.");
                    notifyFailure(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                // Same error mapping as checkCorrectData: a body errorCode other than 0 wins,
                // otherwise the mtop response code and retMsg are used.
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    return;
                }
                int code = responseJson.optInt("errorCode");
                String message = responseJson.optString("errorMessage");
                if (message != null && code != 0) {
                    notifyFailure(commonCallBack, code, message);
                    return;
                }else{
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int errorCode, MtopResponse mtopResponse,
                                  BaseOutDo outDo, Object handler) {
                TBSdkLog.i(TAG, "CheckIVTokenVerify callback.");
                // A null response is the only failure this success path detects, and it is
                // reported directly rather than posted.
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "CheckIVTokenVerify callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003,
                                "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }
                // The response is logged at debug level and otherwise ignored; no errorCode or
                // data field is read.
                TBSdkLog.d(TAG, mtopResponse.toString());

                // Any non-null response counts as success, and the callback receives null through
                // the handler.
                notifySuccess(commonCallBack, null);
            }
        });
        TBSdkLog.i(TAG, "CheckIVTokenVerify requesting");
        mtopBusiness.startRequest();
    }

    /**
     * Sends securityCode and checkCode under the current session and reports success with a null
     * result. It uses the same session-based context and session id checks as checkIVTokenVerify,
     * with the same posted delivery of argument failures.
     */
    public static void checkSnsCode(String securityCode,String checkCode,final CNCommonCallBack<String> commonCallBack){
        Context context = CnLoginSession.getInstance().getContext();
        String cnSid = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            notifyFailure(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        if (cnSid == null) {
            notifyFailure(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }
        MtopCNCheckSnsCodeData request = new MtopCNCheckSnsCodeData();
        request.setSessionId(cnSid);
        request.setSecurityCode(securityCode);
        request.setCheckCode(checkCode);
        request.setNEED_ECODE(true);
        request.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", cnSid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop,
                request, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onError(int errorCode, MtopResponse mtopResponse,
                                Object handler) {
                TBSdkLog.e(TAG, "mtop checkSnsCode called failed.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "checkSnsCode callback, but mtopResponse is null.");
                    notifyFailure(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    return;
                }
                // A missing errorCode or a code of 0 in the body falls back to the mtop response
                // code and retMsg.
                int code = responseJson.optInt("errorCode");
                String message = responseJson.optString("errorMessage");
                if (message != null && code != 0) {
                    notifyFailure(commonCallBack, code, message);
                    return;
                }else{
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int errorCode, MtopResponse mtopResponse,
                                  BaseOutDo outDo, Object handler) {
                TBSdkLog.i(TAG, "checkSnsCode callback.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "checkSnsCode callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003,
                                "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }

                // The body is not checked at all: a non-null response is reported as success with
                // a null result, posted through the handler.
                notifySuccess(commonCallBack, null);
            }
        });
        TBSdkLog.i(TAG, "checkSnsCode requesting");
        mtopBusiness.startRequest();
    }

    /**
     * Sends selectedMobile with the session id and app key, and reports true once the reply has a
     * non-empty "data" field. As in checkCorrectData, the context comes from the caller, only the
     * context is checked, and that argument failure calls the callback directly.
     */
    public static void correctMobile(final Context context, String selectedMobile,
                                     final CNCommonCallBack<Boolean> commonCallBack) {
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            }
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        // sid is used as read, with no null check, the same as in checkCorrectData and
        // correctName.
        final String sid = CnLoginSession.getInstance().getCnSid();
        String cnAppKey = CnLoginSession.getInstance().getAppKey();
        MtopCNCorrectMobileData request = new MtopCNCorrectMobileData();
        request.setSessionId(sid);
        request.setAppKey(cnAppKey);
        // selectedMobile is passed to the setter as given, with no null or format check.
        request.setSelectedMobile(selectedMobile);
        request.setNEED_ECODE(true);
        request.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", sid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop,
                request, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onError(int errorCode, MtopResponse mtopResponse,
                                Object handler) {
                TBSdkLog.e(TAG, "mtop correctMobile called failed.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "correctMobile callback, but mtopResponse is null.");
                    notifyFailure(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    return;
                }
                int code = responseJson.optInt("errorCode");
                String message = responseJson.optString("errorMessage");
                if (message != null && code != 0) {
                    notifyFailure(commonCallBack, code, message);
                    return;
                }else{
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int errorCode, MtopResponse mtopResponse,
                                  BaseOutDo outDo, Object handler) {
                TBSdkLog.i(TAG, "correctMobile callback.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "correctMobile callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003,
                                "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }
                TBSdkLog.i(TAG, "correctMobile callback successfully.");
                TBSdkLog.i(TAG, mtopResponse.toString());
                JSONObject responseJson = mtopResponse
                        .getDataJsonObject();
                if (responseJson == null) {
                    TBSdkLog.e(TAG,
                            "correctMobile callback successfully,but responseJson is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(
                                186004,
                                "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                    }
                    return;
                }
                // The contents of "data" are not parsed. Any non-empty text, even "false" or "{}",
                // leads to onSuccess(true).
                String dataJsonStr = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJsonStr)) {
                    TBSdkLog.e(TAG,
                            "correctMobile callback successfully,but dataJson is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186005,
                                "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    }
                    return;
                }
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(true);
                }
            }
        });
        TBSdkLog.i(TAG, "correctMobile requesting");
        mtopBusiness.startRequest();
    }

    /**
     * Sends only the session id and app key, with no other argument. On success the Boolean passed
     * to onSuccess is null rather than true, so a receiver must not unbox it.
     */
    public static void correctName(final Context context, final CNCommonCallBack<Boolean> commonCallBack) {
        if (context == null) {
            if (commonCallBack != null) {
                commonCallBack.onFailure(186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            }
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        final String sid = CnLoginSession.getInstance().getCnSid();
        String cnAppKey = CnLoginSession.getInstance().getAppKey();
        MtopCNCorrectNameData request = new MtopCNCorrectNameData();
        request.setSessionId(sid);
        request.setAppKey(cnAppKey);
        request.setNEED_ECODE(true);
        request.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(context);
        // Registration uses the same "milavan" key and account-id conversion as the other five
        // methods.
        mtop.registerMultiAccountSession("milavan", sid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop,
                request, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onError(int errorCode, MtopResponse mtopResponse,
                                Object handler) {
                TBSdkLog.e(TAG, "mtop correctName called failed.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "correctName callback, but mtopResponse is null.");
                    notifyFailure(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    return;
                }
                int code = responseJson.optInt("errorCode");
                String message = responseJson.optString("errorMessage");
                if (message != null && code != 0) {
                    notifyFailure(commonCallBack, code, message);
                    return;
                }else{
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int errorCode, MtopResponse mtopResponse,
                                  BaseOutDo outDo, Object handler) {
                TBSdkLog.i(TAG, "correctName callback.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG, "correctName callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }
                TBSdkLog.i(TAG, "correctName callback successfully.");
                TBSdkLog.i(TAG, mtopResponse.toString());

                // Reached for any non-null response; neither data nor errorCode is read on this
                // path.
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(null);
                }
            }
        });
        TBSdkLog.i(TAG, "correctName requesting");
        mtopBusiness.startRequest();
    }

    // Delivers the failure on the SDK's main handler, if there is one.
    private static void notifyFailure(final CNCommonCallBack commonCallBack,
                                      final int errorCode,
                                      final String failureMsg) {
        // The callback runs later, on the handler's thread, after the listener method that called
        // this has returned. With no handler or a null callback, nothing is delivered and there is
        // no fallback. The raw CNCommonCallBack type lets one helper serve every callback type
        // used here.
        if (commonCallBack != null && SdkConfig.getHandler() != null) {
            SdkConfig.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    commonCallBack.onFailure(errorCode,failureMsg);
                }
            });
        }
    }

    // Delivers the result on the SDK's main handler, if there is one.
    private static void notifySuccess(final CNCommonCallBack commonCallBack,
                                      final Object response) {
        // response travels as Object through the raw type, so nothing checks it against the
        // callback's type argument; callers in this class pass either null or a CnSnsCode.
        if (commonCallBack != null && SdkConfig.getHandler() != null) {
            SdkConfig.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    commonCallBack.onSuccess(response);
                }
            });
        }
    }

    /**
     * Sends mobile under the current session and delivers the CnSnsCode parsed from the reply's
     * "data" field. Context and session id come from CnLoginSession and are checked as in
     * checkIVTokenVerify. Apart from the null-response check, every outcome of its onSuccess goes
     * through notifyFailure or notifySuccess and is therefore posted to the handler.
     */
    public static void sendSnsCode(String mobile,final CNCommonCallBack<CnSnsCode> commonCallBack){
        Context context = CnLoginSession.getInstance().getContext();
        String cnSid = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            notifyFailure(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        if (cnSid == null) {
            notifyFailure(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TBSdkLog.e(TAG, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }
        MtopCNSendSnsCodeData request = new MtopCNSendSnsCodeData();
        request.setSessionId(cnSid);
        request.setMobile(mobile);
        request.setNEED_ECODE(true);
        request.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", cnSid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop,
                request, SdkConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onError(int errorCode, MtopResponse mtopResponse,
                                Object handler) {
                // Log lines in this listener and before startRequest use the checkSnsCode wording,
                // so search for that name when tracing this request in logs.
                TBSdkLog.e(TAG, "mtop checkSnsCode called failed.");
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "checkSnsCode callback, but mtopResponse is null.");
                    notifyFailure(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    return;
                }
                // Same fallback as the other listeners: a body errorCode other than 0 is passed
                // on, otherwise the mtop response code and retMsg are used.
                int code = responseJson.optInt("errorCode");
                String message = responseJson.optString("errorMessage");
                if (message != null && code != 0) {
                    notifyFailure(commonCallBack, code, message);
                    return;
                }else{
                    notifyFailure(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int errorCode, MtopResponse mtopResponse,
                                  BaseOutDo outDo, Object handler) {
                TBSdkLog.i(TAG, "checkSnsCode callback.");
                // This is the only direct callback call in this listener; it runs on the
                // listener's thread instead of being posted.
                if (mtopResponse == null) {
                    TBSdkLog.e(TAG,
                            "checkSnsCode callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003,
                                "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    }
                    return;
                }
                TBSdkLog.d(TAG,mtopResponse.toString());
                JSONObject responseJson = mtopResponse
                        .getDataJsonObject();
                // From here on, each failure is posted through notifyFailure, unlike the direct
                // calls in checkCorrectData and correctMobile.
                if (responseJson == null) {
                    TBSdkLog.e(TAG,
                            "sendSnsCode callback successfully,but responseJson is null.");
                    notifyFailure(commonCallBack,
                            186004,
                            "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                    return;
                }
                // As in checkCorrectData, a missing or empty "data" field gives "" and ends with
                // 186005.
                String dataJsonStr = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJsonStr)) {
                    TBSdkLog.e(TAG,
                            "sendSnsCode callback successfully,but dataJson is null.");
                    notifyFailure(commonCallBack,186005,
                        "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }
                // fastjson fills CnSnsCode from the data text; the object itself, not the raw
                // text, goes to the callback, and a null result ends with 186013.
                CnSnsCode snsCode = JSON.parseObject(dataJsonStr,CnSnsCode.class);
                if (snsCode == null) {
                    notifyFailure(commonCallBack,186013,
                        "response content is null");
                    return;
                }
                // The parsed CnSnsCode reaches onSuccess on the handler's thread, and only if
                // SdkConfig has a handler set.
                notifySuccess(commonCallBack,snsCode);
            }
        });
        TBSdkLog.i(TAG, "checkSnsCode requesting");
        // This is the last step, sending the request set up above. Results come back only through
        // the listener.
        mtopBusiness.startRequest();
    }
}
