/*
 * Supplies the protocol layer's Extension hooks with data taken from AuthService, WKManager,
 * SyncService and the cloud settings. These hooks cover per-request parameters, headers for cache
 * and registration, public keys, the virtual host, URIs that skip authentication, and the app
 * secret. It holds the Android context, a trace token read once from manifest meta-data in the
 * constructor, and a lazily cached SDK version. Token callbacks from the protocol are routed back
 * into AuthService. That service must already be initialised, or the token, device id and secret
 * values come back null.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.settings.CloudSettingPref;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.DeviceListener;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.TokenListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthExtension extends Extension {

    private static final String TAG = AuthExtension.class.getSimpleName();
    protected Context mContext;
    private String mVersion;
    /**
     * Read once from the manifest meta-data key wk.traceToken and sent UTF-8 encoded in the trace
     * cache header; it stays null if the lookup throws.
     */
    private String traceToken;

    public AuthExtension(Context context) {
        mContext = context;

        initData();
    }

    /**
     * Any exception from the meta-data lookup is printed and swallowed, so construction still
     * succeeds.
     */
    private void initData() {
        try {
            traceToken = AndroidTools.getMetaData(mContext, "wk.traceToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getAppKey() {
        return WKManager.getAppKey(mContext);
    }

    protected String getTraceToken() {
        return traceToken;
    }

    /**
     * Nested subclass whose static getWKVer forwards to WKManager.getWKVersion; getVersion reads
     * the SDK version only through it.
     */
    static class InnerWKManager extends WKManager {

        InnerWKManager() {
            super();
        }
        protected static String getWKVer() {
            return WKManager.getWKVersion();
        }

    }

    /**
     * Synchronized so that concurrent vipParams and cacheHeaders calls fetch and store the version
     * only once. A null result is fetched again on the next call.
     */
    private synchronized String getVersion() {
        if (mVersion == null) {
            mVersion = InnerWKManager.getWKVer();
        }
        return mVersion;
    }

    /**
     * Puts ver and appkey, and adds env only outside the ONLINE environment. As a side effect it
     * sets Config._UID to openId@domain, so openId 42 with domain d gives "42@d". When there is no
     * AuthInfo or openId is 0, Config._UID is left as it was.
     */
    @Override
    public final Map<String, String> vipParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ver", getVersion());
        params.put("appkey", getAppKey());
        WKConstants.Environment env = WKManager.getEnvironment();
        if (WKConstants.Environment.ONLINE != env) {
            params.put("env", env.getValue());
        }
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        long openId = authInfo == null? 0 : authInfo.getOpenId();
        if (openId != 0) {
            Config._UID = openId + "@" + authInfo.getDomain();
        }
        return params;
    }

    @Override
    public final Map<String, byte[]> pubkeys() {
        return CertificateStore.getCertificates();
    }

    @Override
    public final String vhost() {
        return "WK";
    }

    /**
     * @see Extension#cacheHeaders()
     */
    @Override
    public final Map<String, String> cacheHeaders() {
        // Values are read at call time, so token and did are null before AuthService is
        // initialised. set-ver is the cloud setting version as a decimal string, for example 7
        // becomes "7".
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AuthService.getInstance().getAccessToken());
        map.put("ua", WKManager.getUserAgent(mContext));
        map.put("did", AuthService.getInstance().getDeviceId());
        map.put("app-key", getAppKey());
        map.put("trace", Utils.utf8Encode(getTraceToken()));
        map.put("wv", getVersion());

        CloudSettingPref pref =  CloudSettingPref.getInstance();
        long setVer = pref.getVersion();
        map.put("set-ver", "" + setVer);
        return map;
    }

    @Override
    public final Map<String, String> authHeaders() {
        Map<String, String> authMap = new HashMap<String, String>();
        // 注册上来，同步序列号
        SyncState syncState = SyncService.getInstance().getSyncInfo();
        // The sync value joins pts, seq and timestamp with semicolons, so 5, 12 and 1000 give
        // "5;12;1000". When SyncService has no state the map is returned empty.
        if (syncState != null) {
            String sync = syncState.pts + ";" + syncState.seq + ";" + syncState.timestamp;
            authMap.put("sync", sync);
        }
        return authMap;
    }

    @Override
    public final List<String> noAuthUris() {
        // Requests to these four paths are exempt from token authentication.
        return Arrays.asList("/r/OAuthI/refreshToken", "/r/OAuthI/login", "/r/OAuthI/sendLoginSms", "/r/OAuthI/alogin");
    }

    @Override
    public final void tokenRequired() {
        // Subscribes again with the current access token. Does nothing when AuthService holds no
        // token or has not been initialised.
        String token = AuthService.getInstance().getAccessToken();
        if (token != null) {
            AuthService.getInstance().subscribe(token);
        }
    }

    @Override
    public final void tokenInvalid() {
        // Refreshes only when a token exists; without one the call is a no-op.
        String token = AuthService.getInstance().getAccessToken();
        if (token != null) {
            AuthService.getInstance().refreshToken();
        }
    }

    @Override
    public final void tokenAuthResult(TokenListener.AuthResult authResult) {
    }

    @Override
    public final String authUri() {
        return "/reg";
    }

    @Override
    public final String appSecret() {
        // The secret comes from the DeviceInfo passed to AuthService.setDeviceInfo and is null
        // until one is set.
        DeviceInfo deviceInfo = AuthService.getInstance().getDeviceInfo();
        return deviceInfo == null ? null : deviceInfo.getAppSecret();
    }

    @Override
    public final void deviceAuthResult(DeviceListener.DeviceAuthResult deviceAuthResult) {
    }

}
