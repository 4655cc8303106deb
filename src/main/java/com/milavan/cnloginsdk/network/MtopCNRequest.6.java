package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNFullInfoData;
import com.milavan.cnloginsdk.network.requestData.MtopCNVerifyResultData;
import com.milavan.cnloginsdk.network.requestData.MtopCNVerifyTokenData;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.network.responseData.CnVerifyResult;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.milavan.cnloginsdk.utils.SharePreUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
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
 * Static entry points for the login SDK's mtop calls. Each method returns at once, and its outcome
 * reaches the callback later. The callback may be null; every path checks it, so a null callback
 * only drops the result. Each path ends in at most one onSuccess or onFailure call.
 */
public class MtopCNRequest {

    /**
     * 获取审核结果
     * @param context context
     * @param sessionId sessionId
     * @param appKey appKey
     */
    public static void getVerifyResult(final Context context, final String sessionId,
                                       final String appKey, final CNCommonCallBack<CnVerifyResult> commonCallBack) {
        // Only context and appKey are checked here; sessionId is passed on as given. Codes
        // reported here: 186000 means no context, 186002 means no appKey. Neither case sends a
        // request.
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
        mtopCNVerifyResultData.setVERSION("1.1");

        Mtop mtopInstance = CnmMtopHelper.instance(context);
        // Registers the session under the "milavan" key before the request is built. setUserInfo
        // below uses the same key, so the request is sent with this session. Both strings must
        // stay equal. The account id is sent as its string form.
        mtopInstance.registerMultiAccountSession(
                "milavan",
                sessionId,
                "" + CnLoginSession.getInstance().getCnAccountId());

        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, mtopCNVerifyResultData, SdkConfig.appTag);
        mtopBusiness.setUserInfo("milavan");
        // Connection timeout is 6000 ms, which is 6 seconds.
        mtopBusiness.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int requestCode, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getVerifyResult callback." );
                // Response-side codes: 186003 means no response, 186004 means no data JSON, 186005
                // means an empty "data" field, and 186013 means fastjson produced no object.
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
                // optString gives "" when "data" is absent. When "data" is a JSON object it gives
                // that object's JSON text, which fastjson parses again below.
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback successfully,but dataJson is null.");
                    if(commonCallBack != null){
                        commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                    }
                    return;
                }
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
                // With no body to read, the mtop response code and retMsg are reported as they
                // are.
                if (responseJson == null) {
                    if(commonCallBack != null){
                        commonCallBack.onFailure(response.getResponseCode(), response.getRetMsg());
                    }
                	return;
                }
                // optString never returns null, so only errorCode decides this branch. A missing
                // errorCode reads as 0 and falls back to the mtop response code and retMsg. A
                // nonzero errorCode passes the body's own code and message through, even when the
                // message is empty.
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
        TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getVerifyResult requesting");
        // Nothing is sent until this call, so the listener and headers must be set before it.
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
        // Same checks and error codes as getVerifyResult; sessionId is not checked here either.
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

        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, mtopCNVerifyResultData, SdkConfig.appTag);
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
                // Only a nonzero errorCode selects the body's error, because optString never
                // yields null. Otherwise the mtop code and retMsg are reported.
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
        // Unlike the two verify calls, this one also requires sessionId (186007). It uses a plain
        // MtopBuilder with no multi-account session registration and no ECODE or version fields.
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

        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopCNFullInfoData, null);

        mtopBuilder.setConnectionTimeoutMilliSecond(6000);

        // The custom domain applies only when it is enabled and this API is whitelisted for the
        // configured domain key. The parsed value must have exactly three parts. Otherwise the
        // builder keeps its default domain and the request still goes out.
        if(SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getDomainKey(),
                mtopCNFullInfoData.API_NAME)){
            String[] customHost = CustomDomainParser.parse(SdkConfig.getDomainKey());
            if(customHost != null && customHost.length == 3){
                mtopBuilder.setCustomDomain(customHost[0], customHost[1], customHost[2]);
            }
        }

        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // Success is judged by isApiSuccess on the finished response, not by separate success and
        // error callbacks.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "internalFullInfo callback." );
                // A missing event or response is reported as 186003, the same code the verify
                // calls use for a null response.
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
                    // The raw data text is stored before it is parsed. So it is kept even if the
                    // parse below fails with 186014.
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
                    // Missing keys give empty strings. These go straight to fastjson without a
                    // check.
                    String cnUserInfoJson = dataObject.optString("cnAccountWLUserInfo");
                    String cnCompanyInfo = dataObject.optString("cnAccountWLEmployeeInfos");

                    CnUserInfo cnUserInfo = JSON.parseObject(cnUserInfoJson, CnUserInfo.class);
                    List<CnCompanyInfo> cnCompanyInfoList = JSON.parseArray(cnCompanyInfo, CnCompanyInfo.class);
                    // The user info and company list are set as fastjson returned them. The
                    // callback gets a CnFullInfo even when either part is absent.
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
                    // Same rule as the verify calls: only a nonzero errorCode forwards the body's
                    // error. Otherwise the mtop response code and retMsg are reported.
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
        // Asynchronous. The listener added above runs when the request finishes, after this method
        // has returned.
        mtopBuilder.asyncRequest();
    }
}
