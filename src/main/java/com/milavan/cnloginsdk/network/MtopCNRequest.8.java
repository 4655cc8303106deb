package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNFetchTaobaoTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRefreshSidData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRequestAplipayAuthUrlData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRequestHealthyCodeData;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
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

import app.util.ApiWhitelist;
import app.util.CnLoginSession;
import app.util.CustomDomainParser;

/**
 * mtop interface
 */
public class MtopCNRequest {

    /**
     * 获取菜鸟业务ucc对应的用户token
     *
     * @param commonCallBack
     */
    public static void queryUccUserToken(final CNCommonCallBack<String> commonCallBack) {
        Context context = CnLoginSession.getInstance().getContext();
        String sid = CnLoginSession.getInstance().getCnSid();
        MtopCNFetchTaobaoTokenData requestData = new MtopCNFetchTaobaoTokenData();
        requestData.setVERSION("1.1");
        requestData.setNEED_ECODE(true);

        Mtop instance = CnmMtopHelper.instance(context);
        // The session is registered under the "milavan" key before the business is built, and
        // setUserInfo below uses the same key. Changing one without the other separates the
        // request from this session's sid and account id.
        instance.registerMultiAccountSession("milavan", sid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(instance, requestData, SdkConfig.DEFAULT_SCENE);
        // Must match the key passed to registerMultiAccountSession above.
        mtopBusiness.setUserInfo("milavan");
        // Connection timeout of 6000 ms, i.e. 6 s. All four requests use the same value.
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

                JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                // Only the nested data object is read. A missing data object reports 186005, and a
                // missing userToken reaches onSuccess as an empty string.
                JSONObject dataJson = mtopResponseJson.optJSONObject("data");
                if (dataJson == null) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }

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
                // With no JSON body there is no server error to read, so the transport-level
                // response code and retMsg are reported.
                if (mtopResponseJson == null) {
                    if (commonCallBack != null) {
                        commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    }

                } else {
                    int errorCode = mtopResponseJson.optInt("errorCode");

                    String errorMsg = mtopResponseJson.optString("errorMessage");
                    // A missing errorCode reads as 0, so a zero code falls back to the mtop
                    // response code and retMsg rather than reporting a server error without a
                    // code.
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
        // The listener must be registered before startRequest, or the result is not delivered to
        // the callback.
        mtopBusiness.startRequest();
    }


    /**
     * Exchanges a refresh token for new login info. Unlike the other requests, this one registers
     * no multi-account session and uses a plain MtopBuilder, so no sid is attached here.
     */
    public static void refresh(Context context, String refreshToken, String appKey, final CNCommonCallBack<CnLoginInfo> commonCallBack) {

        // Arguments are checked in order: context, then refreshToken, then appKey. The first null
        // reports 186000, 186001 or 186002 and returns before any request is built. Empty strings
        // are not rejected.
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
        MtopCNRefreshSidData requestData = new MtopCNRefreshSidData();
        requestData.setRefreshToken(refreshToken);
        requestData.setAppKey(appKey);

        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(requestData, null);

        mtopBuilder.setConnectionTimeoutMilliSecond(6000);

        // 添加多语言header
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        // 支持自定义域名
        if (SdkConfig.isCustomDomainEnabled() && ApiWhitelist.isAllowed(SdkConfig.getApiUrl(), requestData.API_NAME)) {
            String[] parts = CustomDomainParser.parse(SdkConfig.getApiUrl());
            // Exactly three parts are required. Any other result, or null, keeps the default
            // domain without reporting anything.
            if (parts != null && parts.length == 3) {
                TBSdkLog.d("CnLoginSDK.MtopCNRequest", "setCustomDomain");
                mtopBuilder.setCustomDomain(parts[0], parts[1], parts[2]);
            }
        }

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "refresh callback.");

                // A null event or a null response is reported as 186003, the same code the other
                // requests use for a null response.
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

                        // The payload is read as a string and then parsed by fastjson. An empty
                        // value reports 186005 and an unparsable-to-null result reports 186013, so
                        // onSuccess only ever receives a non-null CnLoginInfo.
                        String dataJson = mtopResponseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "refresh callback successfully,but dataJson is null.");
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                            }
                            return;
                        }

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
                        // Same error mapping as the business-listener requests: no JSON body, or a
                        // zero errorCode, reports the mtop response code and retMsg; otherwise the
                        // server's errorCode and errorMessage are passed through.
                        JSONObject mtopResponseJson = mtopResponse.getDataJsonObject();
                        if (mtopResponseJson == null) {
                            if (commonCallBack != null) {
                                commonCallBack.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                            }
                            return;
                        }

                        int errorCode = mtopResponseJson.optInt("errorCode");
                        String errorMsg = mtopResponseJson.optString("errorMessage");
                        // A missing errorCode reads as 0 and falls back to the mtop response code
                        // and retMsg.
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
        // The request runs asynchronously; the result arrives only through the finish listener
        // above, once per call.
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
        Context context = CnLoginSession.getInstance().getContext();
        String sid = CnLoginSession.getInstance().getCnSid();
        // Without a context no Mtop instance can be created, so the request fails with 186000
        // before any parameters are built.
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        // fastjson leaves null values out of toJSONString by default, so a null argument omits its
        // key instead of sending a null.
        com.alibaba.fastjson.JSONObject authDataParamJson = new com.alibaba.fastjson.JSONObject();
        authDataParamJson.put("authCode", authCode);
        authDataParamJson.put("authScope", authScope);
        authDataParamJson.put("targetId", targetId);
        MtopCNRequestHealthyCodeData requestData = new MtopCNRequestHealthyCodeData();
        requestData.setAuthResult(authDataParamJson.toJSONString());
        requestData.setVERSION("1.1");
        requestData.setNEED_ECODE(true);

        Mtop instance = CnmMtopHelper.instance(context);
        instance.registerMultiAccountSession("milavan", sid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(instance, requestData, SdkConfig.DEFAULT_SCENE);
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
                // Any non-null response counts as success here; the body is not inspected.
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
                // Same fallback as the other requests: no JSON body means the mtop response code
                // and retMsg are reported.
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
        Context context = CnLoginSession.getInstance().getContext();
        String sid = CnLoginSession.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TBSdkLog.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        com.alibaba.fastjson.JSONObject authDataParamJson = new com.alibaba.fastjson.JSONObject();
        // Coordinates are put as doubles, so they serialize as JSON numbers, not strings.
        authDataParamJson.put("longitude", longitude);
        authDataParamJson.put("latitude", latitude);
        authDataParamJson.put("authType", "HEALTHY_CODE");
        MtopCNRequestAplipayAuthUrlData requestData = new MtopCNRequestAplipayAuthUrlData();
        requestData.setAuthUrlRequest(authDataParamJson.toJSONString());
        requestData.setVERSION("1.1");
        requestData.setNEED_ECODE(true);

        Mtop instance = CnmMtopHelper.instance(context);
        instance.registerMultiAccountSession("milavan", sid, CnLoginSession.getInstance().getCnAccountId() + "");
        MtopBusiness mtopBusiness = MtopBusiness.build(instance, requestData, SdkConfig.DEFAULT_SCENE);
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
                String dataJson = mtopResponseJson.optString("data");

                // An absent or empty data field reports 186005 instead of delivering an empty URL.
                if (TextUtils.isEmpty(dataJson)) {
                    TBSdkLog.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }
                TBSdkLog.i("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback successfully.");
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
                    // A zero errorCode falls back to the mtop response code and retMsg.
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

}
