/*
 * Holds the app's process-wide session, user and station state, and drives the login SDK through
 * its lifecycle. getInstance lazily creates one shared object. initCNLoginSDK configures the login
 * SDK once per process, installs the login-screen fragments and registers a receiver for the SDK's
 * broadcasts. That receiver reacts to login, auto-login, failure, cancel, logout and
 * account-deletion notices: it updates the user fields, posts LoginStatusEvent or LogoutEvent on
 * EventBus and closes the monitoring chain nodes that the login and logout calls opened. Station
 * data arrives through setStationInfo or is loaded lazily from a cache file in getStationId, and
 * several getters derive flags from it. Logout paths finish all activities, wipe caches, cookies
 * and bindings through clearUserData, and then end the SDK session.
 */
package com.milavan.station;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.security.realidentity.RPEnv;
import com.alibaba.security.realidentity.RPVerify;
import com.alibaba.security.realidentity.jsbridge.RP;
import com.milavan.cnloginsdk.customer.sdk.CnmSessionInfo;
import com.milavan.cnloginsdk.customer.sdk.CnmUserInfoService;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.cnloginsdk.customer.sdk.config.CnmAliSDKInitInfo;
import com.milavan.cnloginsdk.customer.sdk.config.CnmAlipayInitInfo;
import com.milavan.cnloginsdk.customer.sdk.config.CnmAuthConfig;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfig;
import com.milavan.cnloginsdk.customer.sdk.config.CnmcConfigInfo;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmNotificationEnum;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmTenantEnum;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmcEnvEnum;
import com.milavan.cnloginsdk.customer.x.domain.CnmAccountInfo;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.model.PersonalStationBriefness;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.common_business.response.CnStationInfoData;
import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.init.MilavanInitializer;
import com.milavan.station.init.login.STSwitchCompanyActivity;
import com.milavan.station.init.login.STaobaoLoginFragment;
import com.milavan.station.init.login.STaobaoMobileFragment;
import com.milavan.station.login.LoginAccountPwdFragment;
import com.milavan.station.login.LoginMobileCodeFragment;
import com.milavan.station.mtop.business.datamodel.AccountLoginReportDTO;
import com.milavan.station.mtop.standard.request.account.AccountCheckPop;
import com.milavan.station.mtop.standard.request.account.AccountLoginReport;
import com.milavan.station.mtop.standard.request.account.AccountLogoutReport;
import com.milavan.station.update.AppUpdateUtils;
import com.milavan.station.ui.WelcomeActivity;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.StationPageNavUtils;
import com.milavan.wenger_apm.XoneBLM;
import com.dalsania.milavan.request.base.AbstractRequest;
import com.ta.utdid2.device.UTDevice;
import com.taobao.login4android.constants.LoginEnvType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

import app.util.AccountManager;
import app.util.ActivityStackManager;
import app.util.CnmAppProvider;
import app.util.CnmBroadcastHelper;
import app.util.CompanyInfoCache;
import app.util.DeviceFeatureHelper;
import app.util.EdgeBoxManager;
import app.util.EmployeeCacheReader;
import app.util.KeyValueStore2;
import app.util.LocalCacheUtils;
import app.util.LoginAppearanceExtension;
import app.util.LoginStatusEvent;
import app.util.LogoutEvent;
import app.util.OfflinePackageManager;
import app.util.PopupManager;
import app.util.RequestCallback;

/**
 * Reached through getInstance, which keeps one instance in sInstance, so user, station and version
 * flags set here are seen by every caller in the process.
 */
public class MilavanRuntime {
    private static final String TAG = "MilavanRuntime";
    /**
     * Static guard for initCNLoginSDK; it is set before any configuration runs, so an init that
     * throws part way is not retried.
     */
    private static boolean sCNLoginSDKInitialized = false;
    protected static MilavanRuntime sInstance;
    /**
     * Set only by setApplication; getEnvType and isDebuggable read this field, so setApplication
     * must run before them, while getApplication ignores it and returns MilavanApplication's
     * instance.
     */
    protected Application application;
    private String displayNick;
    private boolean isBaqiangVersion;
    /**
     * Last computed answer of isBaseClientVersion, returned as is when no station info is present;
     * false until first computed.
     */
    private boolean isBaseClientVersion;
    private boolean isFullScreenPDAVersion;
    private Long selectedStationId;
    private String sendHomeOrderDetail;
    @Nullable
    private StationInfoData stationInfo;
    private String userId;
    private String userName;
    private String userPhone;
    private String waybillDetailsUrl;
    /**
     * -1 is the value clearAllCache and clearUserData restore on logout.
     */
    private int temporaryDispatcherType = -1;
    private boolean isOSSUpload = true;
    private boolean taobaoAutoLogin = true;

    /**
     * Opens the logout node of the login monitoring chain; the CNM_NOTIFY_LOGOUT branch of the
     * receiver closes that node when the SDK broadcasts the logout.
     */
    private void milavanLogout() {
        XoneBLM.startBlm("CHAIN_MILAVAN_LOGIN", "NODE_MILAVAN_LOGOUT");
        CnmcLogin.logout();
    }

    /**
     * Maps the initializer's stage, read afresh on each call: TEST gives DEV, PRE gives PRE, any
     * other stage gives ONLINE.
     */
    private LoginEnvType getEnvType() {
        LoginEnvType loginEnvType = LoginEnvType.ONLINE;
        if (Stage.TEST == MilavanInitializer.getInstance(this.application).getStage()) {
            loginEnvType = LoginEnvType.DEV;
        } else if (Stage.PRE == MilavanInitializer.getInstance(this.application).getStage()) {
            loginEnvType = LoginEnvType.PRE;
        }
        return loginEnvType;
    }

    /**
     * The second null check inside the class lock keeps two first callers that race past the outer
     * check from each creating an instance.
     */
    public static MilavanRuntime getInstance() {
        if (sInstance == null) {
            synchronized (MilavanRuntime.class) {
                if (sInstance == null) {
                    sInstance = new MilavanRuntime();
                }
            }
        }
        return sInstance;
    }

    /**
     * Configures the auth SDK for the MILAVAN_B tenant with app key index 0 online and 1 in any
     * other env, passes the same app key and pid from manifest meta-data to both account-info init
     * calls, then starts identity verification in the matching env.
     */
    private void initCNLoginAuthSDK(CnmcEnvEnum cnmcEnv) {
        CnmAliSDKInitInfo cnmAliSDKInitInfo = new CnmAliSDKInitInfo();
        cnmAliSDKInitInfo.setAppKeyIndex(CnmcEnvEnum.ONLINE == cnmcEnv ? 0 : 1);
        cnmAliSDKInitInfo.setContext(getApplication());
        cnmAliSDKInitInfo.setEnvEnum(cnmcEnv);
        cnmAliSDKInitInfo.setTenantEnum(CnmTenantEnum.MILAVAN_B);
        CnmAuthConfig.init(cnmAliSDKInitInfo);
        CnmAlipayInitInfo cnmAlipayInitInfo = new CnmAlipayInitInfo();
        String appKey = DeviceFeatureHelper.getMetaData(getInstance().getApplication(), "cnAlipayAppKey");
        String pid = DeviceFeatureHelper.getMetaData(getInstance().getApplication(), "cnAlipayPid");
        cnmAlipayInitInfo.setAppKey(appKey);
        cnmAlipayInitInfo.setPid(pid);
        cnmAlipayInitInfo.setSignType("RSA2");
        cnmAlipayInitInfo.setTargetId("");
        CnmAuthConfig.initAlipayInfo(cnmAlipayInitInfo);
        CnmAuthConfig.initAlipayInfoForLogin(cnmAlipayInitInfo);
        RPEnv rPEnv = RPEnv.ONLINE;
        // PRE maps to PRE, DEV to DAILY, and ONLINE or any other value to ONLINE; cnmcEnv is never
        // null here because initCNLoginSDK always assigns it.
        if (cnmcEnv.equals(CnmcEnvEnum.PRE)) {
            rPEnv = RPEnv.PRE;
        } else if (cnmcEnv.equals(CnmcEnvEnum.DEV)) {
            rPEnv = RPEnv.DAILY;
        }
        RPVerify.init(getApplication(), rPEnv);
        // Registers the RP bridge class under the name "RP" so pages in the hybrid web container
        // can call it.
        WVPluginManager.registerPlugin("RP", RP.class);
    }

    /**
     * Tests ApplicationInfo.FLAG_DEBUGGABLE (value 2) on the application's info; any exception
     * while reading it leaves the answer false.
     */
    public static boolean isDebugMode() {
        boolean z = false;
        try {
            if ((MilavanApplication.getInstance().getApplicationInfo().flags & 2) != 0) {
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append("Debug模式:").append(z);
        return z;
    }

    /**
     * Logs out the "cainao" request instance, the same id initCNLoginSDK gives the SDK, and clears
     * the shared request headers so later requests carry no old session.
     */
    private void unitMtop(Context context) {
        Mtop.instance("cainao", context, DeviceFeatureHelper.getTtid(context)).logout();
        MtopHeaderUtils.clearMtopHeader();
    }

    /**
     * Called from the receiver on CNM_NOTIFY_AUTO_LOGIN_SUCCESS. Clearing the in-progress flag
     * lets AccountManager start another login later. The event codes used in this class are 0 for
     * login success, 1 for auto-login success, 2 for cancel and 3 for failure.
     */
    public void autoLoginSuccess() {
        AccountManager.getInstance().setLoginInProgress(false);
        updateUserInfo();
        MilavanInitializer.getInstance(getApplication()).bindUserAccs();
        EventBus.getDefault().post(new LoginStatusEvent(1));
        XoneBLM.endBlm("CHAIN_MILAVAN_LOGIN", "NODE_MILAVAN_LOGIN", "BIZ_MILAVAN_AUTO_SUCCESS", null, "NODE_EVENT_SUCCESS_CODE", null);
    }

    /** The login SDK's session id, sent with every request. */
    public String getCnSid() {
        return CnmSessionInfo.getSessionId();
    }

    public Long getCnAccountId() {
        return CnmSessionInfo.getCnAccountId();
    }

    public Long getCnEmployeeId() {
        return CnmSessionInfo.getEmployeeId();
    }

    /**
     * A request was answered "login required" (or a session expiry): logs in again, once at a time.
     */
    public void autoLogin(String api, String retCode) {
        AccountManager.getInstance().onLoginRequired(api, retCode);
    }

    /**
     * Opens the station's sign-in (as the welcome screen does).
     */
    public void login() {
        milavanLogin(false, "", "");
    }

    /**
     * When isRebuild is true, records a FAILED rebuild event before opening the login node. An
     * exception from the SDK's login call is logged together with api and retCode and is not
     * rethrown; login() passes false and empty strings, so its log lines show empty values.
     */
    public void milavanLogin(boolean isRebuild, String api, String retCode) {
        XoneBLM.start("CHAIN_MILAVAN_LOGIN");
        try {
            if (isRebuild) {
                XoneBLM.blmEvent2("CHAIN_MILAVAN_LOGIN", "NODE_MILAVAN_LOGIN_ACCOUNT_REBUILD", "FAILED", null);
            }
            XoneBLM.startBlm("CHAIN_MILAVAN_LOGIN", "NODE_MILAVAN_LOGIN");
            CnmcLogin.login();
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("MTOP_REQUEST", "", "triggerAutoSign retCode: " + retCode + " api: " + api);
        }
    }

    /**
     * Removes the listed preference, key-value and employee entries, blanks userId to "" (not
     * null), resets the dispatcher type to -1 and clears request headers, location caches and
     * offline packages.
     */
    public void clearAllCache(Context context) {
        SharedPreUtils.getInstance(context).removeStorage("cached_phone_br_data");
        SharedPreUtils.getInstance(context).removeStorage("cached_phone_main_fl_data");
        SharedPreUtils.getInstance(context).removeStorage("current_light_bar_check_in_mode");
        KeyValueStore2.getInstance(context).remove("section_grid_6");
        EmployeeCacheReader.remove(context, null, "NOW_EMPLOYY_KEY");
        setUserId("");
        CompanyInfoCache.getInstance(context).clear();
        setTemporaryDispatcherType(-1);
        MtopHeaderUtils.clearMtopHeader();
        LocalCacheUtils.clearLocationCaches(context);
        OfflinePackageManager.reset(getApplication(), true);
    }

    /**
     * Runs as three separate try blocks, so a failure in the first still lets the update cache and
     * the cookies be cleared; inside the first block, an exception skips the steps after it. With
     * z true the logout report is sent first, while the session is still held.
     */
    public void clearUserData(boolean z) {
        try {
            new StringBuilder().append("clearUserData needReport").append(z);
            if (z) {
                requestAccountLogoutReport();
            }
            EdgeBoxManager.getInstance().reset();
            setTemporaryDispatcherType(-1);
            clearAllCache(getApplication());
            StationDeviceUtils.removeAlias(getApplication());
            MilavanInitializer.unbindAccs();
        } catch (Exception e) {
            new StringBuilder().append("clearUserData: ").append(z).append(" e: ").append(e.getMessage());
            e.printStackTrace();
        }
        try {
            AppUpdateUtils.clearCache(getApplication(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Expires each cookie of the host by writing its name with an empty value and a past
            // expiry, then flushes the store to disk. For example "a=1; b=2" splits into "a=1" and
            // " b=2", which become "a=; Expires=…" and "b=; Expires=…" after the name is trimmed.
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie("portal.example");
            if (cookie != null && !cookie.isEmpty()) {
                for (String cookiePair : cookie.split(";")) {
                    cookieManager.setCookie("portal.example", cookiePair.split("=")[0].trim() + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                }
            }
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "accountType" from the session extras. It returns "1" when the extras are null or when
     * the value is not a String, since the ClassCastException is swallowed. A missing key gives
     * null, not "1".
     */
    public String getAccountType() {
        Map<String, Object> ext = CnmSessionInfo.getExt();
        if (ext != null) {
            try {
                return (String) ext.get("accountType");
            } catch (Exception e) {
            }
        }
        return "1";
    }

    public Application getApplication() {
        return MilavanApplication.getInstance();
    }

    /**
     * NoClassDefFoundError is caught so that a helper class that fails to load yields "" instead
     * of crashing the caller.
     */
    public String getDeviceToken() {
        try {
            return StationAndDeviceInfoUtils.getDeviceToken();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getDisplayNick() {
        return this.displayNick;
    }

    /**
     * Reads the cached employee JSON: null or empty gives "1", otherwise it returns the parsed
     * employeeId, which is null when the JSON lacks it. Parse errors are not caught and reach the
     * caller.
     */
    public String getEmployeeId() {
        String employeeJson = EmployeeCacheReader.read(MilavanApplication.getInstance().getApplicationContext(), null, "NOW_EMPLOYY_KEY");
        if (TextUtils.isEmpty(employeeJson)) {
            return "1";
        }
        return JSON.parseObject(employeeJson, CacheEmployyMsgDTO.class).getEmployeeId();
    }

    /**
     * Returns "cn" until switchLoginType has stored another type.
     */
    public String getLoginType(Context context) {
        return SharedPreUtils.getInstance(context).getStorage("station_login_type_cache_key", "cn");
    }

    /**
     * Login with a Taobao account ("tb"): the login screen shows the Taobao login fragments.
     */
    public void changeToTaobaoLogin(Context context) {
        switchLoginType(context, "tb", STaobaoLoginFragment.class, STaobaoMobileFragment.class);
    }

    /**
     * Login with a Milavan account ("cn"), the default.
     */
    public void changeToMilavanLogin(Context context) {
        switchLoginType(context, "cn", LoginAccountPwdFragment.class, LoginMobileCodeFragment.class);
    }

    /**
     * Persists the type first, so getLoginType and isTaobaoLogin agree with the newly installed
     * fragments; registration stays disabled for both types.
     */
    private void switchLoginType(Context context, String loginType, Class<?> loginFragment, Class<?> mobileLoginFragment) {
        SharedPreUtils.getInstance(context).saveStorage("station_login_type_cache_key", loginType);
        LoginAppearanceExtension appearanceExtension = new LoginAppearanceExtension();
        appearanceExtension.setFullyCustomizeLoginFragment(loginFragment);
        appearanceExtension.setFullyCustomizeMobileLoginFragment(mobileLoginFragment);
        appearanceExtension.setNeedRegister(false);
        CnmcConfig.configLoginApprearanceExtensions(appearanceExtension);
        // The open login screen switches to the new fragments at once.
        if (context instanceof UserLoginActivity) {
            ((UserLoginActivity) context).showPasswordLogin();
        }
    }

    /**
     * Whether a valid member session is held.
     */
    public static boolean isLogin() {
        return CnmcLogin.checkSessionValid();
    }

    /**
     * Whether the station logs in with Taobao accounts (login type "tb").
     */
    public boolean isTaobaoLogin() {
        return "tb".equals(getLoginType(getApplication()));
    }

    public void setTaobaoAutoLogin(boolean taobaoAutoLogin) {
        this.taobaoAutoLogin = taobaoAutoLogin;
    }

    public boolean isTaobaoAutoLogin() {
        return this.taobaoAutoLogin;
    }

    public Long getSelectedStationId() {
        return this.selectedStationId;
    }

    public String getSendHomeOrderDetail() {
        return this.sendHomeOrderDetail;
    }

    /**
     * Returns "baqiang" for baqiang builds and "phone" for any other build, following the flag set
     * by setIsBaqiangVersion.
     */
    public String getSourceFrom() {
        if (isBaqiangVersion()) {
            return "baqiang";
        }
        return "phone";
    }

    /**
     * Answers from memory when the station info holds an id. Otherwise it parses
     * StationInfoGet.txt and stores the wrapped station info in the field even when that info is
     * null or has no id, so the next call reads the file again. An empty file, a parse error, a
     * null wrapper or a missing id all give "-1".
     */
    public synchronized String getStationId() {
        StationInfoData stationInfoData = this.stationInfo;
        if (stationInfoData != null && stationInfoData.getStationId() != null) {
            return this.stationInfo.getStationId();
        }
        String readCacheFile = LocalCacheUtils.readCacheFile(getApplication(), "StationInfoGet.txt");
        if (!TextUtils.isEmpty(readCacheFile)) {
            try {
                CnStationInfoData cnStationInfoData = JSON.parseObject(readCacheFile, CnStationInfoData.class);
                if (cnStationInfoData != null) {
                    StationInfoData stationInfoData2 = cnStationInfoData.stationInfoMtopDTO;
                    this.stationInfo = stationInfoData2;
                    if (stationInfoData2 == null || stationInfoData2.getStationId() == null) {
                        TLogWrapper.loge("MilavanRuntime", "", "stationInfo == null or station id is empty: " + readCacheFile);
                    } else {
                        return this.stationInfo.getStationId();
                    }
                } else {
                    TLogWrapper.loge("MilavanRuntime", "", "cnStationInfoData == null: " + readCacheFile);
                }
            } catch (Exception e) {
                TLogWrapper.loge("MilavanRuntime", "", "e: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            TLogWrapper.loge("MilavanRuntime", "", "jsonString is empty");
        }
        return "-1";
    }

    @Nullable
    public synchronized StationInfoData getStationInfo() {
        return this.stationInfo;
    }

    /**
     * The logged-in account's station summary (account name, station name), as the personal page
     * last loaded it; null before that.
     */
    @Nullable
    public PersonalStationBriefness getStationBriefness() {
        return AccountManager.getInstance().getBriefness();
    }

    /**
     * The station's shelf mode; digit mode when no station is set or it names none.
     */
    public synchronized int getShelfMode() {
        // Null station info, a null shelf mode or 0 all give the digit mode's value; for example,
        // shelfModeByProcess 0 falls back to SHELF_DIGIT_MODE rather than returning 0.
        if (stationInfo == null || stationInfo.getShelfModeByProcess() == null || stationInfo.getShelfModeByProcess() == 0) {
            return StationShelfModeConstants.SHELF_DIGIT_MODE.getValue();
        }
        return stationInfo.getShelfModeByProcess();
    }

    public int getTemporaryDispatcherType() {
        return this.temporaryDispatcherType;
    }

    public String getTtid() {
        return DeviceFeatureHelper.getTtid(MilavanApplication.getInstance().getApplicationContext());
    }

    public synchronized String getUserId() {
        return this.userId;
    }

    public synchronized String getUserName() {
        return this.userName;
    }

    public synchronized String getUserPhone() {
        return this.userPhone;
    }

    public String getUtdid() {
        return UTDevice.getUtdid(MilavanApplication.getInstance());
    }

    public String getWaybillDetailsUrl() {
        return this.waybillDetailsUrl;
    }

    public void goToCompanyListPage(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, STSwitchCompanyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The home page receives stationChanged "1" and, under accountLoginReport, the caller's flag.
     */
    public void goToHomePage(Activity activity, boolean z) {
        Bundle bundle = new Bundle();
        bundle.putString("stationChanged", "1");
        bundle.putBoolean("accountLoginReport", z);
        StationPageNavUtils.getInstance().navHomePageWithExtras(activity, bundle);
    }

    /**
     * Maps TEST to DEV, PRE to PRE and any other stage to ONLINE. It installs the "cn" login
     * fragments whatever type is stored; changeToTaobaoLogin swaps them later.
     */
    public void initCNLoginSDK(Stage stage) {
        if (sCNLoginSDKInitialized) {
            return;
        }
        sCNLoginSDKInitialized = true;
        CnmcEnvEnum cnmcEnv;
        if (Stage.TEST == stage) {
            cnmcEnv = CnmcEnvEnum.DEV;
        } else if (Stage.PRE == stage) {
            cnmcEnv = CnmcEnvEnum.PRE;
        } else {
            cnmcEnv = CnmcEnvEnum.ONLINE;
        }

        String ttid = DeviceFeatureHelper.getTtid(getApplication());
        CnmcConfigInfo cnmcConfigInfo = new CnmcConfigInfo();
        cnmcConfigInfo.setContext(getApplication());
        cnmcConfigInfo.setEnvEnum(cnmcEnv);
        cnmcConfigInfo.setTtid(ttid);
        cnmcConfigInfo.setProductVersion(DeviceFeatureHelper.getVersionName(getApplication()));
        CnmAppProvider appProvider = new CnmAppProvider(CnmTenantEnum.MILAVAN_B.getTenantId());
        appProvider.setContext(getApplication());
        appProvider.setSite(CnmTenantEnum.MILAVAN_B.getTenantId());
        cnmcConfigInfo.setAppProvider(appProvider);
        cnmcConfigInfo.setTenant(CnmTenantEnum.MILAVAN_B);
        // This id must match the one unitMtop logs out, or logout would leave the SDK's request
        // session in place.
        cnmcConfigInfo.setCnMtopInstantId("cainao");
        CnmcConfig.init(cnmcConfigInfo);
        LoginAppearanceExtension appearanceExtension = new LoginAppearanceExtension();
        appearanceExtension.setFullyCustomizeLoginFragment(LoginAccountPwdFragment.class);
        appearanceExtension.setFullyCustomizeMobileLoginFragment(LoginMobileCodeFragment.class);
        appearanceExtension.setNeedRegister(false);

        CnmcConfig.configLoginApprearanceExtensions(appearanceExtension);

        /*
         * 注册广播接收
         */
        CnmBroadcastHelper.registerCnmReceiver(getApplication(),
                new BroadcastReceiver() {

                    @Override
                    public void onReceive(final Context context, final Intent intent) {
                        // 根据 intent.getAction() 区分登录 SDK 发出的广播并分别处理
                        final CnmNotificationEnum notificationEnum = CnmNotificationEnum.getByName(intent.getAction());
                        switch (notificationEnum) {
                            // Interactive login: it binds the user's push channel before
                            // refreshing the user info, the reverse of the order in
                            // autoLoginSuccess, and posts event code 0.
                            case CNM_NOTIFY_LOGIN_SUCCESS:
                                // 登录成功
                                AccountManager.getInstance().setLoginInProgress(false);
                                MilavanInitializer.getInstance(getApplication()).bindUserAccs();
                                updateUserInfo();
                                EventBus.getDefault().post(new LoginStatusEvent(0));
                                XoneBLM.endBlm("CHAIN_MILAVAN_LOGIN", "NODE_MILAVAN_LOGIN",
                                        "BIZ_MILAVAN_LOGIN_SUCCESS", null,
                                        "NODE_EVENT_SUCCESS_CODE", null);
                                break;
                            case CNM_NOTIFY_AUTO_LOGIN_SUCCESS:
                                // 自动登录成功
                                autoLoginSuccess();
                                break;

                            case CNM_NOTIFY_LOGIN_FAILED:
                                // 登录失败
                                AccountManager.getInstance().setLoginInProgress(false);

                                EventBus.getDefault().post(new LoginStatusEvent(3));

                                Map<String, Object> params = new HashMap<>();
                                params.put("errorMsg", "CNM_NOTIFY_LOGIN_FAILED");
                                XoneBLM.endBlm("CHAIN_MILAVAN_LOGIN", "NODE_MILAVAN_LOGIN",
                                        null, null,
                                        "FAILED", params);
                                // getStringExtra returns null for an absent extra, so the log can
                                // show "null"; the "" defaults remain only if reading the intent
                                // throws.
                                String errorMessage = "";
                                String errorCode;
                                try {
                                    errorMessage = intent.getStringExtra("errorMessage");
                                    errorCode = intent.getStringExtra("errorCode");
                                } catch (Exception e) {
                                    errorCode = "";
                                }
                                TLogWrapper.loge("LoginStatus", "",
                                        "登录失败广播 errorCode: " + errorCode + " ,errorMessage: " + errorMessage);
                                ToastUtil.show(context, "登录失败");
                                break;
                            case CNM_NOTIFY_LOGIN_CANCEL:
                                // 取消登录
                                AccountManager.getInstance().setLoginInProgress(false);
                                EventBus.getDefault().post(new LoginStatusEvent(2));
                                ToastUtil.show(context, "您已取消登录");
                                TLogWrapper.loge("LoginStatus", "", "您已取消登录");
                                break;
                            // Blanks the user fields and logs out the request instance before
                            // notifying subscribers. The welcome screen needs
                            // FLAG_ACTIVITY_NEW_TASK because it is started from the application
                            // context. Data is then cleared with false, so no logout report is
                            // sent, because the session has already ended.
                            case CNM_NOTIFY_LOGOUT:
                                // 登出
                                try {
                                    ActivityStackManager.getInstance().finishAllActivities("CNM_NOTIFY_LOGOUT");
                                } catch (Exception ignored) {
                                }
                                setUserId("");
                                setUserName("");
                                setUserPhone("");
                                unitMtop(getApplication());
                                EventBus.getDefault().post(new LogoutEvent());
                                // The welcome screen hears the new login's outcome and opens the
                                // home, as at the start.
                                getApplication().startActivity(new Intent(getApplication(), WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                CnmcLogin.login();
                                clearUserData(false);
                                ToastUtil.show(context, "退出登录");
                                TLogWrapper.loge("LoginStatus", "", "您已退出登录");
                                XoneBLM.endBlm("CHAIN_MILAVAN_LOGIN", "NODE_MILAVAN_LOGOUT",
                                        null, null,
                                        "NODE_EVENT_SUCCESS_CODE", null);
                                break;
                            // Ends the session and opens the login screen at once, without the
                            // activity or cache clearing of the logout branch.
                            case CNM_NOTIFY_ACCOUNT_DELETE:
                                // 账号注销
                                CnmcLogin.logout();
                                CnmcLogin.login();
                                break;
                            case CNM_NOTIFY_MOBILE_MODIFY_SUCCESS:
                                // 修改手机号成功
                                ToastUtil.show(context, "修改手机号成功！");
                                break;
                            case CNM_NOTIFY_AVATAR_MODIFY_SUCCESS:
                                // 修改头像成功
                                ToastUtil.show(context, "修改头像成功！");
                                break;
                            default:
                                break;
                        }
                    }

                });

        /*
         * 初始化认证、支付宝及实名核身 SDK
         */
        initCNLoginAuthSDK(cnmcEnv);
    }

    public boolean isBaqiangVersion() {
        return isBaqiangVersion;
    }

    /**
     * partnerVersionClient 0 gives true and any other value gives false; the result is cached in
     * the field for calls made while no station info is present.
     */
    public boolean isBaseClientVersion() {
        if (getStationInfo() != null) {
            boolean z = false;
            if (getStationInfo().getPartnerVersionClient() == 0) {
                z = true;
            }
            isBaseClientVersion = z;
        }
        return isBaseClientVersion;
    }

    /**
     * Same flag test as isDebugMode, but it reads the application field and does not catch
     * exceptions.
     */
    public boolean isDebuggable() {
        return (this.application.getApplicationInfo().flags & 2) != 0;
    }

    /**
     * Each environment check compares getEnvType of the shared instance, so it follows the
     * initializer's stage at the moment of the call.
     */
    public boolean isDevEnv() {
        return getInstance().getEnvType() == LoginEnvType.DEV;
    }

    public boolean isFullScreenPDAVersion() {
        return this.isFullScreenPDAVersion;
    }

    public boolean isNetworkDetectedEnable() {
        return false;
    }

    /**
     * True only for baqiang builds that are not flagged full-screen.
     */
    public boolean isNotFullScreenPDAVersion() {
        return this.isBaqiangVersion && !this.isFullScreenPDAVersion;
    }

    public boolean isOSSUpload() {
        return this.isOSSUpload;
    }

    public boolean isOnlineEnv() {
        return getInstance().getEnvType() == LoginEnvType.ONLINE;
    }

    public boolean isPhone() {
        return !this.isBaqiangVersion;
    }

    public boolean isPreEnv() {
        return getInstance().getEnvType() == LoginEnvType.PRE;
    }

    /**
     * A failure to finish the activities is swallowed so that the logout still happens.
     */
    public void logoutWithClearUserData() {
        try {
            ActivityStackManager.getInstance().finishAllActivities("logoutWithClearUserData");
        } catch (Exception e) {
            new StringBuilder().append("finishAllActivities error: ").append(e.getMessage());
        }
        // Clearing comes first, so the logout report request starts before milavanLogout ends the
        // SDK session.
        clearUserData(true);
        milavanLogout();
    }

    /**
     * Logout from a screen (Taobao sign-in or station sign-in alike): ends the session with the
     * user data cleared, as {@link #logoutWithClearUserData()}.
     */
    public void logout(Context context) {
        logoutWithClearUserData();
    }

    public void milavanLogout(Context context) {
        logoutWithClearUserData();
    }

    /**
     * Does nothing when the activity is null or finishing or the callback is null; otherwise it
     * sends the request with no parameters.
     */
    public void requestAccountCheckPop(Activity activity, RequestCallback<GlobalPopupDTO> callback) {
        if (activity != null && !activity.isFinishing() && callback != null) {
            new AccountCheckPop().request(new HashMap<>(), callback);
        }
    }

    /**
     * confirmLogin is sent only when non-empty. A successful reply with a popup shows a dialog:
     * the "LOGOUT" action logs out, and any other button re-sends the report with that button's
     * redoValue as confirmLogin, which can chain another popup. A failure is only logged.
     */
    public void requestAccountLoginReport(final Activity activity, String confirmLogin) {
        AbstractRequest accountLoginReport = new AccountLoginReport();
        Map map = new HashMap<>();
        if (!TextUtils.isEmpty(confirmLogin)) {
            map.put("confirmLogin", confirmLogin);
        }
        accountLoginReport.request(map, (RequestCallback<AccountLoginReportDTO>) (success, accountLoginReportDTO, responseMap, message) -> {
            if (success) {
                GlobalPopupDTO globalPopupDTO = accountLoginReportDTO.globalPopup;
                if (globalPopupDTO != null) {
                    PopupManager.createPopupDialog(activity, globalPopupDTO,
                            (StationCommonDialog stationCommonDialog, BeanButton beanButton) -> {
                                stationCommonDialog.dismiss();
                                if ("LOGOUT".equals(beanButton.actionType)) {
                                    logoutWithClearUserData();
                                } else {
                                    requestAccountLoginReport(activity, String.valueOf(beanButton.redoValue));
                                }
                            }).show();
                }
            } else {
                TLogWrapper.loge("AccountLoginReport", "", "msg: " + message);
            }
        });
    }

    /**
     * Sent without parameters; the callback ignores the reply, so neither failure nor success is
     * acted upon.
     */
    public void requestAccountLogoutReport() {
        new AccountLogoutReport().request(new HashMap<>(), (success, baseCommonDTO, responseMap, message) -> {
        });
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setDisplayNick(String displayNick) {
        this.displayNick = displayNick;
    }

    public void setIsBaqiangVersion(boolean isBaqiangVersion) {
        this.isBaqiangVersion = isBaqiangVersion;
    }

    public void setIsFullScreenPDAVersion(boolean isFullScreenPDAVersion) {
        this.isFullScreenPDAVersion = isFullScreenPDAVersion;
    }

    public void setOSSUpload(boolean isOSSUpload) {
        this.isOSSUpload = isOSSUpload;
    }

    public void setSelectedStationId(Long selectedStationId) {
        this.selectedStationId = selectedStationId;
    }

    public void setSendHomeOrderDetail(String sendHomeOrderDetail) {
        this.sendHomeOrderDetail = sendHomeOrderDetail;
    }

    /**
     * Stamps the current userId onto the station object. Passing null makes getStationId fall back
     * to the cache file on its next call.
     */
    public synchronized void setStationInfo(@Nullable StationInfoData stationInfoData) {
        this.stationInfo = stationInfoData;
        if (stationInfoData != null) {
            stationInfoData.setUserId(this.userId);
        }
    }

    public void setTemporaryDispatcherType(int temporaryDispatcherType) {
        this.temporaryDispatcherType = temporaryDispatcherType;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void setUserName(String userName) {
        this.userName = userName;
    }

    public synchronized void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setWaybillDetailsUrl(String waybillDetailsUrl) {
        this.waybillDetailsUrl = waybillDetailsUrl;
    }

    /**
     * The package-management page url the home menu config names (code pkg_management).
     */
    public void setPkgManagementUrl(String pkgManagementUrl) {
        // Stored in the static RuntimeGlobals field rather than on this instance, so any code that
        // reads that field sees the same value.
        RuntimeGlobals.pkgManagementUrl = pkgManagementUrl;
    }

    public String getPkgManagementUrl() {
        return RuntimeGlobals.pkgManagementUrl;
    }

    /**
     * With account data it stores the name and the masked phone, and displayNick becomes the nick
     * for account type "2" or the masked phone for any other type. Without data it blanks the name
     * and phone but leaves displayNick unchanged.
     */
    public void updateUserInfo() {
        CnmUserInfoService.queryAccountInfo(responseResult -> {
            CnmAccountInfo data = (CnmAccountInfo) responseResult.getData();
            if (data != null) {
                MilavanRuntime.this.setUserName(data.getName());
                MilavanRuntime.this.setUserPhone(data.getTelephoneWithStar());
                if ("2".equals(MilavanRuntime.this.getAccountType())) {
                    MilavanRuntime.this.setDisplayNick(data.getNick());
                } else {
                    MilavanRuntime.this.setDisplayNick(data.getTelephoneWithStar());
                }
            } else {
                MilavanRuntime.this.setUserName("");
                MilavanRuntime.this.setUserPhone("");
            }
        });
    }
}
