/*
 * Process-wide entry point for authentication: a lazily created singleton that sets up
 * preferences, an AuthProvider and the LWP connection once. After that it forwards each login,
 * logout and token call to the provider. init or initWithoutService must run first; both are
 * synchronized and do nothing once the provider exists. Public operations that call
 * checkInitialize throw IllegalStateException before then. latestAuthInfo, getDeviceId,
 * setNickname and the package token helpers used by AuthExtension return null or do nothing
 * instead. DeviceInfo is stored separately and can be set at any time.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.LWP;

/**
 * 客户端认证服务
 * <p>调用流程：
 *  <li>调用#init一次性初始化
 *  <li>再调用#login或者autoLogin登录身份
 */
public final class AuthService {
    private static final String TAG = "AuthService";

    /**
     * Registered with WKManager under the module name au during doInit.
     */
    public static final int VERSION_INT = 13;
    public static final String VERSION = "2.2.3";
    private static final String VERSION_MODULE = "au";

    /**
     * Null until doInit runs; every initialisation check tests this field.
     */
    private AuthProvider authProvider;

    private DeviceInfo mDeviceInfo;

    /**
     * The context exactly as passed to init, not the application context used for setup.
     */
    public Context mContext;

    private AuthService() { }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once.
     */
    static class InstanceHolder {
        public static AuthService sInstance = new AuthService();

        private InstanceHolder() { }
    }

    public static AuthService getInstance() {
        return InstanceHolder.sInstance;
    }

    public synchronized void init(Context context) {
        if (authProvider == null) {
            doInit(context, true, null);
            Log.d(TAG, "init success.");
        }
    }

    public synchronized void initWithoutService(Context context, Extension extension) {
        if (authProvider == null) {
            doInit(context, false, extension);
            Log.d(TAG, "init success without service.");
        }
    }

    /**
     * Steps run in order: record the module version, set up preferences, and create the provider.
     * Then LWP is started either with its own service or with the supplied extension. Last, the
     * kickout handler is subscribed to /push/kickout with the provider.
     */
    private void doInit(Context context, boolean registerService, Extension extension) {
        mContext = context;

        WKManager.setVersion(VERSION_MODULE, VERSION_INT);
        // 全局application的context，仅用于初始化
        Context appContext = context.getApplicationContext();
        PrefsTools.getInstance().init(appContext);
        authProvider = new AuthProvider(appContext);
        if (registerService) {
            LWP.initialize(appContext);
        } else {
            LWP.initializeWithoutService(appContext, extension);
        }
        LWP.subscribe("/push/kickout", new PushKickoutListener(authProvider));

        // The instance is not stored, so whatever it does happens in its constructor.
        new SyncPushHandler();
    }

    private void checkInitialize() {
        if (authProvider == null) {
            throw new IllegalStateException("init should be invoked first!");
        }
    }

    @Deprecated
    public void login(LoginParam param, Callback<AuthInfo> callback) {
        checkInitialize();
        authProvider.login(param, callback);
    }

    /**
     * Logs out in the provider first and then on the LWP connection.
     */
    public void logout() {
        checkInitialize();
        authProvider.logout();
        LWP.logout();
    }

    public boolean isLogin() {
        checkInitialize();
        return authProvider.isLogin();
    }

    /**
     * 提供一个代理的获取AuthInfo的接口方法
     *
     * @return 未初始化时为null
     */
    public AuthInfo latestAuthInfo() {
        return authProvider == null ? null : authProvider.getAuthInfo();
    }

    /**
     * Like latestAuthInfo, returns null rather than throwing before init.
     */
    public String getDeviceId() {
        return authProvider == null ? null : authProvider.getDeviceId();
    }

    String getAccessToken() {
        return authProvider == null ? null : authProvider.getAccessToken();
    }

    /**
     * Called from AuthExtension.tokenRequired; ignored before init.
     */
    void subscribe(String token) {
        if (authProvider != null) {
            authProvider.subscribe(token);
        }
    }

    /**
     * Passes a null callback, so the caller gets no result from the refresh.
     */
    void refreshToken() {
        if (authProvider != null) {
            authProvider.refreshToken(null);
        }
    }

    public void autoLogin(long openId) {
        checkInitialize();
        authProvider.autoLogin(openId);
    }

    @Deprecated
    public void register(AuthParam param, Callback<AuthInfo> callback) {
        // Same provider call as the AuthParam login below, but with the second argument true
        // instead of false.
        checkInitialize();
        authProvider.authLogin(param, true, callback);
    }

    @Deprecated
    public void login(AuthParam param, Callback<AuthInfo> callback) {
        checkInitialize();
        authProvider.authLogin(param, false, callback);
    }

    @Deprecated
    public void sendLoginSms(SmsParam param, Callback<Void> callback) {
        checkInitialize();
        authProvider.sendLoginSms(param, callback);
    }

    @Deprecated
    public void loginBySms(SmsParam param, Callback<AuthInfo> callback) {
        checkInitialize();
        authProvider.loginBySms(param, callback);
    }

    /**
     * 第三方登录
     *
     * @param aloginParam 第三方登录参数
     * @param callback 回调
     */
    public void login(ALoginParam aloginParam, Callback<AuthInfo> callback) {
        checkInitialize();
        // Routes third-party login to the provider's signature-based login.
        authProvider.loginBySignature(aloginParam, callback);
    }

    public void setNickname(String nickname) {
        // A no-op rather than an error before init.
        if (authProvider != null) {
            authProvider.setNickname(nickname);
        }
    }

    public void kickout(int code, String message, Callback<Void> callback) {
        checkInitialize();
        authProvider.kickout(code, message, callback);
    }

    public void login(TokenParam tokenParam, Callback<AuthInfo> callback) {
        checkInitialize();
        authProvider.loginByToken(tokenParam, callback);
    }

    /**
     * Not gated by init; AuthExtension.appSecret reads this value through getDeviceInfo.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    DeviceInfo getDeviceInfo() {
        return this.mDeviceInfo;
    }

}
