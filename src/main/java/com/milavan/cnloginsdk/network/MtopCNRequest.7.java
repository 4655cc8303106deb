package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.utils.FileUtil;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CnAccountBindTypeEnum;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.exception.ActivateAccount;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckTaoBaoIsBindData;
import com.milavan.cnloginsdk.network.requestData.MtopCNLoginData;
import com.milavan.cnloginsdk.network.requestData.MtopCNLogoutData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSwitchCompanyData;
import com.milavan.cnloginsdk.network.responseData.CnAccountBindInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import org.json.JSONObject;

import app.util.ApiWhitelist;
import app.util.CnLoginSession;
import app.util.CustomDomainParser;

/**
 * Static entry points for the login-related mtop calls. switchCompany, login and logout call their
 * callback directly on the thread the mtop listener runs on. queryBindedTaobaoInfo posts through
 * the SDK main handler instead. A null callback is allowed everywhere; the outcome is then only
 * logged.
 */
public class MtopCNRequest {
    /**
     * Arguments are checked in the order context, sessionId, employeeId, appkey. The first null
     * one is reported on the caller's thread with its code (186000, 186007, 186008, 186002), and
     * no request is sent. Only null is rejected, so empty strings pass.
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
        // 6000 ms gives a 6 second connection timeout, the same value all four calls use.
        build.setConnectionTimeoutMilliSecond(6000);
        // Route the request through a custom domain when one is configured for this API
        if (SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getEnvironment(), mtopCNSwitchCompanyData.API_NAME)) {
            String[] parse = CustomDomainParser.parse(SdkConfig.getEnvironment());
            // Unless the parser returns exactly three parts, the default domain stays in place and
            // no error is raised.
            if (parse != null && parse.length == 3) {
                build.setCustomDomain(parse[0], parse[1], parse[2]);
            }
        }
        MultiLanguageUtil.addMtopMultiLangHeader(build);
        build.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object obj) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "switchCompany callback.");
                // A missing event or response ends in 186003 before any field is read.
                if (mtopFinishEvent == null || mtopFinishEvent.getMtopResponse() == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but event is null.");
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
                    // optString returns an empty string for a missing key, so an absent data field
                    // lands on 186005 rather than reaching the parser.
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
                    // If the data text parses to null, 186013 is reported instead of passing null
                    // to onSuccess.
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
                // optInt returns 0 when errorCode is missing or not numeric. The server's own code
                // and message are used only when the code is nonzero. Otherwise the mtop response
                // code and retMsg are reported.
                int optInt = dataJsonObject2.optInt("errorCode");
                String optString2 = dataJsonObject2.optString("errorMessage");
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

    /**
     * Arguments are checked in the order context, token, appkey (186000, 187001, 186002). The
     * first null one is reported synchronously and nothing is sent.
     */
    public static void login(Context context, String str, String str2, final CNCommonCallBack<CnLoginInfo> cNCommonCallBack) {
        if (context == null) {
            if (cNCommonCallBack != null) {
                cNCommonCallBack.onFailure(186000, "请求参数context为空");
            }
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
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
        mtopCNLoginData.setVERSION("2.0");
        mtopCNLoginData.setAppKey(str2);
        HashMap<String, Object> hashMap = new HashMap<>();
        // When DeviceIdUtils gives no id, the id from FileUtil is used. DeviceIdUtils is asked a
        // second time when its value is kept.
        String deviceId = TextUtils.isEmpty(DeviceIdUtils.getDeviceId()) ? FileUtil.getEaDeviceId() : DeviceIdUtils.getDeviceId();
        hashMap.put("utdid", CNLoginManager.getUtdid2());
        hashMap.put("oaDeviceId", deviceId);
        hashMap.put("sdkVersion", "2.3.6.2");
        JSON jSONObject = new com.alibaba.fastjson.JSONObject(hashMap);
        TBSdkLog.d("CnLoginSDK.MtopCNRequest", jSONObject.toJSONString());
        mtopCNLoginData.setExt(jSONObject.toJSONString());
        // Login passes SdkConfig.loginLock both when getting the instance and when building.
        // switchCompany and logout pass null to build.
        MtopBuilder build = CnmMtopHelper.instance(context, SdkConfig.loginLock).build(mtopCNLoginData, SdkConfig.loginLock);
        build.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(build);
        if (SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getEnvironment(), mtopCNLoginData.API_NAME)) {
            String[] parse = CustomDomainParser.parse(SdkConfig.getEnvironment());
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
                    // Activation handling runs first. The failure is then still reported below, as
                    // 201016 with the server message when one is present. optJSONObject gives null
                    // when data is missing or not an object, and handle then receives null.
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

    /**
     * Arguments are checked in the order context, sessionId, appkey (186000, 186007, 186002). The
     * first null one is reported synchronously and nothing is sent.
     */
    public static void logout(Context context, String str, String str2, final CNCommonCallBack<Boolean> cNCommonCallBack) {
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
        mtopCNLogoutData.setSessionId(str);
        mtopCNLogoutData.setAppKey(str2);
        MtopBuilder build = CnmMtopHelper.instance(context).build(mtopCNLogoutData, null);
        build.setConnectionTimeoutMilliSecond(6000);
        if (SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getEnvironment(), mtopCNLogoutData.API_NAME)) {
            String[] parse = CustomDomainParser.parse(SdkConfig.getEnvironment());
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
                    // optBoolean yields false when data is missing or not a boolean. A successful
                    // call with no data therefore reports false rather than failing.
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
        // With no callback or no main handler, the result is dropped and nothing is logged.
        // Otherwise the callback runs later on the handler's thread, never inside this call.
        if (cNCommonCallBack == null || SdkConfig.getMainHandler() == null) {
            return;
        }
        SdkConfig.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                cNCommonCallBack.onFailure(i, str);
            }
        });
    }

    // Delivers the result through the SDK's handler
    private static void onSuccessCallback(final CNCommonCallBack cNCommonCallBack, final Object obj) {
        // Same rule as onFailureCallback: the result is dropped without a callback or handler, and
        // is otherwise posted, never delivered inline.
        if (cNCommonCallBack == null || SdkConfig.getMainHandler() == null) {
            return;
        }
        SdkConfig.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                cNCommonCallBack.onSuccess(obj);
            }
        });
    }

    public static void queryBindedTaobaoInfo(CnAccountBindTypeEnum cnAccountBindTypeEnum, final CNCommonCallBack<CnAccountBindInfoDTO> cNCommonCallBack) {
        // Context and session id come from CnLoginSession, not from arguments. Only context is
        // checked; cnSid is passed on as it is.
        Context context = CnLoginSession.getInstance().getContext();
        String cnSid = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            // Even this early failure is posted, so the callback runs after this method has
            // returned.
            onFailureCallback(cNCommonCallBack, 186000, "请求参数context为空");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        // A null bind type falls back to PERSONAL_ACCOUNT.
        CnAccountBindTypeEnum bindType = cnAccountBindTypeEnum == null ? CnAccountBindTypeEnum.PERSONAL_ACCOUNT : cnAccountBindTypeEnum;
        MtopCNCheckTaoBaoIsBindData mtopCNCheckTaoBaoIsBindData = new MtopCNCheckTaoBaoIsBindData();
        mtopCNCheckTaoBaoIsBindData.setBindType(bindType.getVal());
        mtopCNCheckTaoBaoIsBindData.setVERSION("1.1");
        mtopCNCheckTaoBaoIsBindData.setNEED_ECODE(true);
        Mtop mtop = CnmMtopHelper.instance(context);
        // The session is registered under "milavan", and setUserInfo below uses the same name to
        // tie this request to that session. Change both together.
        mtop.registerMultiAccountSession("milavan", cnSid, "" + CnLoginSession.getInstance().getCnAccountId());
        MtopBusiness business = MtopBusiness.build(mtop, mtopCNCheckTaoBaoIsBindData, SdkConfig.loginLock);
        business.setUserInfo("milavan");
        business.setConnectionTimeoutMilliSecond(6000);
        MultiLanguageUtil.addMtopMultiLangHeader(business);
        business.registerListener(new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                TBSdkLog.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|onError");
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject == null) {
                    MtopCNRequest.onFailureCallback(cNCommonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    return;
                }
                int optInt = dataJsonObject.optInt("errorCode");
                String optString = dataJsonObject.optString("errorMessage");
                // The same fallback as the other calls applies: a zero errorCode means the mtop
                // response code and retMsg are reported instead.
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
                // Missing or empty data, or data that parses to null, yields an empty DTO.
                // onSuccess always gets a non-null object, and a missing result is not reported as
                // a failure.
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
}
