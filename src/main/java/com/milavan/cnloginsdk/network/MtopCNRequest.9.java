package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.exception.NetworkRequestException;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNRequestAplipayAuthUrlData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSelectAccountData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSendSnsCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSwitchCompanyData;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.List;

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
 * Static entry points for the account, SMS-code, company-switch and authorize-URL Mtop calls. Each
 * asynchronous path reports through the callback at most once and returns right after, so a caller
 * never sees both a failure and a success for one request. Missing context or session fails
 * synchronously, before any request is built.
 */
public class MtopCNRequest {

    /**
     * Context and session come from CnLoginSession, not from the arguments. accountId goes into
     * the request unchecked.
     */
    public static void selectOneAccount(String accountId, final CNCommonCallBack<CnAlipayAuthDTO> commonCallBack) {
        Context context = CnLoginSession.getInstance().getContext();
        String sessionId = CnLoginSession.getInstance().getCnSid();
        // Context is checked before sessionId, so a call missing both reports 186000 only.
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


        // The connection timeout is 6000 ms, the same for every request in this class.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNSelectAccountData, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(6000);
        // The language header must be added before asyncRequest, because the request is sent with
        // whatever headers the builder holds at that point.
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

                    // optString returns an empty string for a missing "data" key, so isEmpty
                    // covers both a missing and an empty field with code 186005.
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TBSdkLog.e("CnLoginSDK.MtopCNRequest", "selectOneAccount callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        return;
                    }

                    // "data" holds JSON encoded as a string, so it is parsed a second time here. A
                    // malformed string fails with 186014 and never reaches the field reads below.
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(dataJson);
                    } catch (JSONException e) {
                        onFailureCallback(commonCallBack, 186014, "mtop\u8fd4\u56de\u7684dataJson\u8f6cJSONObject\u5f02\u5e38");
                        return;
                    }
                    // optString turns an absent key into an empty string, so a missing accounts,
                    // alipayAccount or status field does not stop the success path.
                    String accounts = jsonObject.optString("accounts");
                    String alipayAccount = jsonObject.optString("alipayAccount");
                    String status = jsonObject.optString("status");
                    List<CnAccountsInfo> cnAccountsInfoList = JSON.parseArray(accounts, CnAccountsInfo.class);

                    CnAlipayAuthDTO cnAlipayAuthDTO = new CnAlipayAuthDTO();
                    cnAlipayAuthDTO.setAlipayAccount(alipayAccount);
                    cnAlipayAuthDTO.setStatus(status);
                    // The cast needs fastjson's parseArray to return an ArrayList. Any other List
                    // type would throw ClassCastException inside this listener, and the caller
                    // would get no callback at all.
                    cnAlipayAuthDTO.setAccountsInfo((ArrayList<CnAccountsInfo>) cnAccountsInfoList);

                    // The same data text is parsed a second time as the upgrade-strategy type.
                    // Only whether that parse comes back null matters: null ends in 186013 and
                    // anything else lets the success callback run. The parsed object itself is
                    // never handed to the caller.
                    CnAccountUpgradeStrategyDTO cnAccountUpgradeStrategyDTO = JSON.parseObject(dataJson, CnAccountUpgradeStrategyDTO.class);

                    if(cnAccountUpgradeStrategyDTO == null){
                        onFailureCallback(commonCallBack, 186013,
                                "response content is null");
                        return;
                    }


                    onSuccessCallback(commonCallBack, cnAlipayAuthDTO);
                } else {
                    // Error mapping shared by every listener here. A nonzero errorCode in the body
                    // is passed to the caller together with errorMessage. Otherwise the
                    // transport's response code and retMsg are used. optInt yields 0 when the key
                    // is absent, so a body without errorCode also falls back to the transport
                    // values.
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "mtop selectOneAccount called failed.");
                    JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }

                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, response.getResponseCode(), response.getRetMsg());
                        return;
                    }
                    onFailureCallback(commonCallBack, errorCode, errorMessage);
                }
            }
        });

        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "selectOneAccount requesting");
        // Returns at once. The result arrives only through the listener registered above.
        mtopBuilder.asyncRequest();
    }

    /**
     * Same flow as selectOneAccount. The success payload is the "data" object parsed as CnSnsCode,
     * and mobile is sent unchecked.
     */
    public static void sendSnsCode(String mobile, final CNCommonCallBack<CnSnsCode> commonCallBack) {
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
     * sessionId is passed through without a check. SdkConfig.isMtopEnabled() picks between a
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

        if (SdkConfig.isMtopEnabled()) {
            MtopCNSwitchCompanyData mtopCNSwitchCompanyData = new MtopCNSwitchCompanyData();
            mtopCNSwitchCompanyData.setSessionId(sessionId);
            mtopCNSwitchCompanyData.setEmployeeId(employeeId);
            mtopCNSwitchCompanyData.setAppKey(appKey);

            MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNSwitchCompanyData, null);
            mtopBuilder.setConnectionTimeoutMilliSecond(6000);

            //添加自定义域名解析
            if (SdkConfig.isMtopEnabled() && ApiWhitelist.isAllowed(SdkConfig.getBaseUrl(), mtopCNSwitchCompanyData.API_NAME)) {
                // The custom domain is applied only when the base URL and this API name pass the
                // whitelist. The parser must also return exactly three parts.
                String[] domain = CustomDomainParser.parse(SdkConfig.getBaseUrl());
                // A null result or any other length leaves the builder's default domain in place.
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
            // This transport sends the request with the ecode flag and version "1.1". The other
            // branch uses the values already on the data object.
            mtopCNSwitchCompanyData.setNEED_ECODE(true);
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
            // Asynchronous. Exactly one of onError or onSuccess above delivers the outcome.
            mtopBusiness.startRequest();
        }
    }

    /**
     * Blocks the calling thread until the response arrives, so it should not be called on the UI
     * thread. A failed API result is thrown as NetworkRequestException with the response code as
     * text. On success it returns the raw "data" field, which is an empty string when the key is
     * absent. Context is not checked here.
     */
    public static String syncRequestAlipayAuthorizeUrl() throws NetworkRequestException {
        Context context = CnLoginSession.getInstance().getContext();

        com.alibaba.fastjson.JSONObject reqJson = new com.alibaba.fastjson.JSONObject();
        // The request body is the serialized object, {"authType":"AUTH_USER"}, set as a string
        // field.
        reqJson.put("authType", "AUTH_USER");
        MtopCNRequestAplipayAuthUrlData mtopCNRequestAplipayAuthUrlData = new MtopCNRequestAplipayAuthUrlData();
        mtopCNRequestAplipayAuthUrlData.setAuthUrlRequest(reqJson.toJSONString());
        // The API name and version are set on the data object here rather than taken from its
        // defaults.
        mtopCNRequestAplipayAuthUrlData.setAPI_NAME("mtop.milavan.cboss.cnaccount.alipay.userinfo.auth.url");
        mtopCNRequestAplipayAuthUrlData.setVERSION("1.0");

        MtopBusiness mtopBusiness = MtopBusiness.build(CnmMtopHelper.instance(context),
                mtopCNRequestAplipayAuthUrlData, SdkConfig.TTID);
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

        // Waits for the response, with a 6000 ms connection timeout.
        MtopResponse response = mtopBusiness.syncRequest();
        if (!response.isApiSuccess()) {
            throw new NetworkRequestException(String.valueOf(response.getResponseCode()), response.getRetMsg());
        }

        String ret = response.getDataJsonObject().optString("data");
        return ret;
    }

}
