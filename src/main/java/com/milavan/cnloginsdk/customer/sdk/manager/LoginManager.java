/*
 * Drives login for the host app by joining the Havana login to the SDK's own session. login()
 * either auto-logs in with a stored refresh token or starts the Havana login. For a Havana login,
 * the filter that initLogin installs exchanges Havana's one-time token for a session and runs any
 * post-login handlers. On success it saves the session, registers it with mtop, writes cookies and
 * notifies the listener and UserSessionManager. An isLogin flag, set under the instance lock, lets
 * only one login run at a time; the success, failure and cancel handlers and resetIsLogin clear
 * it. initLogin must run first, and until then every method guarded by initCheck returns early and
 * broadcasts an error.
 */
package com.milavan.cnloginsdk.customer.sdk.manager;

import android.app.Activity;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.filter.LoginFilter;
import com.ali.user.mobile.filter.LoginFilterCallback;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfigInfo;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmNotificationEnum;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTbSessionConfigEnum;
import com.milavan.cnloginsdk.customer.sdk.utils.CnLoginBroadCast;
import com.milavan.cnloginsdk.customer.sdk.utils.StringUtils;
import com.milavan.cnloginsdk.customer.x.CnMemberMainThreadUtil;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.LoginInfoContainer;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;
import com.milavan.cnloginsdk.customer.x.login.request.AutoLoginRequest;
import com.milavan.cnloginsdk.customer.x.login.request.LoginRequest;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import mtopsdk.mtop.intf.Mtop;

import app.util.CnLoginSession;
import app.util.UserSessionManager;

/**
 * Host登陆入口，内部控制访问的有序性：
 * 1、未初始化完成，login、resetIsLogin、checkSessionValid 等经过initCheck的方法不可用
 *
 */
public class LoginManager {

    /**
     * Created lazily with double-checked locking. It is volatile so that another thread never sees
     * a partly built instance.
     */
    private volatile static LoginManager loginManager = null;
    /**
     * Listener for the current attempt. Each success, fail or cancel handler calls it once and
     * then sets it to null, so one listener gets at most one result.
     */
    private onLoginListener onLoginListener;
    /**
     * True while a login is running. login() tests and sets it under this object's lock, so a
     * second call returns at once.
     */
    private boolean isLogin;
    /**
     * Set only by initLogin. Until then initCheck returns false and broadcasts an exception
     * notification.
     */
    private boolean initComplete = false;

    private LoginManager() {
    }


    /**
     * 自动登录
     *
     * @param refreshToken
     */
    private void autoLogin(String refreshToken) {
        TLog.loge("cnm_module", "cnm_login", "do|autoLogin");
        AutoLoginRequest loginRequest = new AutoLoginRequest();
        loginRequest.setRefreshToken(refreshToken);
        // The account id comes from the stored session, which is read again here rather than
        // passed in.
        loginRequest.setAccountId(LoginInfoContainer.getSessionInfo().getCnAccountId());
        CnMemberServices.getLoginService().autoLogin(loginRequest, new RpcCallback<SessionInfo>() {
            @Override
            public void onCompletion(ResponseResult<SessionInfo> response) {
                // On success the new session is saved first. Then the ext entry refreshTbSession
                // may start a Havana login as well.
                if (response.isSuccess()) {
                    handleLoginSuccess(response.getData(), true);
                    // 尝试刷新淘系session的话，调用refreshTbSession
                    refreshTbSession(response.getData());
                } else {
                    // Error codes starting with FAIL_BIZ_401 or FAIL_BIZ_402 are treated as an
                    // invalid session, so both sessions are ended instead of a failure being
                    // reported. This branch itself neither calls the listener nor clears isLogin.
                    if (isSessionInvalidError(response.getErrorCode())) {
                        // logout
                        TLog.loge("cnm_module", "cnm_login", "autologin failed|logout");
                        LogoutManager.logout(CnmcConfig.getConfigInfo().getContext());
                        TLog.loge("cnm_module", "cnm_logout", "LogoutManager|logout");
                    } else {
                        TLog.loge("cnm_module", "cnm_login", "autoLogin|failed");
                        handleLoginFailed(response, null);
                    }
                }
            }
        });
    }

    private void clearLoginInfoInCacheTemporary() {
        // Reverses saveLoginInfoInCacheTemporary after a post-login handler fails, by passing a
        // null session to both the mtop context and the temporary cache.
        updateSessionToMtopContext(null, null);
        LoginInfoContainer.updateLoginInfoInCacheTemporary(null);
    }

    public static LoginManager getInstance() {
        if (loginManager == null) {
            synchronized (LoginManager.class) {
                if (loginManager == null) {
                    loginManager = new LoginManager();
                }
            }
        }
        return loginManager;
    }

    /**
     * 处理取消登录的情况
     *
     * @param errorCode
     * @param errorMsg
     */
    private void handleLoginCanceled(String errorCode, String errorMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append("handleLoginCanceled|").append(errorMsg);
        TLog.loge("cnm_module", "cnm_login", "handleLoginCanceled");

        // UserSessionManager is not told about a cancel here. HavanaBroadcastHandler notifies it
        // when a NOTIFY_LOGIN_CANCEL broadcast arrives.
        if (onLoginListener != null) {
            onLoginListener.onLoginCancel();
            onLoginListener = null;
        }

        synchronized (this) {
            this.isLogin = false;
        }
    }

    /**
     * 处理登录失败
     *
     * @param responseResult
     */
    private void handleLoginFailed(final ResponseResult<SessionInfo> responseResult, Activity activity) {
        new StringBuilder().append("handleLoginFailed|").append(responseResult.getErrorMessage());
        TLog.loge("cnm_module", "cnm_login", "handleLoginFailed");
        // The message field is preferred. errorMessage is used only when message is blank, and the
        // text chosen is both shown and passed to UserSessionManager.
        String errorCode = responseResult.getErrorCode();
        String errorMessage = responseResult.getMessage();
        if (StringUtils.isBlank(errorMessage)) {
            errorMessage = responseResult.getErrorMessage();
        }
        // The activity serves only as a switch for the toast. The interactive Havana path passes
        // one, while auto-login and post-handler failures pass null, so they show nothing.
        if (activity != null) {
            Toast.makeText(CnmcConfig.getConfigInfo().getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        if (onLoginListener != null) {
            onLoginListener.onLoginFail();
            onLoginListener = null;
        }
        synchronized (this) {
            this.isLogin = false;
        }
        UserSessionManager.getInstance().notifyLoginFailed(errorCode, errorMessage);
    }

    /**
     * 登录成功，拿到淘系登录态和菜鸟登录态
     *
     * @param sessionInfo
     */
    private void handleLoginSuccess(SessionInfo sessionInfo, boolean isAutoLogin) {
        new StringBuilder().append("handleLoginSuccess|").append(sessionInfo);
        TLog.loge("cnm_module", "cnm_login", "handleLoginSuccess");
        // Saving comes first, so configAmdcRouteHeader and the listeners read the new session from
        // LoginInfoContainer. Before initLogin, updateLoginInfo saves nothing, but the
        // notifications below still fire.
        updateLoginInfo(sessionInfo);
        //update AmdcRuntimeInfo
        CnmUnitManager.getInstance().configAmdcRouteHeader();
        if (onLoginListener != null) {
            onLoginListener.onLoginSuccess();
            onLoginListener = null;
        }
        // Only autoLogin passes true; the filter paths pass false, so each kind of login raises
        // its own UserSessionManager event.
        if (isAutoLogin) {
            UserSessionManager.getInstance().notifyAutoLoginSuccess();
        } else {
            UserSessionManager.getInstance().notifyLoginSuccess();
        }
        synchronized (this) {
            this.isLogin = false;
        }
    }

    private boolean initCheck() {
        if (!initComplete) {
            // Every call made before initLogin broadcasts a CNM_NOTIFY_EXCEPTION notification, so
            // the caller sees the refusal even when it ignores the false return.
            CnLoginBroadCast.send(DataProviderFactory.getApplicationContext(), CnmNotificationEnum.CNM_NOTIFY_EXCEPTION, 60001, "LoginManager has not been inited yet");
        }
        return initComplete;
    }

    private boolean isSessionInvalidError(String errorCode) {
        if (errorCode == null || errorCode.length() == 0) {
            return false;
        }
        // Matching is by prefix, so for example FAIL_BIZ_401_X also counts. Null or empty codes
        // never count.
        return errorCode.startsWith("FAIL_BIZ_401") || errorCode.startsWith("FAIL_BIZ_402");
    }

    private void loginPostHandler(final Activity activity, final SessionInfo sessionInfo, final LoginFilterCallback loginFilterCallback) {
        // With no handlers, the session is saved for good at once.
        if (!LoginPostHandlerManager.getInstance().hasLoginPostHandler()) {
            //没有post handler，直接表示成功
            handleLoginSuccess(sessionInfo, false);
            loginFilterCallback.onSuccess();
            return;
        }
        // With handlers, the session is first made current only temporarily, in mtop and the
        // temporary cache. Handlers can then act under the new session before it is committed or
        // thrown away.
        saveLoginInfoInCacheTemporary(sessionInfo);
        LoginPostHandlerManager.getInstance().executeHandler(activity, sessionInfo, new LoginPostHandlerSpiCallback() {
            @Override
            public void onFail(String errorCode, String msg) {
                new StringBuilder().append("loginPostHandler|onFail callback|errorCode=").append(errorCode).append("|msg=").append(msg);
                // The temporary session is removed at once on the calling thread, before the
                // UI-thread work runs.
                clearLoginInfoInCacheTemporary();
                final ResponseResult<SessionInfo> response = ResponseResult.failure(errorCode, msg);
                CnMemberMainThreadUtil.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Havana session is dropped before the failure is reported.
                        LogoutManager.logoutHavana(null);
                        handleLoginFailed(response, null);
                        // Every post-handler failure is reported to the Havana filter callback
                        // with code -1 and the handler's message.
                        loginFilterCallback.onFail(-1, msg);
                    }
                });
            }

            @Override
            public void onSuccess() {
                // Success takes the same path as the no-handler case, saving the session through
                // handleLoginSuccess before Havana's callback is told.
                handleLoginSuccess(sessionInfo, false);
                loginFilterCallback.onSuccess();
            }
        });
    }

    /**
     * 使用havana的sso token登录
     *
     * @param rpcCallback
     */
    private void loginWithHavanaSsoToken(RpcCallback<SessionInfo> rpcCallback) {
        // The Havana one-time token is exchanged for a Milavan session.
        String onTimeToken = Login.getOneTimeToken();
        new StringBuilder().append("loginWithHavanaSsoToken|havana token:").append(onTimeToken);
        LoginRequest request = new LoginRequest();
        request.setHavanaSsoToken(onTimeToken);
        CnMemberServices.getLoginService().login(request, rpcCallback);
    }

    private void refreshTbSession(SessionInfo sessionInfo) {
        // The ext entry refreshTbSession decides whether a Havana login follows auto-login.
        // AUTO_LOGIN_ONLY starts it with bShowLoginActivity false and AUTO_LOGIN with true, both
        // compared without case. Any other value, a non-String value or no entry does nothing.
        if(sessionInfo != null && sessionInfo.getExt() != null ){
            Object value=  sessionInfo.getExt().get("refreshTbSession");
            if(value!=null&&value instanceof String){
                String v=(String)value;
                if(CnmTbSessionConfigEnum.AUTO_LOGIN_ONLY.getValue().equalsIgnoreCase(v)){
                    refreshTbSession(false);
                }else if(CnmTbSessionConfigEnum.AUTO_LOGIN.getValue().equalsIgnoreCase(v)){
                    refreshTbSession(true);
                }
            }
        }
    }

    private void setLoginFilter() {
        TLog.loge("cnm_module", "cnm_login", "setLoginFilter|register");
        CnmcConfigInfo cnmcConfigInfo = CnmcConfig.getConfigInfo();
        // When CnmcConfig is configured, the site from the host's app provider replaces the Havana
        // data provider's site.
        int site = DataProviderFactory.getDataProvider().getSite();
        if (cnmcConfigInfo != null) {
            site = cnmcConfigInfo.getAppProvider().getSite();
        }
        AliUserLogin.setLoginFilter(site, new LoginFilter() {
            @Override
            public void onLoginFail(int i, String s) {
                TLog.loge("cnm_module", "cnm_login", "login|cancel");
                // Every failure Havana reports to the filter is handled as a cancel, with a fixed
                // local error code and message.
                handleLoginCanceled("CNM_LOCAL_ERROR_LOGIN_CANCEL", "取消登录");
            }

            @Override
            public void onLoginSuccess(final Activity activity, final LoginFilterCallback loginFilterCallback) {
                TLog.loge("cnm_module", "cnm_login", "setLoginFilter|onLoginSuccess");
                // After Havana succeeds, its one-time token is exchanged for the SDK session. On
                // success, loginFilterCallback is passed on to loginPostHandler, which completes
                // it.
                loginWithHavanaSsoToken(new RpcCallback<SessionInfo>() {
                    @Override
                    public void onCompletion(final ResponseResult<SessionInfo> response) {
                        if (response.isSuccess()) {
                            //success
                            loginPostHandler(activity, response.getData(), loginFilterCallback);
                        } else {
                            // failed, logout
                            TLog.loge("cnm_module", "cnm_login", "cn_login|failed");
                            // 在UI线程中执行logout操作
                            CnMemberMainThreadUtil.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogoutManager.logoutHavana(null);
                                    handleLoginFailed(response, activity);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void writeCookie(SessionInfo sessionInfo) {
        // The cookies are built from the session's ext map, and UserSessionManager is told only
        // after they are written.
        CnLoginSession.getInstance().writeCookie(sessionInfo.getExt(), CnmcConfig.getConfigInfo().getContext());
        UserSessionManager.getInstance().notifyCookieUpdated();
    }

    /**
     * 检查sessionId是否有效
     *
     * @return
     */
    public boolean checkSessionValid() {
        // A manager that has not been initialized, or a missing session, counts as invalid;
        // otherwise SessionInfo decides.
        if (!initCheck()) {
            return false;
        }
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        if (sessionInfo == null) {
            return false;
        }
        return sessionInfo.checkSessionValid();
    }


    public void initLogin(SessionInfo sessionInfo) {
        // A null session registers an empty session id and user id with mtop. Otherwise the stored
        // session id and account id are registered.
        if (sessionInfo == null) {
            updateSessionToMtopContext("", null);
            TLog.logd("cnm_module", "cnm_login_init", "initLogin|sessionInfo is null");
        } else {
            updateSessionToMtopContext(sessionInfo.getSessionId(), sessionInfo.getCnAccountId());
            TLog.logd("cnm_module", "cnm_login_init", "initLogin|sessionInfo is not null");
        }
        isLogin = false;
        // The filter is installed before initComplete is set, so the guarded methods stay refused
        // until the Havana filter is in place.
        setLoginFilter();
        this.initComplete = true;
    }

    public boolean isLogin() {
        return isLogin;
    }


    /**
     * A null listener leaves in place any listener from an earlier call.
     */
    public void login() {
        login(null, true);
    }

    public void refreshSessionOfCookie() {
        if (!initCheck()) {
            return;
        }
        // Rewrites the cookies from the stored session. With no stored session it only logs.
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        StringBuilder sb = new StringBuilder();
        sb.append("writeCookie|session=").append(sessionInfo);
        if (sessionInfo == null) {
            TLog.loge("cnm_module", "cnm_login", "writeCookie|session is null");
            return;
        }
        writeCookie(sessionInfo);
    }

    /**
     * 重置登录中状态
     */
    public void resetIsLogin() {
        // HavanaBroadcastHandler calls this on a cancel broadcast. Before initLogin it broadcasts
        // the init error and leaves the flag unchanged.
        if (!initCheck()) {
            return;
        }
        synchronized (this) {
            this.isLogin = false;
        }
    }

    /**
     * 临时保存SessionInfo
     *
     * @param sessionInfo
     */
    public void saveLoginInfoInCacheTemporary(SessionInfo sessionInfo) {
        if (!initCheck()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("saveLoginInfoInCacheTemporary|").append(sessionInfo);
        // Unlike updateLoginInfo, it neither stores the session for good nor writes cookies. mtop
        // gets the new session id and account id at once.
        updateSessionToMtopContext(sessionInfo.getSessionId(), sessionInfo.getCnAccountId());
        LoginInfoContainer.updateLoginInfoInCacheTemporary(sessionInfo);
    }

    /**
     * 更新SessionInfo至MTOP上下文，保存SessionInfo并写入cookie
     *
     * @param sessionInfo
     */
    public void updateLoginInfo(SessionInfo sessionInfo) {
        if (!initCheck()) {
            return;
        }
        // The order is the mtop context, then storage, then cookies, and the cookie step also
        // notifies UserSessionManager.
        updateSessionToMtopContext(sessionInfo.getSessionId(), sessionInfo.getCnAccountId());
        LoginInfoContainer.saveSessionInfo(sessionInfo);
        writeCookie(sessionInfo);
    }

    /**
     * 将sessionId更新至MTOP上下文
     *
     * @param sessionId
     */
    void updateSessionToMtopContext(String sessionId, Long accountId) {
        CnmcConfigInfo configInfo = CnmcConfig.getConfigInfo();
        Mtop mtop;
        // Both branches use the mtop instance id from CnmcConfig. A blank id registers empty
        // strings. Otherwise the account id goes through String.valueOf, so a null accountId is
        // registered as "null". LogoutManager calls this method to clear the session.
        if (StringUtils.isBlank(sessionId)) {
            mtop = Mtop.instance(configInfo.getCnMtopInstantId(), configInfo.getContext());
            mtop.registerSessionInfo("", "");
        } else {
            String sAccountId = String.valueOf(accountId);
            mtop = Mtop.instance(configInfo.getCnMtopInstantId(), configInfo.getContext());
            mtop.registerSessionInfo(sessionId, sAccountId);
        }
    }

    /**
     * 非空的loginListener会替换当前的listener；有refresh token时自动登录，否则走淘系登录
     *
     * @param onLoginListener
     * @param bShowLoginActivity
     */
    public void login(onLoginListener onLoginListener, boolean bShowLoginActivity) {
        if (!initCheck()) {
            return;
        }
        // The listener is replaced before the in-progress check. A call made while another login
        // is running still installs its listener, which then gets that login's result.
        if (onLoginListener != null) {
            this.onLoginListener = onLoginListener;
        }
        // Test and set under the lock means only one caller gets past here until a handler or
        // resetIsLogin clears isLogin.
        synchronized (this) {
            if (isLogin) {
                TLog.logd("cnm_module", "cnm_login", "already logging in");
                return;
            } else {
                isLogin = true;
                TLog.logd("cnm_module", "cnm_login", "enter login");
            }
        }
        // A stored refresh token always takes priority: auto-login runs and no Havana login screen
        // is shown.
        String refreshToken = LoginInfoContainer.getRefreshToken();
        if (refreshToken == null || refreshToken.length() == 0) {
            // 如果没有refresh token，则检查havana的登陆状态
            String onTimeToken = Login.getLoginToken();
            // A Havana token with no Milavan refresh token leads to a full logout (Milavan and
            // Havana), not a login.
            if (!StringUtils.isBlank(onTimeToken)) {
                TLog.loge("cnm_module", "cnm_login", "logout|login");
                CnmcConfigInfo configInfo = CnmcConfig.getConfigInfo();
                LoginStatus.resetLoginFlag();
                LogoutManager.logout(configInfo.getContext());
                TLog.loge("cnm_module", "cnm_logout", "LogoutManager|logout");
            } else {
                TLog.loge("cnm_module", "cnm_login", "login");
                LoginStatus.resetLoginFlag();
                // 调用淘系登陆接口
                Login.login(bShowLoginActivity);
            }
        } else {
            TLog.loge("cnm_module", "cnm_login", "autologin");
            autoLogin(refreshToken);
        }
    }

    /**
     * 调用淘系登陆接口
     * @param bShowLoginActivity
     */
    private void refreshTbSession(boolean bShowLoginActivity){
        // This starts a Havana login outside login(), so isLogin is neither checked nor set.
        Login.login(bShowLoginActivity);
    }


}
