/*
 * Each sign-in path checks its parameter, fills the matching OAuthI model with the shared device
 * id and app key, and hands the answer to loginHandler, whose convertDo calls onLogin to store,
 * save, refresh LWP's cached headers, subscribe the token and broadcast. The login state lives in
 * authInfo and the two token fields, guarded by this object's lock, while disk writes, RPCs and
 * broadcasts happen outside that lock. The constructor's load fills deviceId before any model is
 * built. logout and onKickout run the same clear, save and header refresh and differ only in the
 * event they send.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.AuthConstants;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.auth.client.OAuthIService;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.auth.models.SmsRequestModel;
import com.alibaba.wukong.idl.auth.models.TokenLoginModel;
import com.alibaba.wukong.utils.PrefsTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Response;

import java.util.UUID;

/**
 * Signs the user in to the Wukong server (OAuthI RPCs over LWP) and keeps the result: the auth
 * info and the access and refresh tokens, saved in PrefsTools' file so autoLogin can take them up
 * again. Sign-in, sign-out and kick-out are told to the app as local broadcasts
 * (AuthConstants.Event).
 */
class AuthProvider {

    private static final String TAG = "AuthProvider";
    /**
     * load reads and save writes these same names, so renaming a key means a login saved under the
     * old name is no longer found.
     */
    private static final String KEY_DEVICE_ID = "wk_auth_device_id";
    private static final String KEY_OPEN_ID = "wk_auth_open_id";
    private static final String KEY_DOMAIN = "wk_auth_domain";
    private static final String KEY_NICKNAME = "wk_auth_nickname";
    private static final String KEY_MOBILE = "wk_auth_mobile";
    private static final String KEY_ACCESS_TOKEN = "wk_auth_access_token";
    private static final String KEY_REFRESH_TOKEN = "wk_auth_refresh_token";

    private final Context context;
    private final AuthInfoImpl authInfo = new AuthInfoImpl();
    /**
     * Made once as a random UUID and kept under KEY_DEVICE_ID; save never writes it and clear
     * never touches it, so it survives logout and kick-out.
     */
    private String deviceId;
    private String accessToken;
    private String refreshToken;

    AuthProvider(Context context) {
        this.context = context;
        // Runs before any other call, so deviceId is never null when a login model is built.
        load();
    }

    private SharedPreferences prefs() {
        return PrefsTools.getInstance().getDefaultPreferences();
    }

    /**
     * Without preferences the device id is a fresh UUID for this instance only and nothing else is
     * restored. Status is never set here: a restored token counts for isLogin only once autoLogin
     * or a login sets ONLINE.
     */
    private synchronized void load() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            deviceId = UUID.randomUUID().toString();
            return;
        }
        deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            PrefsTools.getInstance().apply(prefs.edit().putString(KEY_DEVICE_ID, deviceId));
        }
        // 0 stands for no saved user, which autoLogin rejects.
        authInfo.openId = prefs.getLong(KEY_OPEN_ID, 0);
        authInfo.domain = prefs.getString(KEY_DOMAIN, null);
        authInfo.nickname = prefs.getString(KEY_NICKNAME, null);
        authInfo.mobile = prefs.getString(KEY_MOBILE, null);
        accessToken = prefs.getString(KEY_ACCESS_TOKEN, null);
        refreshToken = prefs.getString(KEY_REFRESH_TOKEN, null);
    }

    /**
     * Writes the whole set at once; after clear the null strings go in too, which
     * SharedPreferences treats as removing those keys, so a logout is kept on disk.
     */
    private synchronized void save() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        PrefsTools.getInstance().apply(prefs.edit()
                .putLong(KEY_OPEN_ID, authInfo.openId)
                .putString(KEY_DOMAIN, authInfo.domain)
                .putString(KEY_NICKNAME, authInfo.nickname)
                .putString(KEY_MOBILE, authInfo.mobile)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_REFRESH_TOKEN, refreshToken));
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /**
     * A null or empty key falls back to WKManager's app key; loginBySignature and refreshToken
     * pass null and so always use it.
     */
    private String appKey(String given) {
        return TextUtils.isEmpty(given) ? WKManager.getAppKey(context) : given;
    }

    private static OAuthIService service() {
        return ServiceFactory.get(OAuthIService.class);
    }

    /** Turns a sign-in answer into the kept login; null (a bad answer) is reported as unknown error. */
    private RPCRequestHandler<OAuthModel, AuthInfo> loginHandler(final long openId, final String domain,
                                                                 final String nickname, final String mobile,
                                                                 final Callback<AuthInfo> callback) {
        // onSuccess turns an answer without an access token into ERR_CODE_UNKNOWN before
        // super.onSuccess runs, so the callback is never handed a null AuthInfo from convertDo for
        // such an answer.
        return new RPCRequestHandler<OAuthModel, AuthInfo>(callback) {
            @Override
            public AuthInfo convertDo(OAuthModel model) {
                if (model == null || TextUtils.isEmpty(model.accessToken)) {
                    return null;
                }
                // An openId in the answer wins over the one passed in; loginBySms passes 0, so its
                // user id comes only from the answer.
                long id = model.openId != null ? model.openId : openId;
                onLogin(id, domain, nickname, mobile, model.accessToken, model.refreshToken);
                return getAuthInfo();
            }

            @Override
            public void onSuccess(OAuthModel model) {
                if (model == null || TextUtils.isEmpty(model.accessToken)) {
                    onException(WKConstants.ErrorCode.ERR_CODE_UNKNOWN, WKConstants.ErrorCode.ERR_DESC_UNKNOWN);
                } else {
                    super.onSuccess(model);
                }
            }
        };
    }

    /**
     * The fields change together under the lock, so getAuthInfo and isLogin never see half a
     * login. A null nickname or mobile keeps the earlier value: SMS login passes null nickname and
     * keeps the one stored before. The broadcast comes last, so listeners find the login already
     * saved and the headers refreshed.
     */
    private void onLogin(long openId, String domain, String nickname, String mobile,
                         String newAccessToken, String newRefreshToken) {
        synchronized (this) {
            authInfo.openId = openId;
            authInfo.domain = domain;
            if (nickname != null) {
                authInfo.nickname = nickname;
            }
            if (mobile != null) {
                authInfo.mobile = mobile;
            }
            authInfo.status = AuthInfo.AuthStatus.ONLINE;
            accessToken = newAccessToken;
            refreshToken = newRefreshToken;
        }
        save();
        LWP.refreshCacheHeaders();
        subscribe(newAccessToken);
        broadcast(AuthConstants.Event.EVENT_AUTH_LOGIN);
    }

    /**
     * Leaves deviceId alone; callers follow with save so the cleared values reach disk.
     */
    private synchronized void clear() {
        authInfo.clear();
        accessToken = null;
        refreshToken = null;
    }

    /**
     * The secret token is required; mobile goes in as null, so a stored mobile is kept.
     */
    void login(LoginParam param, Callback<AuthInfo> callback) {
        if (param == null || TextUtils.isEmpty(param.secretToken)) {
            fail(callback);
            return;
        }
        TokenLoginModel model = new TokenLoginModel();
        model.appKey = appKey(param.appKey);
        model.deviceId = deviceId;
        model.domain = param.domain;
        model.secretToken = param.secretToken;
        service().loginWithToken(model, loginHandler(param.openId, param.domain, param.nickname, null, callback));
    }

    /**
     * An absent openId fails with ERR_CODE_PARAMS; register is sent as withRegister.
     */
    void authLogin(AuthParam param, boolean register, Callback<AuthInfo> callback) {
        if (param == null || param.openId == null) {
            fail(callback);
            return;
        }
        LoginModel model = new LoginModel();
        model.appKey = appKey(param.appKey);
        model.appSecret = param.appSecret;
        model.deviceId = deviceId;
        model.domain = param.domain;
        model.openId = param.openId;
        model.openSecret = param.openSecret;
        model.org = param.org;
        model.withRegister = register;
        service().login(model, loginHandler(param.openId, param.domain, param.nickname, null, callback));
    }

    /**
     * Shared by sendLoginSms and loginBySms; when sending the SMS the code may still be null and
     * goes as it is.
     */
    private SmsRequestModel smsModel(SmsParam param) {
        SmsRequestModel model = new SmsRequestModel();
        model.appKey = appKey(param.appKey);
        model.appSecret = param.appSecret;
        model.code = param.code;
        model.deviceId = deviceId;
        model.domain = param.domain;
        model.mobile = param.mobile;
        model.org = param.org;
        return model;
    }

    /**
     * Only mobile is checked; the answer carries nothing, so convertDo returns null and only
     * success or failure reaches the callback.
     */
    void sendLoginSms(SmsParam param, Callback<Void> callback) {
        if (param == null || TextUtils.isEmpty(param.mobile)) {
            fail(callback);
            return;
        }
        service().sendLoginSms(smsModel(param), new RPCRequestHandler<Void, Void>(callback) {
            @Override
            public Void convertDo(Void nothing) {
                return null;
            }
        });
    }

    /**
     * Both mobile and the received code are needed; openId 0 lets the answer's openId decide the
     * user.
     */
    void loginBySms(SmsParam param, Callback<AuthInfo> callback) {
        if (param == null || TextUtils.isEmpty(param.mobile) || TextUtils.isEmpty(param.code)) {
            fail(callback);
            return;
        }
        service().loginBySms(smsModel(param), loginHandler(0, param.domain, null, param.mobile, callback));
    }

    /**
     * The app key is never taken from the parameter here; nonce, timestamp and signature go to the
     * server as given.
     */
    void loginBySignature(ALoginParam param, Callback<AuthInfo> callback) {
        if (param == null || TextUtils.isEmpty(param.signature)) {
            fail(callback);
            return;
        }
        AdvancedLoginModel model = new AdvancedLoginModel();
        model.appKey = appKey(null);
        model.deviceId = deviceId;
        model.domain = param.domain;
        model.nonce = param.nonce;
        model.openId = param.openId;
        model.signature = param.signature;
        model.timestamp = param.timestamp;
        service().alogin(model, loginHandler(param.openId, param.domain, null, null, callback));
    }

    /** Tokens handed in by the app: no RPC, the login is taken as it is. */
    void loginByToken(TokenParam param, Callback<AuthInfo> callback) {
        if (param == null || TextUtils.isEmpty(param.accessToken)) {
            fail(callback);
            return;
        }
        // onLogin has already saved, subscribed and broadcast before the callback sees the result.
        onLogin(param.openId, param.domain, null, null, param.accessToken, param.refreshToken);
        if (callback != null) {
            callback.onSuccess(getAuthInfo());
        }
    }

    /** Takes up the saved login of this user, if there is one. */
    void autoLogin(long openId) {
        // Checks the saved login without contacting the server: with saved openId 42, autoLogin(7)
        // or autoLogin(0) only logs and returns, while autoLogin(42) with a saved token goes
        // ONLINE. The token is copied under the lock so subscribe runs outside it.
        String token;
        synchronized (this) {
            if (openId == 0 || authInfo.openId != openId || TextUtils.isEmpty(accessToken)) {
                Log.w(TAG, "autoLogin: no saved login for " + openId);
                return;
            }
            authInfo.status = AuthInfo.AuthStatus.ONLINE;
            token = accessToken;
        }
        LWP.refreshCacheHeaders();
        subscribe(token);
        broadcast(AuthConstants.Event.EVENT_AUTH_LOGIN);
    }

    /**
     * Local only: no RPC tells the server, the saved login is wiped and EVENT_AUTH_LOGOUT is sent.
     */
    void logout() {
        clear();
        save();
        LWP.refreshCacheHeaders();
        broadcast(AuthConstants.Event.EVENT_AUTH_LOGOUT);
    }

    /**
     * Called from PushKickoutListener; the same wipe as logout but with EVENT_AUTH_KICKOUT.
     */
    void onKickout() {
        clear();
        save();
        LWP.refreshCacheHeaders();
        broadcast(AuthConstants.Event.EVENT_AUTH_KICKOUT);
    }

    /**
     * Both are needed: the status alone stays ONLINE only until clear, and a token restored by
     * load alone does not count.
     */
    synchronized boolean isLogin() {
        return authInfo.status == AuthInfo.AuthStatus.ONLINE && !TextUtils.isEmpty(accessToken);
    }

    /** A copy, so later changes don't show in what callers hold. */
    synchronized AuthInfo getAuthInfo() {
        AuthInfoImpl copy = new AuthInfoImpl();
        copy.openId = authInfo.openId;
        copy.domain = authInfo.domain;
        copy.nickname = authInfo.nickname;
        copy.mobile = authInfo.mobile;
        copy.status = authInfo.status;
        return copy;
    }

    synchronized String getDeviceId() {
        return deviceId;
    }

    synchronized String getAccessToken() {
        return accessToken;
    }

    /** Tells the long link the user's token. */
    void subscribe(String token) {
        LWP.tokenChanged(token, new Reply<Response>() {
            @Override
            public void on(Response response) {
                Log.d(TAG, "token subscribe: " + response.status());
            }
        });
    }

    /**
     * The refresh token is read under the lock, then the RPC runs outside it. The current info is
     * snapshotted so the refreshed login keeps openId, domain, nickname and mobile unless the
     * answer brings a new openId.
     */
    void refreshToken(final Callback<AuthInfo> callback) {
        String token;
        synchronized (this) {
            token = refreshToken;
        }
        if (TextUtils.isEmpty(token)) {
            fail(callback);
            return;
        }
        final AuthInfo current = getAuthInfo();
        RefreshTokenModel model = new RefreshTokenModel();
        model.appKey = appKey(null);
        model.deviceId = deviceId;
        model.refreshToken = token;
        service().refreshToken(model, loginHandler(current.getOpenId(), current.getDomain(),
                current.getNickname(), current.getMobile(), callback));
    }

    /**
     * save writes every field, so the current tokens and ids are rewritten together with the new
     * nickname.
     */
    void setNickname(String nickname) {
        synchronized (this) {
            authInfo.nickname = nickname;
        }
        save();
    }

    /** Signs out this user's session on the other device (type code, device id message). */
    void kickout(int code, String message, Callback<Void> callback) {
        // The answer carries no data; convertDo returns null and the callback learns only success
        // or failure.
        service().kick(code, message, new RPCRequestHandler<Void, Void>(callback) {
            @Override
            public Void convertDo(Void nothing) {
                return null;
            }
        });
    }

    /**
     * Every rejected parameter reports ERR_CODE_PARAMS; with a null callback the rejection is
     * silent.
     */
    private static void fail(Callback<?> callback) {
        if (callback != null) {
            callback.onException(WKConstants.ErrorCode.ERR_CODE_PARAMS, WKConstants.ErrorCode.ERR_DESC_PARAMS);
        }
    }
}
