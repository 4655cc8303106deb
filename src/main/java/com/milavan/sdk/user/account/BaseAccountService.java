/*
 * Default account service: keeps the session, user profile and partner user info in memory, backed
 * by the private "cn_account" preferences file, and notifies weakly held listeners whenever they
 * change. Login runs as a chained workflow: the login request yields a session that is saved at
 * once, the server profile is compared with the partner's info and pushed back if any field
 * differs, and only then is the profile stored, the push channel logged in and the partner list,
 * SMS templates and routing rules refreshed. Failures clear the stored session, except a
 * TopException whose sub_code is "203", which marks the device frozen. Logout clears session and
 * profile and logs out of the push channel.
 */
package com.milavan.sdk.user.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.ResultCallback;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.ErrorEnum;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.api.login.LoginRegisterRequest;
import com.milavan.sdk.user.api.login.LoginResponse;
import com.milavan.sdk.user.api.login.UpdateUserInfoRequest;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

/**
 * 默认accountservice
 */
public class BaseAccountService implements AccountService {

    private static final String TAG = BaseAccountService.class.getSimpleName();
    protected Context context;
    /**
     * Private "cn_account" file holding session, user_info, openId, sessionCode, token and app
     * credentials; the SDK-wide preferences used for partner, template and route data are a
     * separate store.
     */
    protected SharedPreferences prefs;

    /**
     * Lazily loaded cache; null only until the first session() call, after which it always holds
     * an object, empty if nothing was stored.
     */
    private Session session;
    private User user;
    private UserInfo cpUserInfo;
    private String appKey;
    private String appSecret;

    /**
     * Weak references mean registering does not keep a listener alive; the caller must hold its
     * own strong reference or callbacks stop once it is collected. Collected entries are skipped
     * but stay in the list.
     */
    private final ArrayList<WeakReference<AccountListener>> listeners = new ArrayList<>();

    /**
     * Only the app key is taken here; the app secret stays null until updateKeyAndSecret is
     * called, and values that method persisted are not read back by the constructor.
     */
    public BaseAccountService(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        prefs = context.getSharedPreferences("cn_account", Context.MODE_PRIVATE);
    }

    @Override
    public Session session() {
        // Reads preferences only on the first call; later calls return the cached object, so
        // changes written to the file by another process are not picked up.
        if (session == null) {
            try {
                String json = prefs.getString("session", null);
                session = JSON.parseObject(json, Session.class);
                Log.e(TAG, "ACCOUNT ----------------> 外存读取 session, process: " + android.os.Process.myPid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing key or a parse error leaves the field null, so callers get an empty
            // Session instead of null.
            if (session == null) {
                session = new Session();
            }
        }
        return session;
    }

    @Override
    public User userInfo() {
        // Same lazy load-and-cache pattern as session(), keyed by "user_info"; a missing or
        // unreadable entry yields an empty User.
        if (user == null) {
            try {
                String json = prefs.getString("user_info", null);
                user = JSON.parseObject(json, User.class);
                Log.e(TAG, "ACCOUNT ----------------> 外存读取 userInfo, process: " + android.os.Process.myPid() + " ,userInfo:" + user);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (user == null) {
                user = new User();
            }
        }
        return user;
    }

    @Override
    public UserInfo cpUserInfo() {
        return cpUserInfo;
    }

    @Override
    public String token() {
        // Read straight from preferences on every call and not cached; this class never writes the
        // "token" key, and clearSession leaves it in place.
        return prefs.getString("token", null);
    }

    @Override
    public void login(Context context, final UserInfo cpUserInfo, final LoginListener listener) {

        // Stored before the request starts, so cpUserInfo() reflects this attempt even if login
        // fails.
        this.cpUserInfo = cpUserInfo;
        final LoginRegisterRequest loginRegisterRequest = new LoginRegisterRequest(cpUserInfo);

        // Steps run in order and each receives the previous result: request, unwrap, save session,
        // take the profile, sync it with the partner info, then the ui step reports; failures are
        // handed to the onError listener.
        Work.make()
                .sub(
                        loginRegisterRequest
                                .startAction())
                .next(new Action<TopDataWrap<LoginResponse>, LoginResponse>() {
                    @Override
                    public LoginResponse call(TopDataWrap<LoginResponse> dataValue) {
                        return dataValue.data;
                    }
                })//注册请求
                .next(new Action<LoginResponse, LoginResponse>() {
                    @Override
                    public LoginResponse call(LoginResponse loginResponse) {
                        // The session is persisted here, before the profile check, so a later
                        // update failure relies on clearSession to undo it.
                        return handleSession(loginResponse);
                    }
                })//保存session数据
                .next(new Action<LoginResponse, UserInfoModel>() {
                    @Override
                    public UserInfoModel call(LoginResponse response) {
                        return response.userInfo;
                    }
                })
                .next(new Action<UserInfoModel, UserInfoModel>() {
                    @Override
                    public UserInfoModel call(UserInfoModel userInfo) {
                        // May make a blocking network call inside this step when fields differ; a
                        // null result means the update request was rejected.
                        return handleUserInfoUpdate(cpUserInfo, userInfo);
                    }//更新刚刚申请的用户信息，如果符合条件的话，更新失败时为null
                })
                .ui(new EndAction<UserInfoModel>() {
                    @Override
                    public void end(UserInfoModel successSign) {
                        // Null only when the profile update failed, which is reported as a login
                        // failure.
                        if (successSign != null) {
                            handleLoginUpdate(true, successSign, listener);
                        } else {
                            handleLoginUpdate(false, successSign, listener);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        handleLoginException(throwable, listener);
                    }
                })
                .flow();
    }

    private void handleLoginException(Throwable throwable, LoginListener listener) {
        // sub_code "203" is treated as a successful login: the stored profile is flagged as
        // device-frozen and onSuccess is called, while the session saved earlier in the chain is
        // kept. Any other error wipes session and profile and reports the handled message.
        if (throwable instanceof TopException && "203".equals(((TopException) throwable).topError.sub_code)) {
            User frozenUser = userInfo();
            frozenUser.setDeviceFrozen(true);
            saveUserInfo(frozenUser);
            listener.onSuccess();
        } else {
            clearSession();
            String errorMsg = ApiHandler.handleExceptionNoToast(throwable);
            listener.onFailure(new LoginError(errorMsg, throwable));
        }
    }

    private void handleLoginUpdate(Boolean isUpdate, UserInfoModel userInfo, final LoginListener listener) {

        if (isUpdate) {
            Log.d(TAG, "login (update) success user online : " + userInfo.toString());
            // cnUserId becomes both user id and open id; the new object replaces the cached
            // profile before saving, so userInfo() below returns it.
            this.user = translateUserModel(userInfo);
            saveUserInfo(user);
            // Push login uses the session saved by handleSession earlier in the chain.
            accsLogin(session(), user);

            // Both requests are only queued and finish independently; their results only update
            // preferences and do not delay onSuccess.
            getCpInfo();
            getTemplateList();
            // The route version is stored per user in the SDK preferences, e.g. user id "42" reads
            // "42_route_version", defaulting to 0 when never stored.
            int version = CourierSDK.instance().preferences().getInt(userInfo().getUserId() + "_route_version", 0);
            CourierSDK.instance().getRouterPresenter()
                    .loadRulesFromRemote(userInfo().getCpCode(), version, new ResultCallback() {
                        @Override
                        public void done() {
                            // Success is reported only once the routing rules load calls done, not
                            // when the profile is saved.
                            listener.onSuccess();
                        }
                    });

        } else {
            // Undoes the session saved earlier in the chain and notifies account listeners before
            // reporting UserUpdateFailure.
            clearSession();
            listener.onFailure(new LoginError(ErrorEnum.UserUpdateFailure));
        }

    }

    /**
     * Field-by-field copy into a fresh User; fields not listed here, such as the device-frozen
     * flag, are not carried over from any earlier profile.
     */
    private User translateUserModel(UserInfoModel userInfoModel) {
        User user = new User();
        user.setAlipayId(userInfoModel.alipayId);
        user.setAlipayAcount(userInfoModel.alipayAccount);
        user.setAvatarUrl(userInfoModel.avatarUrl);
        user.setCity(userInfoModel.city);
        user.setCompany(userInfoModel.company);
        user.setCompanyType(userInfoModel.companyType);
        user.setCpCode(userInfoModel.cpCode);
        user.setDuty(userInfoModel.duty);
        user.setEmployeeNo(userInfoModel.employeeNo);
        user.setIdentityCard(userInfoModel.identityCard);
        user.setName(userInfoModel.name);
        user.setOpenID(userInfoModel.cnUserId);
        user.setPhone(userInfoModel.mobile);
        user.setUserId(userInfoModel.cnUserId);
        user.setWorkStation(userInfoModel.workStation);

        return user;
    }

    private LoginResponse handleSession(LoginResponse loginResponse) {
        // Builds a new Session from the response rather than updating the cached one, so fields
        // from a previous login cannot survive.
        Session session = new Session();
        session.setSession(loginResponse.sessionData.sessionId);
        LoginResponse.SignatureData sign = loginResponse.signatureData;
        session.setAppToken(sign.appToken);
        session.setDoMain(sign.domain);
        session.setNonce(sign.nonce);
        session.setSignature(sign.signature);
        // The timestamp is stored as its decimal string form.
        session.setTimestamp(String.valueOf(sign.timestamp));
        UserInfoModel userInfo = loginResponse.userInfo;
        // Without a profile in the response, the session is saved without a user id.
        if (userInfo != null) {
            session.setCnUserID(userInfo.cnUserId);
        }
        this.session = session;
        // saveSession fires onAccountChanged, so listeners see the new session before the profile
        // step finishes.
        saveSession(session);
        return loginResponse;
    }

    private UserInfoModel handleUserInfoUpdate(UserInfo cpUserInfo, UserInfoModel userInfo) {
        boolean shouldUpdate = false;

        // Each check runs only while no difference has been found; the first differing field stops
        // further comparisons. Example: names "Li" versus "Wang" set the flag, and workStation is
        // never compared.
        shouldUpdate = shouldUpdate || needUpdate(cpUserInfo.getAvatarUrl(), userInfo.avatarUrl);
        shouldUpdate = shouldUpdate || needUpdate(cpUserInfo.getCompany(), userInfo.company);
        shouldUpdate = shouldUpdate || needUpdate(cpUserInfo.getCity(), userInfo.city);
        shouldUpdate = shouldUpdate || needUpdate(cpUserInfo.getDuty(), userInfo.duty);
        shouldUpdate = shouldUpdate || needUpdate(cpUserInfo.getEmployeeNo(), userInfo.employeeNo);
        shouldUpdate = shouldUpdate || needUpdate(cpUserInfo.getName(), userInfo.name);
        shouldUpdate = shouldUpdate || needUpdate(cpUserInfo.getWorkStation(), userInfo.workStation);

        userInfo.shouldUpdate = shouldUpdate;
        // The partner's remaining info is merged into the server model before the update request
        // is sent synchronously; when nothing differs, no request is made and the server profile
        // is returned as is.
        if (userInfo.shouldUpdate) {
            userInfo.readOtherInfoFromCP(cpUserInfo);
            boolean success = ((TopDataWrap) new UpdateUserInfoRequest(userInfo)
                    .startAction().start()).is_success;
            if (!success) {
                userInfo = null;
            }
        }

        return userInfo;
    }

    private boolean needUpdate(String origin, String newV) {
        // Null-aware inequality: null and null match, null and "x" differ, "x" and null differ.
        if (origin == null) {
            return newV != null;
        } else {
            return !origin.equals(newV);
        }
    }

    private boolean needUpdate(int origin, int newV) {
        return origin != newV;
    }

    private boolean isLegalPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // matches() needs the whole string to fit, so exactly 11 digits starting with 1:
        // "13800000000" passes, while a 10-digit value or one containing letters fails.
        String regex = "^1\\d{10}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void updateCPCode(String cpCode) {
        // Outside debug mode this call does nothing.
        if (CourierSDK.instance().isDebug()) {
            User userInfo = userInfo();
            userInfo.setCpCode(cpCode);
            saveUserInfo(userInfo);
        }
    }

    public void getCpInfo() {
        // Sends the cached partner list version (default "0"); on success the new version and the
        // list are committed together, while a missing field throws JSONException and leaves the
        // old values. Failures are ignored.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_guoguo_graborder_getcplist_response",
                getCpInfoParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        try {
                            String version = response.getString("version");
                            JSONArray cp_list = response.getJSONObject("cp_list").getJSONArray("logistics_company_dto");
                            CourierSDK.instance().preferences().edit().putString("cpinfoversion", version).putString
                                    ("cpinfo", cp_list.toString()).commit();
                            com.milavan.sdk.common.util.Log.d(TAG, "cp info update: " + response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg sm) {
                    }
                });
        // Caching is disabled so each call reaches the server instead of reusing an earlier
        // response.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    public void getTemplateList() {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_sms_template_get_response",
                getTemplateListParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {

                        try {
                            // Responses without template_list.sms_template are ignored, keeping
                            // whatever list is stored.
                            if (response == null || !response.has("template_list") || !response.getJSONObject("template_list").has("sms_template")) {
                                return;
                            }
                            JSONArray templateListInfo = response.getJSONObject("template_list").getJSONArray("sms_template");
                            CourierSDK.instance().preferences().edit()
                                    .putString("template_list_info", templateListInfo.toString()).commit();
                            // The version is written in a separate edit after the list, so a
                            // response with a list but no version updates the list and keeps the
                            // old version.
                            if (response.has("version")) {
                                CourierSDK.instance().preferences().edit()
                                        .putString("template_version", response.getString("version")).apply();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg sm) {
                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    @Override
    public void logout() {
        // Clearing first means account listeners are notified before the push channel is logged
        // out.
        clearSession();
        accsLogout();
    }

    private void clearSession() {
        // Empty objects rather than null keep session() and userInfo() from reading the file
        // again.
        session = new Session();
        user = new User();

        // token, appkey and appSecret are kept; only onAccountChanged fires, so profile listeners
        // get no callback even though the profile is reset.
        prefs.edit().remove("session").remove("openId").remove("sessionCode").remove("user_info").apply();
        dispatchAccountChanged();
    }

    @Override
    public void saveSession(Session session) {
        this.session = session;
        // Besides the JSON copy, the user id and session code are written under "openId" and
        // "sessionCode" as plain strings.
        prefs.edit().putString("session", JSON.toJSONString(session))
                .putString("openId", session.getCnUserID())
                .putString("sessionCode", session.getSession())
                .apply();
        dispatchAccountChanged();
    }

    /**
     * Stored under "user_info", the key userInfo() loads and clearSession removes.
     */
    @Override
    public void saveUserInfo(User user) {
        this.user = user;
        // apply writes asynchronously, but the cached field is already updated, so reads in this
        // process see the new profile at once.
        prefs.edit().putString("user_info", JSON.toJSONString(user)).apply();
        dispatchProfileChanged();
    }

    protected void dispatchAccountChanged() {
        // Callbacks run synchronously on the caller's thread, in registration order.
        for (WeakReference<AccountListener> reference : listeners) {
            if (reference.get() != null) {
                reference.get().onAccountChanged(this);
            }
        }
    }

    protected void dispatchProfileChanged() {
        for (WeakReference<AccountListener> reference : listeners) {
            if (reference.get() != null) {
                reference.get().onProfileChanged(this);
            }
        }
    }

    @Override
    public void addListener(AccountListener listener) {
        if (listener != null) {
            // No duplicate check: adding the same listener twice gives two callbacks per event,
            // and removeListener drops one entry per call.
            listeners.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void removeListener(AccountListener listener) {
        if (listener != null) {
            // Matches by identity; breaking right after the removal stops the iteration over the
            // modified list.
            for (WeakReference<AccountListener> reference : listeners) {
                if (reference.get() == listener) {
                    listeners.remove(reference);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isLogin() {
        // May trigger the lazy load of the stored session; validity is decided by Session.isOK.
        return session().isOK();
    }

    @Override
    public void updateKeyAndSecret(String key, String secrect) {
        this.appKey = key;
        this.appSecret = secrect;
        // Persisted under "appkey" and "appSecret", but appKey() and appSecrect() answer from the
        // in-memory fields.
        prefs.edit().putString("appkey", key).putString("appSecret", secrect).apply();
    }

    @Override
    public String appKey() {
        return appKey;
    }

    @Override
    public String appSecrect() {
        return appSecret;
    }

    @Override
    public void accsLogin(Session session, User user) {
        ACCSPushManager.login(session, user);
    }

    @Override
    public void accsLogout() {
        ACCSPushManager.logout();
    }

    private TreeMap<String, String> getLoginParams(User user) {
        TreeMap<String, String> params = new TreeMap<>();
        // session_code is sent only when a session code exists; the TreeMap keeps parameters in
        // key order.
        if (session().getSession() != null) {
            params.put("session_code", session().getSession());
        }
        params.put("method", "milavan.member.login.check");
        params.put("cp_code", user.getCpCode());
        params.put("cp_user_id", user.getUserId());
        params.put("client_type", "android");
        return params;
    }

    private TreeMap<String, String> getCpInfoParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.graborder.getcplist");
        // The version comes from the SDK-wide preferences, where the getCpInfo success handler
        // stores it; "0" is sent before any list has been fetched.
        params.put("version", CourierSDK.instance().preferences().getString("cpinfoversion", "0"));
        return params;
    }

    private TreeMap<String, String> getTemplateListParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.sms.template.get");
        params.put("version", CourierSDK.instance().preferences().getString("template_version", "0"));
        return params;
    }
}
