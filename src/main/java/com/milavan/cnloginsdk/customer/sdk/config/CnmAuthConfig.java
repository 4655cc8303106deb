/*
 * Sets up the account SDKs used for third-party login and authorization. The Alipay initializers
 * copy one CnmAlipayInitInfo into either an SNS login config or an OAuth credential. init chooses
 * the member SDK environment and app key indexes, installs a check that reports whether a login is
 * in progress, and then initializes the member SDK for the tenant. Only after that succeeds does
 * it register a provider that fetches the user token from the user center on demand, and then it
 * notifies the optional callback.
 */
package com.milavan.cnloginsdk.customer.sdk.config;

import android.content.ComponentName;
import android.text.TextUtils;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthPlatformConfig;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmcEnvEnum;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.UccTokenInfo;
import com.milavan.cnloginsdk.utils.AppUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.constants.LoginStatus;

/**
 * 用户授权及配置
 */
public class CnmAuthConfig {

    /**
     * 初始化taobao授权登录
     */
    public static void initTaobaoAuthLogin() {
        SNSAuth.init(SNSPlatform.PLATFORM_TAOBAO, "", "", "");
    }


    /**
     * 初始化支付宝登录配置
     */
    public static void initAlipayInfoForLogin(CnmAlipayInitInfo info) {
        // Returns without configuring anything when info is null, as initAlipayInfo below also
        // does.
        if (info == null) {
            return;
        }
        SNSConfig config = new SNSConfig();
        config.app_id = info.getAppKey();
        config.pid = info.getPid();
        config.sign_type = info.getSignType();
        config.target_id = info.getTargetId();
        config.platform = SNSPlatform.PLATFORM_ALIPAY;
        SNSAuth.init(config);
    }

    /**
     * 初始化支付宝授权
     */
    public static void initAlipayInfo(CnmAlipayInitInfo info) {
        if (info == null) {
            return;
        }
        AppCredential appCredential = new AppCredential();
        appCredential.appKey = info.getAppKey();
        appCredential.pid = info.getPid();
        appCredential.signType = info.getSignType();
        appCredential.targetId = info.getTargetId();

        OauthPlatformConfig.setOauthConfig("alipay", appCredential);
    }

    public static void init(CnmAliSDKInitInfo initInfo) {
        // Same as the two-argument form with no callback, so init failures go unreported.
        init(initInfo, null);
    }

    public static void init(final CnmAliSDKInitInfo initInfo, final InitResultCallback initResultCallback) {

        AliMemberSDK.setEnvironment(getAliMemberEnv(initInfo.getEnvEnum()));
        // Passes initInfo's two key indexes through unchanged; with the bean's defaults these are
        // 0 and 2.
        ConfigManager.setAppKeyIndex(initInfo.getAppKeyIndex(), initInfo.getDailyAppKeyIndex());
        // Installed on ConfigManager; reports a login in progress when the login SDK's status flag
        // is set or when the topmost activity is UserLoginActivity.
        final ConfigManager.IIsLogining iIsLogining = new ConfigManager.IIsLogining() {
            @Override
            public boolean isLogining() {
                //当LoginStatus.isLogining为true时，或者当前展示的Activity为登录页面时，视为登录中
                boolean isLogining = false;
                try {
                    ComponentName topActivityName = AppUtil.getTopActivity(initInfo.getContext());
                    // topActivityName can be null, in which case TextUtils.equals against the
                    // login activity's name is false and LoginStatus alone decides.
                    String className = topActivityName == null ? null : topActivityName.getClassName();
                    isLogining = LoginStatus.isLogining() || TextUtils.equals(className, UserLoginActivity.class.getName());
                } catch (Exception e) {
                    // 异常时按未登录处理
                }
                return isLogining;
            }
        };
        ConfigManager.getInstance().setIsLogining(iIsLogining);
        // initInfo's tenant enum must be set, since its name is read here before the SDK starts.
        AliMemberSDK.init(initInfo.getContext(), initInfo.getTenantEnum().getTenantName(), new
                InitResultCallback() {
                    @Override
                    public void onFailure(int code, final String message) {
                        if (initResultCallback != null) {
                            initResultCallback.onFailure(code, message);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The UCC data provider is wired only on success, so UccService token
                        // requests are served by getUccToken; the string argument the SDK passes
                        // is ignored.
                        UccService uccService = AliMemberSDK.getService(UccService.class);
                        uccService.setUccDataProvider(new UccDataProvider() {
                            @Override
                            public void getUserToken(String s, MemberCallback<String> memberCallback) {
                                getUccToken(memberCallback);
                            }
                        });
                        if (initResultCallback != null) {
                            initResultCallback.onSuccess();
                        }
                    }
                });
    }


    /**
     * Maps this SDK's environment enum to the member SDK's. A null or unlisted value falls back to
     * ONLINE, and DEV maps to TEST.
     */
    private static Environment getAliMemberEnv(CnmcEnvEnum envEnum) {
        if (envEnum == null) {
            return Environment.ONLINE;
        }
        switch (envEnum) {
            case ONLINE:
                return Environment.ONLINE;
            case PRE:
                return Environment.PRE;
            case DEV:
                return Environment.TEST;
            default:
                return Environment.ONLINE;
        }
    }


    /**
     * Asks the user center for a UCC token and returns its userToken; a failed RPC reports code
     * 900100 with the server's error message.
     */
    private static void getUccToken(final MemberCallback<String> memberCallback) {
        CnMemberServices.getUserCenterService().getUccToken(new RpcCallback<UccTokenInfo>() {
            @Override
            public void onCompletion(ResponseResult<UccTokenInfo> response) {
                if (response.isSuccess()) {
                    if (memberCallback != null) {
                        UccTokenInfo uccTokenInfo = response.getData();
                        String token = uccTokenInfo.getUserToken();
                        memberCallback.onSuccess(token);
                    }
                } else {
                    memberCallback.onFailure(900100, response.getErrorMessage());
                }
            }
        });
    }
}
