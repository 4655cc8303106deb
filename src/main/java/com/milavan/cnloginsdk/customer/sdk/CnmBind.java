/*
 * Starts account-binding flows. Alipay, Taobao and any named site go through the member SDK's
 * UccService, while Kuaishou goes through its own OAuth manager and then the user-center service.
 * The Ucc paths share one pattern: fail fast with code 1600100 when the service is not registered,
 * otherwise call bind and relay onFail and onSuccess to the caller's UccCallback, logging
 * failures. The Kuaishou path turns an authorization code into a bind request, or turns a missing
 * code or a failure into an error ResponseResult. unbindKs removes that binding under the same
 * platform type.
 */
package com.milavan.cnloginsdk.customer.sdk;

import android.app.Activity;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.domain.OauthBindOuterResult;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.oauth.KuaishouAuthManager;
import com.milavan.cnloginsdk.utils.AppUtil;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.common.InternalResponse;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

/**
 * 绑定方式
 **/
public class CnmBind {

    /**
     * Platform type sent to the user-center service for both binding and unbinding Kuaishou, so
     * both calls must use the same value.
     */
    private final static String PLATFORM_TYPE_KS = "OAUTH_KW";

    /**
     * Package names given to the install check that chooses between app login and web login in
     * bindKs.
     */
    public static final String[] KS_PKS = new String[]{"com.smile.gifmaker", "com.kuaishou.nebula"};

    /**
     * 绑定支付宝
     *
     * @param activity   activity
     * @param uccCallback uccCallback
     */
    public static void bindAlipay(Activity activity, final UccCallback uccCallback) {
        UccService uccService = AliMemberSDK.getService(UccService.class);
        // Without a registered UccService, the caller gets onFail with site "alipay" and code
        // 1600100 instead of an exception. A null callback is tolerated.
        if (uccService == null) {
            TLog.loge("cnm_module", "cnm_login", "bindAlipay|error|UccService is null");
            if (uccCallback != null) {
                uccCallback.onFail("alipay", 1600100, "uccService=null, 请先进行初始化");
            }
            return;
        }

        // Unlike bindTaobao, Alipay binding passes an extra parameter map to UccService.bind.
        Map<String, String> strMap = new HashMap<String, String>();
        strMap.put("forceNative", "1");

        // The wrapper logs failures before relaying them. Both outcomes are forwarded unchanged to
        // uccCallback when it is non-null.
        uccService.bind(activity, "alipay", strMap, new UccCallback() {
            @Override
            public void onFail(String s, int i, String s1) {
                new StringBuilder().append("onFail:").append(s).append("|s1:").append(s1);
                TLog.loge("cnm_module", "cnm_login", "bindAlipay|onFail|i=" + i + "|s1=" + s1);
                if (uccCallback != null) {
                    uccCallback.onFail(s, i, s1);
                }
            }

            @Override
            public void onSuccess(String s, Map map) {
                new StringBuilder().append("onSuccess:").append(s).append("|map:").append(map);
                if (uccCallback != null) {
                    uccCallback.onSuccess(s, map);
                }

            }
        });

    }

    /**
     * 绑定快手
     *
     * @param callback 回调
     */
    public static void bindKs(final Activity context, final String appId, final String scopes, final RpcCallback<OauthBindOuterResult> callback) {
        // 2: 未安装快手时网页登录，1: 快手App登录
        int loginType = !AppUtil.checkAppsInstalled(context, KS_PKS) ? 2 : 1;
        // callback must be non-null, because the success and failure paths below call it directly.
        KuaishouAuthManager.getInstance().loginKuaishou(context, loginType, new ILoginListener() {

            @Override
            public void onSuccess(InternalResponse internalResponse) {
                String authCode = internalResponse.getCode();
                // A non-blank code goes to the user-center bind together with appId and scopes,
                // and that service completes callback. A blank code is reported here as an error.
                if (StringUtils.isNotBlank(authCode)) {
                    CnMemberServices.getUserCenterService().bind(PLATFORM_TYPE_KS, appId, scopes, authCode, callback);
                } else {
                    ResponseResult<OauthBindOuterResult> responseResult = new ResponseResult<>();
                    int errorCode = internalResponse.getErrorCode();
                    // The SDK's own error message takes priority. Otherwise errorCode 1 maps to
                    // ERR_UNAUTHORIZED and any other code, for example 0, maps to ERR_UNKNOWN. The
                    // numeric code is always sent as a string.
                    if (StringUtils.isNotBlank(internalResponse.getErrorMsg())) {
                        responseResult.setErrorMessage(internalResponse.getErrorMsg());
                    } else {
                        if (errorCode == 1) {
                            responseResult.setErrorMessage("ERR_UNAUTHORIZED");
                        } else {
                            responseResult.setErrorMessage("ERR_UNKNOWN");
                        }
                    }
                    responseResult.setErrorCode(String.valueOf(errorCode));
                    callback.onCompletion(responseResult);
                }
            }

            // A cancelled Kuaishou login produces no completion for callback.
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String logId, int errorCode, String errorMsg) {
                // The failure carries the SDK's numeric code as a string and its message. logId is
                // not forwarded.
                ResponseResult<OauthBindOuterResult> responseResult = new ResponseResult<>();
                responseResult.setErrorCode(String.valueOf(errorCode));
                responseResult.setErrorMessage(errorMsg);
                callback.onCompletion(responseResult);
            }
        });

    }

    /**
     * 绑定手淘
     *
     * @param activity   activity
     * @param uccCallback uccCallback
     */
    public static void bindTaobao(Activity activity, final UccCallback uccCallback) {
        UccService uccService = AliMemberSDK.getService(UccService.class);
        // Same fail-fast as bindAlipay, reported with site "taobao".
        if (uccService == null) {
            TLog.loge("cnm_module", "cnm_login", "bindTaobao|error|UccService is null");
            if (uccCallback != null) {
                uccCallback.onFail("taobao", 1600100, "uccService=null, 请先进行初始化");
            }
            return;
        }
        // Taobao binding uses the overload that takes no parameter map.
        uccService.bind(activity, "taobao", new UccCallback() {
            @Override
            public void onFail(String s, int i, String s1) {
                new StringBuilder().append("onFail:").append(s).append("|s1:").append(s1);
                TLog.loge("cnm_module", "cnm_login", "bindTaobao|onFail|i=" + i + "|s1=" + s1);
                if (uccCallback != null) {
                    uccCallback.onFail(s, i, s1);
                }
            }

            @Override
            public void onSuccess(String s, Map map) {
                new StringBuilder().append("onSuccess:").append(s).append("|map:").append(map);
                if (uccCallback != null) {
                    uccCallback.onSuccess(s, map);
                }

            }
        });

    }



    public static void uccBind(final Activity activity, final String site, final Map<String, String> bindMap, final UccCallback uccCallback) {
        UccService uccService = AliMemberSDK.getService(UccService.class);
        // The caller's site is used in the fail-fast error, and bindMap is passed to
        // UccService.bind as given.
        if (uccService == null) {
            TLog.loge("cnm_module", "cnm_login", "bindAlipay|error|UccService is null");
            if (uccCallback != null) {
                uccCallback.onFail(site, 1600100, "uccService=null, 请先进行初始化");
            }
            return;
        }

        uccService.bind(activity, site, bindMap, new UccCallback() {
            @Override
            public void onFail(String s, int i, String s1) {
                new StringBuilder().append("onFail:").append(s).append("|s1:").append(s1);
                TLog.loge("cnm_module", "cnm_login", "uccBind|onFail|i=" + i + "|s1=" + s1);
                if (uccCallback != null) {
                    uccCallback.onFail(s, i, s1);
                }
            }

            @Override
            public void onSuccess(String s, Map map) {
                new StringBuilder().append("onSuccess:").append(s).append("|map:").append(map);
                if (uccCallback != null) {
                    uccCallback.onSuccess(s, map);
                }

            }
        });
    }

    /**
     * The result map reaches callback through the user-center service.
     */
    public static void unbindKs(RpcCallback<Map<String, Object>> callback) {
        CnMemberServices.getUserCenterService().unbind(PLATFORM_TYPE_KS, callback);
    }
}
