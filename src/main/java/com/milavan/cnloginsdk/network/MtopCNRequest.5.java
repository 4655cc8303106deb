package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckMobileData;
import com.milavan.cnloginsdk.network.requestData.MtopCNGetStsTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNServiceProtocolData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUserInfoData;
import com.milavan.cnloginsdk.network.responseData.CnMobileCheck;
import com.milavan.cnloginsdk.network.responseData.CnPrivacyAndServiceUrl;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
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
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiWhitelist;
import app.util.CnLoginSession;
import app.util.CustomDomainParser;

/**
 * 使用Mtop进行网络交互的工具类
 */
public class MtopCNRequest {

    /**
     * 手机号检查
     */
    public static void getMobileCheck(final CNCommonCallBack<CnMobileCheck> commonCallBack){

        // Context and session id come from the login session singleton, not from parameters.
        // Context is checked first, so when both are missing the caller sees 186000 rather than
        // 186007.
        Context context = CnLoginSession.getInstance().getContext();
        String sessionId = CnLoginSession.getInstance().getCnSid();
        if(context == null){
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest" , "请求参数context为空");
            return;
        }
        // Only null is rejected here; an empty session id is still sent.
        if(sessionId == null){
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest" , "请求参数sessionId为空");
            return;
        }

        MtopCNCheckMobileData mtopRequest = new MtopCNCheckMobileData();
        mtopRequest.setSessionId(sessionId);

        // 建立mtop请求builder，并设置连接超时
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopRequest, null);
        // This sets the connection timeout only, 6000 ms = 6 s. Every request in this class uses
        // the same value.
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // The listener is attached before asyncRequest at the end of the method, so it is in place
        // when the request starts.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getMobileCheck callback.");

                // A missing event or response is reported as 186003. Every path below ends in
                // exactly one failure or success report.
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

                    // optString gives an empty string when "data" is absent, and the JSON text
                    // when it holds a nested object. The isEmpty check therefore covers both a
                    // missing and an empty field.
                    String dataString = jsonObject.optString("data");
                    if(TextUtils.isEmpty(dataString)){
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }

                    // fastjson maps the data text onto CnMobileCheck. A null result is reported as
                    // 186013 instead of being passed on.
                    CnMobileCheck dto = JSON.parseObject(dataString,CnMobileCheck.class);
                    if(dto == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }

                    onSuccessCallback(commonCallBack, dto);

                }else {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop getMobileCheck called failed.");
                    // On API failure the body may carry its own errorCode and errorMessage.
                    // Without a body, the mtop response code and message are used.
                    JSONObject data = response.getDataJsonObject();
                    if(data == null){
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    // optInt returns 0 when errorCode is absent or not numeric, so 0 means no
                    // server code and the mtop code and message are used. The server pair is
                    // passed on only for a non-zero code.
                    int errorCode = data.optInt("errorCode");
                    String errorMessage = data.optString("errorMessage");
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

        // A null callback is allowed in this method: every report is guarded, and the request
        // still runs.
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
                    // getJSONObject throws when a key is missing or does not hold an object, so
                    // both privacyPolicyInfo and serviceAgreementInfo are required. Either of
                    // those cases, or unparsable data, is reported as 186014.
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
                    // Once the try block has passed, both objects are non-null. A missing url or
                    // version field becomes an empty string, not null.
                    if(privacyInfo != null){
                        privacyUrl = privacyInfo.optString("url");
                        privacyVersion = privacyInfo.optString("version");
                    }
                    if(serviceInfo != null){
                        serviceUrl = serviceInfo.optString("url");
                        serviceVersion = serviceInfo.optString("version");
                    }

                    // For example,
                    // {"privacyPolicyInfo":{"url":"u1","version":"2"},"serviceAgreementInfo":{"url":"u2"}}
                    // gives privacyUrl "u1", privacyVersion "2", serviceUrl "u2" and
                    // serviceVersion "".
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

        // Checks run in the order context, appKey, fileName, so the first missing one decides the
        // code: 186000, 186002 or 186009. Each report is guarded, so a null callback is allowed.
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
        mtopRequest.setFileName(fileName);
        // The request is sent with NEED_ECODE set and API version 1.1.
        mtopRequest.setNEED_ECODE(true);
        mtopRequest.setVERSION("1.1");

        // The session id is registered under the "milavan" user key before the request is built.
        // setUserInfo below uses the same key to tie the request to this session, so the two
        // strings must stay equal.
        Mtop mtop = CnmMtopHelper.instance(context);
        // String concatenation turns the account id into the string form this call takes.
        mtop.registerMultiAccountSession("milavan", sessionId,
                "" + CnLoginSession.getInstance().getCnAccountId());

        // MtopBusiness is used here instead of MtopBuilder. Results therefore arrive through
        // IRemoteListener's onSuccess and onError, and the request starts with startRequest rather
        // than asyncRequest.
        MtopBusiness mtopBuilder = MtopBusiness.build(mtop,mtopRequest,SdkConfig.TTID);
        mtopBuilder.setUserInfo("milavan");
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        mtopBuilder.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getStsToken callback.");

                // The response is null-checked even on the success path; null is reported as
                // 186003.
                if(response == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getStsToken callback, but response is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                // Parsing follows the same steps and codes as getMobileCheck: 186004 when there is
                // no data JSON, 186005 for an empty "data" field, and 186013 when fastjson gives
                // null.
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
                // onError repeats the failure mapping of getMobileCheck. A null response gives
                // 186003, and the server errorCode and errorMessage win only when errorCode is
                // non-zero.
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

        // These are the same checks as getStsToken without fileName: 186000 for context and 186002
        // for appKey.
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
        // A custom domain is applied only when it is enabled and the whitelist allows this API
        // name for that domain. Otherwise the default domain stays.
        if(SdkConfig.isCustomDomainEnabled() &&
                ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopRequest.API_NAME)) {
            String[] parts = CustomDomainParser.parse(SdkConfig.getCustomDomain());
            // The parser's result is used only when it has exactly three parts, passed on in
            // order. Any other result, including null, silently leaves the default domain in
            // place.
            if(parts != null && parts.length == 3) {
                mtopBuilder.setCustomDomain(parts[0], parts[1], parts[2]);
            }
        }
        // The language header, the domain and the listener are all set on the builder before
        // startRequest sends it.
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

                // fastjson maps the data text onto CnUserInfo. A null result is reported as
                // 186013.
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
                // A null response on the error path is reported as 186003, the same code as on the
                // success path.
                if(response == null){
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback, but response is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }

                JSONObject data = response.getDataJsonObject();
                // Without a body, the mtop response code and message are passed on. With a body,
                // the server pair is used only for a non-zero errorCode.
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

}
