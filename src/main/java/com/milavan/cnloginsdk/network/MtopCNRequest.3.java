package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNAccountUpgradestrategyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayAuthCheckData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAvatarUrlData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSwitchCompanyData;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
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
 * Mtop 请求工具
 */
public class MtopCNRequest {

    /**
     * 获取头像地址
     *
     * @param commonCallBack 回调
     */
    public static void getAvatarUrl(Context context, String sessionId, String appKey, CNCommonCallBack<CnAvatarUrl> commonCallBack) {
        // Only context and appKey are checked here; sessionId is passed on as given. Each check
        // reports its own 186xxx code when a callback is present and always logs.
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
        cnAvatarData.setNEED_ECODE(true);
        cnAvatarData.setVERSION("1.1");

        final Mtop mtop = CnmMtopHelper.instance(context);

        // Registers the session under the key "milavan" before the request is built, and
        // setUserInfo below uses the same key, so the request is sent with this session. String
        // concatenation turns a null account id into the text "null".
        mtop.registerMultiAccountSession("milavan", sessionId, "" + CnLoginSession.getInstance().getCnAccountId() );

        MtopBusiness business = MtopBusiness.build(mtop, cnAvatarData,
                SdkConfig.TTID);
        // Must stay equal to the key passed to registerMultiAccountSession above, or the request
        // is not tied to the session registered there.
        business.setUserInfo("milavan");

        // The 6000 ms connection timeout is the same for all four requests in this class.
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
                // When the error carries no JSON body, mtop's response code and retMsg are the
                // only detail available.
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
                // optInt gives 0 for a missing or non-numeric errorCode. So an error body without
                // a business code falls back to mtop's own response code and retMsg, and only a
                // non-zero code is reported with the server's message.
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
                // A success callback is still validated in order: no response gives 186003, no
                // JSON gives 186004, and empty data gives 186005.
                if (mtopResponse == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback, but mtopResponse is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback successfully.");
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
                // optString returns "" rather than null when "data" is absent, so this check
                // covers both a missing key and an empty value.
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback successfully,but dataJson is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
                    }
                    return;
                }


                // A null parse result is reported as 186013 rather than handed to onSuccess as
                // null.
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
        // All four arguments are required, each with its own failure code. employeeId is a boxed
        // Long, so null has to be checked.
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
        MtopCNSwitchCompanyData mtopCNSwitchCompanyData = new MtopCNSwitchCompanyData();
        mtopCNSwitchCompanyData.setSessionId(sessionId);
        mtopCNSwitchCompanyData.setEmployeeId(employeeId);
        mtopCNSwitchCompanyData.setAppKey(appKey);
        Mtop mtop = CnmMtopHelper.instance(context);
        // Uses MtopBuilder with a single finish listener instead of MtopBusiness. Success and
        // failure both arrive in onFinished and are split by isApiSuccess.
        MtopBuilder builder = mtop.build(mtopCNSwitchCompanyData, null);
        builder.setConnectionTimeoutMilliSecond(6000);

        //自定义域名
        if (SdkConfig.isCustomDomainEnabled()
                && ApiWhitelist.isAllowed(SdkConfig.getCustomDomain(), mtopCNSwitchCompanyData.API_NAME)){
            //定制mtop build domain
            String[] arr = CustomDomainParser.parse(SdkConfig.getCustomDomain());
            // The custom domain is used only when it is enabled and this API is allowed for it.
            // The parsed result must have exactly three parts for setCustomDomain; any other
            // result keeps the default domain without reporting a failure.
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
                // A missing event and a missing response are both reported as 186003, the same
                // code the avatar request uses.
                if (event == null || event.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback, but event is null.");
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(186003, "mtop返回的reponse为空");
                    }
                    return;
                }
                MtopResponse mtopResponse = event.getMtopResponse();
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", mtopResponse.toString() );
                // isApiSuccess selects the branch. Even on success the request fails if the JSON
                // or its "data" field is absent or empty.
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
                        // Same rule as the avatar request: errorCode 0 means no business code, so
                        // mtop's response code and retMsg are reported instead.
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
        // Unlike the other requests, context and session id come from the CnLoginSession singleton
        // rather than from parameters. The request only goes out after the session holds both.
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
        alipayAuthCheckData.setAuthCode(authStrategyParams);

        Mtop mtop = CnmMtopHelper.instance(context);
        MtopBuilder builder = mtop.build(alipayAuthCheckData, null);

        builder.setConnectionTimeoutMilliSecond(6000);
        //add multi language header to mtop
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {

                final String TAG = "CnLoginSDK.MtopCNRequest";

                TBSdkLog.i(TAG, "getCheckAlipayAuth callback.");
                // Failures go through onFailureCallback, using the same code table as the other
                // requests.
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

                    JSONObject dataJsonObject;
                    try {
                        // If "data" is not a JSON object, the failure is reported as 186014
                        // instead of letting JSONException escape the listener.
                        dataJsonObject = new JSONObject(dataJsonStr);
                    } catch (JSONException je) {
                        onFailureCallback(callBack, 186014, "mtop返回的dataJson转JSONObject异常");
                        return;
                    }

                    // Missing fields come back as "" from optString, so authInfo may carry empty
                    // strings rather than nulls.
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
                    // The cast requires parseArray to return an ArrayList. Any other List
                    // implementation throws ClassCastException inside the listener.
                    authInfo.setAccountsInfo((ArrayList<CnAccountsInfo>) list);
                    // Parsed only as a check. A null result fails with 186013, but the success
                    // callback receives authInfo built above, not this object.
                    CnAccountUpgradeStrategyDTO cnAccountUpgradeStrategyDTO = JSON.parseObject(dataJsonStr, CnAccountUpgradeStrategyDTO.class);
                    if (cnAccountUpgradeStrategyDTO == null) {
                        onFailureCallback(callBack, 186013, "response content is null");
                        return;
                    }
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
                        // errorCode 0 falls back to mtop's response code and retMsg. Any other
                        // value is passed on with errorMessage.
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
        // context and sessionId are required, and they are reported with the same codes used by
        // getCompanyInfo.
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
                        // errorCode 0 falls back to mtop's response code and retMsg. Any other
                        // value is passed on with errorMessage.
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
}
