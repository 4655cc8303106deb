/*
 * Routes JavaScript bridge calls from the SDK's web pages to native work. execute maps each action
 * name to one handler: send an mtop request, run Alipay authorization, close the page, return
 * protocol links or the SDK version, open the account list, or handle the real-person auth and
 * mobile-seizure results. Most handlers answer through the WVCallBackContext, and some answer only
 * after an async callback returns. The seizure flow logs out, registers a LogoutNotifier callback
 * that shows a tip dialog, closes the current page and starts login again. Account deletion is
 * only sent as a local CN_ACCOUNT_DELETE broadcast.
 */
package com.milavan.cnloginsdk.wvplugin;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.CnJsBridgeMtopSendService;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.callback.MtopCompletionCallback;
import com.milavan.cnloginsdk.network.callback.SeizeMobileLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;
import com.milavan.cnloginsdk.utils.AlipayAuthorizeHelper;
import com.milavan.cnloginsdk.utils.CnProtocolUtil;
import com.taobao.login4android.Login;

import java.util.Map;

import mtopsdk.common.util.StringUtils;

import app.util.AlipayAuthCallback;
import app.util.AlipayAuthorizeResult;
import app.util.LogoutNotifier;
import app.util.TipDialog;

public class CnMemberSdkPlugin extends WVApiPlugin {
    private static final String TAG = "CnMemberSdkPlugin";
    private static final String NOTIFY_RP_AUTH_RESULT = "notifyRpAuthResult";  // 通知实名实人认证结果
    private static final String SEND_MTOP_REQUEST = "sendMtopRequest";  // 发送通用的mtop请求
    private static final String NOTIFY_ALIPAY_AUTHORIZE = "callAlipayAuth";  // 调起支付宝授权
    private static final String GET_SDK_VERSION = "getSdkVersion"; // 二方包版本
    private static final String CLOSE_WEB_VIEW_PAGE = "closeCurPage"; // 关闭webview当前的页面
    private static final String GET_PRIVACY_POLICY = "getPrivacyPolicy";
    private static final String GET_SERVICE_AGREEMENT = "getServiceAgreement";
    private static final String OPEN_ACCOUNT_SECURITY_CENTER = "openAccountSecurityCenter"; // 进入账户安全中心
    private static final String NOTIFY_SEIZE_MOBILE_RESULT = "notifySeizeMobileResult"; // 抢注手机号的结果统一回调
    private static final String NOTIFY_ACCOUNT_DELETE = "notifyAccountDelete"; // 注销账号消息

    private static final String PRIVACY_POLICY_TYPE = "privacyPolicy"; // 隐私政策
    private static final String SERVICE_AGREEMENT_TYPE = "serviceAgreement"; // 服务协议

    /**
     * Compared with the resultCode sent by notifyRpAuthResult; only this value can lead to opening
     * the seizure page.
     */
    private static final int RP_AUTH_FAILED_CODE = 2; // 认证失败类型码


    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Every handler returns true except notifyAlipayAuthorize when the context is not an
        // Activity; an action name matching no case falls through to false.
        switch (action) {
            case NOTIFY_RP_AUTH_RESULT: {
                return openSeizeMobileWebView(params, callback);
            }
            case SEND_MTOP_REQUEST: {
                return handleSendMtopRequest(params, callback);
            }
            case NOTIFY_ALIPAY_AUTHORIZE: {
                return notifyAlipayAuthorize(callback);
            }
            case CLOSE_WEB_VIEW_PAGE: {
                return closeWebViewCurrentPage(callback);
            }
            case GET_PRIVACY_POLICY: {
                return putProtocolConfig(PRIVACY_POLICY_TYPE, callback);
            }
            case GET_SERVICE_AGREEMENT: {
                return putProtocolConfig(SERVICE_AGREEMENT_TYPE, callback);
            }
            case OPEN_ACCOUNT_SECURITY_CENTER: {
                return openAccountSecurityCenter(callback);
            }
            case NOTIFY_SEIZE_MOBILE_RESULT: {
                return seizeMobileResultHandler(params, callback);
            }
            case GET_SDK_VERSION: {
                return getCnLoginSdkVersion(callback);
            }
            case NOTIFY_ACCOUNT_DELETE: {
                // Sent with no extras and no callback reply, so what happens next is left to
                // receivers of CN_ACCOUNT_DELETE on the local broadcast manager.
                Intent hookIntent = new Intent(CNLoginAction.CN_ACCOUNT_DELETE.name());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(hookIntent);
                return true;
            }
        }

        return false;
    }

    private boolean getCnLoginSdkVersion(WVCallBackContext callback) {
        WVResult wvResult = new WVResult("HY_SUCCESS");
        // The version is a literal on this line, so the page sees exactly this string.
        wvResult.addData("version", "2.3.6.2");
        callback.success(wvResult);
        return true;
    }

    private boolean closeWebViewCurrentPage(final WVCallBackContext callback) {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
        // Success is reported even when the context is not an Activity and nothing was closed.
        callback.success();
        return true;
    }

    private boolean handleSendMtopRequest(String params, final WVCallBackContext callback) {
        // The raw params string goes to CnJsBridgeMtopSendService unparsed; this method returns
        // true at once, and the page gets its answer only when onCompletion runs.
        CnJsBridgeMtopSendService.getInstance().sendRequest(mContext, params, new MtopCompletionCallback() {
            @Override
            public void onCompletion(String code, String msg, String data) {
                // All three parts blank counts as a parameter error; otherwise each non-blank part
                // is copied, so a code of "SUCCESS" with a blank msg yields only the code and data
                // keys.
                if (StringUtils.isBlank(code) && StringUtils.isBlank(msg) && StringUtils.isBlank(data)) {
                    callback.error("参数错误");
                    return;
                }
                com.alibaba.fastjson.JSONObject reponse = new com.alibaba.fastjson.JSONObject();
                if (!StringUtils.isBlank(code)) {
                    reponse.put("code", code);
                }
                if (!StringUtils.isBlank(msg)) {
                    reponse.put("msg", msg);
                }
                if (!StringUtils.isBlank(data)) {
                    // data is parsed into a Map so the page receives it as a nested object rather
                    // than an escaped string.
                    reponse.put("data", JSON.parseObject(data, Map.class));
                }
                callback.success(reponse.toString());
            }
        });
        return true;
    }

    private boolean notifyAlipayAuthorize(final WVCallBackContext callback) {
        if (mContext != null && mContext instanceof Activity) {
            // All three outcomes resolve the callback as success, so the page must read the
            // "success" flag to tell authorization from cancel or error.
            AlipayAuthorizeHelper.notifyAlipayAuthorize((Activity) mContext, new AlipayAuthCallback() {
                @Override
                public void onSuccess(AlipayAuthorizeResult authResult) {
                    WVResult wvResult = new WVResult("HY_SUCCESS");
                    wvResult.addData("success", true);
                    wvResult.addData("authCode", authResult.getAuthCode());
                    wvResult.addData("targetId", authResult.getTargetId());
                    wvResult.addData("scope", authResult.getScope());
                    callback.success(wvResult);
                }

                @Override
                public void onCancel() {
                    WVResult wvResult = new WVResult("HY_SUCCESS");
                    wvResult.addData("success", false);
                    // Cancel reports a fixed error code string, while onError passes the helper's
                    // numeric code through unchanged.
                    wvResult.addData("errorCode", "6001");
                    wvResult.addData("errorMsg", "用户取消支付宝授权");
                    callback.success(wvResult);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    WVResult wvResult = new WVResult("HY_SUCCESS");
                    wvResult.addData("success", false);
                    wvResult.addData("errorCode", errorCode);
                    wvResult.addData("errorMsg", errorMsg);
                    callback.success(wvResult);
                }
            });
            return true;
        }
        // With no Activity, authorization never starts, the callback is not answered, and execute
        // returns false.
        return false;
    }

    /**
     * 上报抢注手机号的授权结果
     * @param params
     */
    private boolean openSeizeMobileWebView(String params, WVCallBackContext callback) {
        JSONObject paramsObject = JSON.parseObject(params);
        // resultCode is the auth outcome sent by the page; certNo and mobile come from
        // CNLoginManager's user info.
        Integer failedReasonCode = paramsObject.getInteger("resultCode");
        CnUserInfo userInfo = CNLoginManager.getUserInfo();
        String certNo = userInfo.getCertNo();
        String mobile = userInfo.getMobile();
        // Only a user with a mobile, no certNo and resultCode 2 gets the seizure page; for
        // example, resultCode 1 just answers success and does nothing else.
        if (mobile != null && certNo == null && failedReasonCode == RP_AUTH_FAILED_CODE) {
            // SdkConfig's environment picks the URL: ONLINE gets the production page and any other
            // environment the pre-release page.
            String seizeMobileUrl = fetchSeizeMobileUrl();
            if (mContext != null && mContext instanceof Activity) {
                ((Activity)mContext).finish();
            }

            // The current Activity is finished first, then the new WebViewActivity is started from
            // the same context with the confirmation title.
            WebViewActivity.start(mContext, seizeMobileUrl, "确认信息");
        }
        // The page is answered with success whether or not the seizure page was opened.
        callback.success();
        return true;
    }

    private boolean openAccountSecurityCenter(final WVCallBackContext callback) {
        CNLoginManager.navByScene(mContext, "AccountList");
        callback.success();
        return true;
    }

    private boolean putProtocolConfig(String protocolType, final WVCallBackContext callback) {
        String desc = null;
        String url = null;
        switch (protocolType) {
            case PRIVACY_POLICY_TYPE:
                // desc is a localized title from resources and url comes from CnProtocolUtil; an
                // unknown type would leave both null, but execute passes only the two known types.
                desc = mContext.getResources().getString(R.string.cnloginsdk_privacy_policy);
                url = CnProtocolUtil.getPrivacyProtocol();
                break;
            case SERVICE_AGREEMENT_TYPE:
                desc = mContext.getResources().getString(R.string.cnloginsdk_milavan_service_agreement);
                url = CnProtocolUtil.getServiceProtocol();
                break;
        }
        WVResult wvResult = new WVResult("HY_SUCCESS");
        wvResult.addData("title", desc);
        wvResult.addData("url", url);
        callback.success(wvResult);
        return true;
    }

    /**
     * Compared with the "type" field of notifySeizeMobileResult; any other value gets the
     * retry-login dialog.
     */
    private static final int SEIZE_MOBILE_TYPE_USE_NEW = 1; // 使用新号码

    /**
     * 抢注手机号的结果回调
     * @param params
     * @param callback
     */
    private boolean seizeMobileResultHandler(String params, final WVCallBackContext callback) {
        // type and mobile are read before logout starts so the dialog callback below can use them.
        JSONObject resultObject = JSON.parseObject(params);
        Integer type = resultObject.getInteger("type");
        String mobile = resultObject.getString("mobile");
        // The page is answered only after logout completes: success when it returns true, error
        // when it returns false or fails.
        CNLoginManager.logout(new CnLogoutCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ret) {
                if (ret) {
                    // The page is answered before its Activity is finished below.
                    callback.success();
                    // The dialog is not shown here; it is built from the resources of the
                    // BaseActivity that LogoutNotifier passes to onResult, and shown over that
                    // activity.
                    LogoutNotifier.register(new SeizeMobileLogoutCallback() {
                        @Override
                        public void onResult(BaseActivity activity) {
                            String title = null;
                            String content = null;
                            // Type 1 uses the update-success title with the mobile_has_change
                            // text, and anything else uses the generic tip title with the
                            // login-retry text; both format in the mobile number.
                            if (type == SEIZE_MOBILE_TYPE_USE_NEW) {
                                title = activity.getResources().getString(R.string.cnloginsdk_mobile_update_success);
                                content = String.format(activity.getResources().getString(R.string.cnloginsdk_mobile_has_change), mobile);
                            } else {
                                title = activity.getResources().getString(R.string.cnloginsdk_tip);
                                content = String.format(activity.getResources().getString(R.string.cnloginsdk_mobile_login_retry), mobile);
                            }
                            String btnText = activity.getResources().getString(R.string.cnloginsdk_check_out);
                            TipDialog tipDialog = new TipDialog(activity, title, content, btnText);
                            tipDialog.show();
                        }
                    });
                    if (mContext != null && mContext instanceof Activity) {
                        ((Activity)mContext).finish();
                    }

                    // Login is started again only after the seizure page has been closed.
                    Login.login(true);
                } else {
                    callback.error();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // On logout failure only the message reaches the page; the numeric code is
                // dropped.
                callback.error(message);
            }
        });
        return true;
    }

    /**
     * Both URLs use the same page path and differ only in host.
     */
    private String fetchSeizeMobileUrl() {
        return SdkConfig.getEnvironment() == CNEvnEnum.ONLINE ? "https://i.member.example/setting/seizeMobile.htm" :
                "https://pre-i.member.example/setting/seizeMobile.htm";
    }
}
