/*
 * Holds the process-wide SDK object that sets up the services the courier features use, signs API
 * calls, logs users in and guards navigation to the order screens. The public init methods set
 * only a few flags, such as security mode, SDK type, the courier-app flag, appKey and appSecret.
 * All of them then funnel into initSDKInternal, which builds the key provider, signer, analytics,
 * H5 container, router, storage, HTTP engine, push, config, WindVane and face auth in a fixed
 * order. After init, login hands off to the account service and, on success, runs the optional
 * version and security-rule requests and loads today's location record from the local database.
 * Navigation runs account checks before opening a route and remembers the route so it can be
 * retried. Component getters such as getHttpEngine, getLiteOrm and accountService return null
 * until an init method has run.
 */
package com.milavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.security.rp.RPSDK;
import com.alipay.mobile.context.H5GlobalApplication;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.android.volley.RequestQueue;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.base.Preconditions;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.common.security.AppKeySupplier;
import com.milavan.sdk.common.security.CPAppKeySupplier;
import com.milavan.sdk.common.security.IKeyDataProvider;
import com.milavan.sdk.common.security.SecurityGuardMode;
import com.milavan.sdk.common.security.SecurityGuard_3RD_DataProvider;
import com.milavan.sdk.common.security.SecurityGuard_3RD_Signature;
import com.milavan.sdk.common.security.SecurityGuard_OFF_DataProvider;
import com.milavan.sdk.common.security.SecurityGuard_OFF_Signature;
import com.milavan.sdk.common.security.Signature;
import com.milavan.sdk.common.trace.LocationDayData;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.webview.PushUrlRequest;
import com.milavan.sdk.common.webview.WVRequest;
import com.milavan.sdk.common.webview.plugin.H5EventPlugin;
import com.milavan.sdk.common.webview.plugin.H5JsApiPlugin;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.router.RouterPresenter;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.ConfigManager;
import com.milavan.sdk.user.ErrorEnum;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.OrderChangeListener;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.account.BaseAccountService;
import com.milavan.sdk.user.account.ui.AlipayBindActivity;
import com.milavan.sdk.user.account.ui.DeviceCheckActivity;
import com.milavan.sdk.user.account.ui.MobileBindActivity;
import com.milavan.sdk.user.api.CheckVersionParam;
import com.milavan.sdk.user.api.PreventParam;
import com.milavan.sdk.user.api.SecurityRuleResponse;
import com.milavan.sdk.user.api.VersionDataEntity;
import com.milavan.sdk.user.api.VersionDataResponse;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.log.UploadLogActionListener;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.litesuits.common.data.DataKeeper;
import com.litesuits.go.SmartExecutor;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.Checker;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.uploader.export.UploaderGlobal;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.internal.UTTeamWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.drakeet.library.CrashWoodpecker;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class CourierSDK extends CNCourierSDK {

    private static final String TAG = "CourierSDK";
    /**
     * Analytics and WindVane channel, replaced by setChannel; it starts as "DEFAULT_CHANNEL", and
     * demoInit passes whatever value it currently holds.
     */
    private String channel;
    private String lastNavigateUri;
    /**
     * Set to true only by the baoGuoXiaInit overloads; it selects the analytics key prefix and
     * whether the app version or the SDK version is reported.
     */
    private boolean isCourierAPP;
    private boolean isDebangAPP;
    private boolean debug;

    private String sdkVersion;

    private AccountService accountService;
    private Context context;
    private Toastor toastor;

    private LiteOrm liteOrm;
    private DataKeeper dataKeeper;
    private SmartExecutor sdkExecutor;
    private String appKey;
    private String appSecret;
    private HttpEngine httpEngine;

    /**
     * Starts as ONLINE; changeEnv persists each new value and initSDKWithEnv restores the
     * persisted one, so a choice carries over to later init calls and runs.
     */
    private SDKEnv sdkEnv;

    private OrderChangeListener orderChangeListener;
    private OrderContactContract orderContactContract;
    private ConfigData configData;
    private IKeyDataProvider iKeyDataProvider;

    private String securityRule;
    private LocationDayData todayLocationData;

    private RouterPresenter routerPresenter;

    private static final int NEW_ORDER = 20;
    private static final int ORDER_CANCEL = 21;

    private int activityCount;
    private SDKType sdkType;

    private IAppMessager mAppMessager;

    /**
     * Only initWithKeySecret can turn this off; when it is false, initSDKInternal skips WindVane
     * setup and the Mtop plugin registration.
     */
    private boolean needInitWindvane;

    /**
     * Cleared by both baoGuoXiaInit overloads; when it is false, a successful login skips the
     * version check and the security-rule request.
     */
    private boolean checkSDKUpdate;

    /**
     * Chooses the key provider and signer in initSDKInternal. It is OPEN_3RD by default, the
     * key-and-secret init paths switch it to OFF, and no method here sets it back.
     */
    private SecurityGuardMode securityGuardMode;

    /**
     * Read and changed only inside the synchronized push, pop, finish and clear methods below.
     */
    private ArrayList<Activity> activityList = new ArrayList<Activity>();
    private static CourierSDK instance = null;

    /**
     * Creates the object on the first call; later calls, including the one logged from
     * initSDKBaseComponent, return that same object.
     */
    public static CourierSDK instance() {
        if (instance == null) {
            instance = new CourierSDK();
        }
        return instance;
    }

    /**
     * Returns the application context stored by initSDKInternal, which is null before any init
     * method runs.
     */
    public Context getApplicationContext() {
        return context;
    }

    /**
     * The defaults describe a full SDK (SDKType.All) in OPEN_3RD security mode and the ONLINE
     * environment, with WindVane and update checks on; each init method overwrites what it needs
     * before calling initSDKInternal.
     */
    public CourierSDK() {
        this.sdkEnv = SDKEnv.ONLINE;
        this.channel = "DEFAULT_CHANNEL";
        this.isCourierAPP = false;
        this.isDebangAPP = false;
        this.debug = false;
        this.sdkVersion = "4.1.3.2rd";
        lastNavigateUri = "cp://home";
        activityCount = 0;
        sdkType = SDKType.All;
        needInitWindvane = true;
        checkSDKUpdate = true;
        securityGuardMode = SecurityGuardMode.OPEN_3RD;
    }

    /**
     * Courier-app start with a caller-supplied key source. It keeps the current security mode
     * (OPEN_3RD unless changed earlier), limits the SDK to order taking, turns off update checks
     * and records the messager; the supplier yields appKey inside initSDKInternal, and the env
     * argument is persisted there.
     */
    public void baoGuoXiaInit(Context context, AppKeySupplier appKeySupplier, String channel, SDKEnv env, IAppMessager iAppMessager, boolean isDebug, boolean isDebangAPP) {
        this.debug = isDebug;
        this.sdkType = SDKType.OnlyTaking; //自动设置只支持接单
        this.checkSDKUpdate = false;
        this.isCourierAPP = true;
        this.isDebangAPP = isDebangAPP;
        this.mAppMessager = iAppMessager;
        initSDKInternal(context, env, appKeySupplier, channel);
    }

    /**
     * Works like the supplier overload but switches to security mode OFF, so initSDKInternal
     * builds the key provider from appKey and signs with appSecret; both fields must be assigned
     * before initSDKInternal runs, as they are here.
     */
    public void baoGuoXiaInit(Context context, String appKey, String appSecret, String channel, SDKEnv env, IAppMessager iAppMessager, boolean isDebug, boolean isDebangAPP) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.securityGuardMode = SecurityGuardMode.OFF;
        this.debug = isDebug;
        this.sdkType = SDKType.OnlyTaking; //自动设置只支持接单
        this.checkSDKUpdate = false;
        this.isCourierAPP = true;
        this.isDebangAPP = isDebangAPP;
        this.mAppMessager = iAppMessager;
        initSDKInternal(context, env, new CPAppKeySupplier(context), channel);
    }

    /**
     * Leaves the security mode, SDK type and channel as they are, so with the defaults the 3RD
     * provider is used and the channel is "DEFAULT_CHANNEL" unless setChannel ran earlier.
     */
    public void demoInit(Context context, AppKeySupplier appKeySupplier) {
        this.isCourierAPP = false;
        initSDKInternal(context, null, appKeySupplier, channel);
    }

    @Override
    public void init(Context context, String channel) {
        this.isCourierAPP = false;
        sdkType = SDKType.All;
        AppKeySupplier appKeySupplier = new CPAppKeySupplier(context);
        if (securityGuardMode == SecurityGuardMode.OPEN_3RD || securityGuardMode == SecurityGuardMode.INNER_2RD) {
            iKeyDataProvider = new SecurityGuard_3RD_DataProvider();
            appKey = appKeySupplier.get();
        }
        setChannel(channel);
        initSDKInternal(context, null, appKeySupplier, this.channel);
    }

    @Override
    public void initWithType(Context context, String slaveCpCode, SDKType sdkType) {
        this.sdkType = sdkType;
        this.isCourierAPP = false;
        AppKeySupplier appKeySupplier = new CPAppKeySupplier(context);
        if (securityGuardMode == SecurityGuardMode.OPEN_3RD || securityGuardMode == SecurityGuardMode.INNER_2RD) {
            iKeyDataProvider = new SecurityGuard_3RD_DataProvider();
            appKey = appKeySupplier.get();
        }
        setChannel(slaveCpCode);
        initSDKInternal(context, null, appKeySupplier, this.channel);
    }

    @Override
    public void initWithKeySecret(Context context, String channel, String appkey, String appSecret) {
        initWithKeySecret(context, channel, appkey, appSecret, true);
    }

    @Override
    public void initWithKeySecret(Context context, String channel, String appkey, String appSecret, boolean needInitWindvane) {
        this.isCourierAPP = false;
        this.securityGuardMode = SecurityGuardMode.OFF;
        this.appKey = appkey;
        this.appSecret = appSecret;
        this.needInitWindvane = needInitWindvane;
        setChannel(channel);
        initSDKInternal(context, null, new CPAppKeySupplier(context), this.channel);
    }

    @Override
    public void login(final UserInfo userinfo, final LoginListener listener) {
        if (userinfo == null) {
            listener.onFailure(new LoginError(ErrorEnum.UserInfoMissed));
        } else {
            // When the stored user's id differs from the incoming one, the two template preference
            // entries are reset (the list to "" and the version to "0"), so data stored for the
            // previous user is not reused.
            if (accountService().userInfo() != null) {
                if (!TextUtils.equals(accountService().userInfo().getUserId(), userinfo.getUserId())) {
                    preferences().edit().putString("template_list_info", "").putString("template_version", "0").commit();
                }
            }

            // The channel follows the user's cp code, and analytics receives the new value before
            // the account login starts.
            setChannel(userinfo.getCpCode());
            accountService().login(context, userinfo, new LoginListener() {
                @Override
                public void onSuccess() {
                    // Both requests are skipped on the baoGuoXiaInit paths, where checkSDKUpdate
                    // is false.
                    if (checkSDKUpdate) {
                        checkVersion(userinfo.getCpCode());
                        requestSecurityRule(userinfo.getUserId());
                    }
                    String day = DateTimeUtil.getNowString("yyyy-MM-dd");
                    // Looks up the persisted daily location record for today's "yyyy-MM-dd" day,
                    // this cp code and the session's CN user id; the session must be filled once
                    // login has succeeded.
                    List<LocationDayData> todayData = liteOrm.query(QueryBuilder.create(LocationDayData.class)
                            .where("day=?", new Object[]{day})
                            .whereAnd("cp_code=?", new Object[]{userinfo.getCpCode()})
                            .whereAnd("user_id=?", new Object[]{accountService.session().getCnUserID()}));
                    // Takes the first match. When there is none, a new record whose start time is
                    // now is created and kept in todayLocationData for getTodayLocationData.
                    todayLocationData = Checker.isEmpty(todayData) ? null : todayData.get(0);
                    if (todayLocationData == null) {
                        String now = DateTimeUtil.getNowString("yyyy-MM-dd HH:mm:ss");
                        todayLocationData = new LocationDayData(day, userinfo.getCpCode(), accountService.session().getCnUserID(), now);
                    }

                    //update smsTemplate
                    SmsTemplateCacheHelper.instance().resetData();
                    //messageCenter
                    MessageCenterManager.init(context);

                    //重置routeversion
                    boolean resetRouteVersion = preferences().getBoolean("reset_route_version", false);
                    // When the "reset_route_version" flag is set, the stored route version for
                    // this user is set to 0, under a key such as "u1_route_version" for user id
                    // "u1".
                    if (resetRouteVersion) {
                        preferences().edit().putInt(accountService.userInfo().getUserId() + "_route_version", 0).commit();
                    }

                    listener.onSuccess();
                }

                @Override
                public void onFailure(LoginError error) {
                    listener.onFailure(error);
                }
            });
        }
    }

    /**
     * Runs the version request for the sender cp code as a work chain. The first action unwraps
     * the response to its data entity, the end action shows an update dialog only when needUpdate
     * is true, and failures go to the default API error listener.
     */
    private void checkVersion(final String senderCpCode) {
        Work.make().sub(CourierSDK.instance().getHttpEngine().createAction(new CheckVersionParam(senderCpCode)))
                .next(new Action<TopData<VersionDataResponse>, VersionDataEntity>() {
                    @Override
                    public VersionDataEntity call(TopData<VersionDataResponse> in) {
                        return in.modelData.data;
                    }
                })
                .next(new EndAction<VersionDataEntity>() {
                    @Override
                    public void end(VersionDataEntity versionDataEntity) {
                        // A null entity shows nothing. The bundle records whether the update is
                        // forced, and the dialog receives the download URL with isDownload set.
                        if (versionDataEntity != null && versionDataEntity.needUpdate) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("extra.need.update", true);
                            bundle.putBoolean("extra.need.force.update", versionDataEntity.needForceUpdate);
                            DialogModel dialogModel = new DialogModel();
                            dialogModel.title = CourierSDK.this.context.getString(com.milavan.sdk.user.R.string.sdk_update_tips);
                            dialogModel.msg = versionDataEntity.updateDescription;
                            dialogModel.PositiveButtonText = CourierSDK.this.context.getString(com.milavan.sdk.user.R.string.sdk_update_sure);
                            dialogModel.NegativeButtonText = CourierSDK.this.context.getString(com.milavan.sdk.user.R.string.sdk_update_cancel);
                            dialogModel.url = versionDataEntity.downloadUrl;
                            dialogModel.extraData = bundle;
                            dialogModel.isDownload = true;
                            CNUrls.nav2Dialog(CourierSDK.this.context, dialogModel);
                        }
                    }
                })
                .onError(ApiHandler.defaultErrorListener())
                .flow();
    }

    /**
     * Stores the rule text from the response in securityRule; until a response has arrived,
     * getSecurityRule returns null.
     */
    private void requestSecurityRule(String userId) {
        Work.make().sub(new PreventParam(userId).startAction())
                .sub(new EndAction<TopDataWrap<SecurityRuleResponse>>() {
                    @Override
                    public void end(TopDataWrap<SecurityRuleResponse> securityRuleResponseTopDataWrap) {
                        securityRule = securityRuleResponseTopDataWrap.data.security_rule;
                    }
                })
                .flow();
    }

    @Override
    public void navigateToTakingOrder(Activity activity) {
        checkAndNavigate(activity, "cp://home");
    }

    @Override
    public void navigateToDeliveryOrder(Activity activity) {
        checkAndNavigate(activity, "cp://deliveryorderlist");
    }

    @Override
    public void navigateToDeliveryMap(Activity activity) {
        checkAndNavigate(activity, "cp://deliverymap");
    }

    @Override
    public void navigateToWaitCollect(Activity activity) {
        checkAndNavigate(activity, "cp://statement");
    }

    /**
     * Needs a logged-in user, because userInfo() is read with no null check. The uri is saved
     * first so checkAndNavigateContinue can retry it. The checks run in order and stop at the
     * first failure: a frozen device opens device check, a missing phone opens mobile binding with
     * mobile_change set to false, and a missing Alipay id or identity card opens Alipay binding.
     * The route itself opens only when every check passes.
     */
    private void checkAndNavigate(Activity activity, String uriPath) {
        lastNavigateUri = uriPath;

        if (accountService.userInfo().isDeviceFrozen()) {
            activity.startActivity(new Intent(activity, DeviceCheckActivity.class));
        } else if (Check.isEmpty(accountService.userInfo().getPhone())) {
            Intent intent = new Intent(activity, MobileBindActivity.class);
            intent.putExtra("mobile_change", false);
            activity.startActivity(intent);
        } else if (Check.isEmpty(accountService.userInfo().getAlipayId())) {
            activity.startActivity(new Intent(activity, AlipayBindActivity.class));
        } else if (Check.isEmpty(accountService.userInfo().getIdentityCard())) {
            activity.startActivity(new Intent(activity, AlipayBindActivity.class));
        } else {
            CNUrls.nav2Page(activity, uriPath);
        }
    }

    public void checkAndNavigateContinue(Activity activity) {
        checkAndNavigate(activity, lastNavigateUri);
    }

    @Override
    public void registerOrderChangeListener(OrderChangeListener orderChangeListener) {
        this.orderChangeListener = orderChangeListener;
    }

    @Override
    public void initOrderContact(OrderContactContract contract) {
        orderContactContract = contract;
    }

    @Override
    public void unRegisterOrderChangeListener() {
        this.orderChangeListener = null;
    }

    public OrderContactContract getOrderContactContract() {
        return orderContactContract;
    }

    /**
     * MessageCenterManager is destroyed even when no account service exists, undoing the init that
     * login performs.
     */
    @Override
    public void logout() {
        if (accountService != null) {
            accountService.logout();
        }
        MessageCenterManager.destroy();
    }

    @Override
    public boolean isLogin() {
        return accountService.isLogin() || accountService.userInfo().isDeviceFrozen();
    }

    /**
     * The order of steps matters. The context is stored first because logging and every later step
     * read it. The key provider and signer are chosen before analytics, which reads its secret
     * through the provider. dataKeeper is created in initSDKBaseComponent before changeEnv writes
     * to it. The HTTP engine is built after the environment is resolved, so its base URL matches.
     * The method returns true when it completes, and an unknown security mode throws instead.
     */
    private boolean initSDKInternal(Context context, SDKEnv env, @NonNull AppKeySupplier appKeySupplier, String channel) {
        Preconditions.checkNotNull(appKeySupplier);
        this.context = context.getApplicationContext();
        initCNLog();

        if (debug) {
        }

        // Both 3RD modes read appKey from the supplier and sign through the 3RD signer; OFF uses
        // the appKey and appSecret that the caller assigned beforehand.
        if (securityGuardMode == SecurityGuardMode.OPEN_3RD || securityGuardMode == SecurityGuardMode.INNER_2RD) {
            iKeyDataProvider = new SecurityGuard_3RD_DataProvider();
            appKey = appKeySupplier.get();
            signature = new SecurityGuard_3RD_Signature(context, appKey);
        } else if (securityGuardMode == SecurityGuardMode.OFF) {
            iKeyDataProvider = new SecurityGuard_OFF_DataProvider(appKey);
            signature = new SecurityGuard_OFF_Signature(appSecret);
        } else {
            throw new RuntimeException("安全模式设置错误");
        }

        //初始化usertracker
        initUserTrackerInternal(appKey, channel);
        //初始化nebula
        initNebula();
        //初始化路由
        routerPresenter = new RouterPresenter(context, getSdkVersion());
        routerPresenter.initURLRouterWithLocalRules();

        WeexManager.init(context);
        initSDKBaseComponent(context, appKey);

        // The non-courier init methods pass null here, which leaves sdkEnv at its persisted or
        // default value; the baoGuoXiaInit overloads pass their env, and it is stored for later
        // runs.
        changeEnv(env);

        initSDKWithEnv(context);

        ACCSPushManager.initialize(context);
        // A log upload is asked for by push (messageType 3000).
        ACCSPushManager.registerListener(new UploadLogActionListener(context));

        ConfigManager.initConfigCenter();

        // Only OFF mode initializes SecurityGuardManager here, and a status code of 0 is logged as
        // success.
        if (securityGuardMode == SecurityGuardMode.OFF){
            // 初始化SecurityGuard
            int secStatusCode = SecurityGuardManager.getInitializer().initialize(getApplicationContext());
            if (secStatusCode == 0) {
                Log.i(TAG, "SecurityGuardManager initialize success");
            }
        }

        // Skipped when initWithKeySecret was called with needInitWindvane set to false.
        if (needInitWindvane) {
            initWindvane();
            MtopWVPluginRegister.register();
        }
        // Runs after the environment has been settled, so face auth uses the resolved sdkEnv.
        initFaceAuthSDK(getSdkEnv());

        // On devices below API level 23, the SDK's contact entry is added using the name and
        // number from resources.
        if (Environment.getDeviceSDK() < 23) {
            PhoneCallUtils.addContact(this.context, this.context.getString(com.milavan.sdk.user.R.string.cn_milavan_phone_name), this.context.getString(com.milavan.sdk.user.R.string.cn_milavan_phone_number));
        }

        Toasts.register(context, Gravity.CENTER);

        return true;
    }

    /**
     * Depends on initSDKInternal having already stored the context; logcat output is turned off.
     */
    private void initCNLog() {
        CNLog.init(getApplicationContext(), TAG);
        CNLog.logcatPrinter.setEnable(false);
    }

    /**
     * Each component is created only while it is still null, so a second init call keeps the
     * existing executor, database, data keeper, toaster and account service instead of replacing
     * them.
     */
    private void initSDKBaseComponent(Context context, String channel) {
        if (sdkExecutor == null) {
            sdkExecutor = new SmartExecutor(5, 100);
        }

        if (liteOrm == null) {
            // Uses a single database instance named "courier_data.db", whose debug output follows
            // the debug flag set before this call.
            liteOrm = LiteOrm.newSingleInstance(context, "courier_data.db");
            liteOrm.setDebugged(debug);
        }
        if (dataKeeper == null) {
            dataKeeper = new DataKeeper(context, "courier_data_keeper");
        }
        if (toastor == null) {
            toastor = new Toastor(context);
        }
        if (accountService == null) {
            accountService = new BaseAccountService(context, channel);
            Log.i(TAG, "---------------- Process "
                    + " pid: " + android.os.Process.myPid()
                    + "  uid: " + android.os.Process.myUid()
                    + "  tid: " + android.os.Process.myTid()
                    + "  CourierSDK.instance: " + instance()
            );
        }

        //图片
        if (RequestManager.getRequestQueueNoThrowable() == null) {
            RequestManager.init(context);
            // The memory cache size comes from getMemCacheSize; the disk cache holds 50 MB as PNG
            // at quality 100.
            ImageCacheManager.getInstance().init(CourierSDK.this.context
                    , CourierSDK.this.context.getPackageCodePath()
                    , getMemCacheSize()
                    , DISK_IMAGECACHE_SIZE
                    , DISK_IMAGECACHE_COMPRESS_FORMAT
                    , DISK_IMAGECACHE_QUALITY
                    , ImageCacheManager.CacheType.DISK);

            Log.i(TAG, "RequestManager queue: " + RequestManager.getRequestQueue());
            Log.i(TAG, "ImageCacheManager instance: " + ImageCacheManager.getInstance());
        }
    }

    /**
     * A persisted "sdk_env" replaces the current value; when nothing is stored, sdkEnv stays at
     * the constructor default.
     */
    private void initSDKWithEnv(Context context) {
        SDKEnv env = (SDKEnv) dataKeeper.get("sdk_env");
        if (env != null) {
            sdkEnv = env;
        }

        // The engine is built once, and its signing hook calls getSignByParams, so requests are
        // signed by whichever signer the latest init chose. Later init calls only refresh the
        // appKey and the base URL.
        if (httpEngine == null) {
            httpEngine = new HttpEngine(context, getAppKey());
            httpEngine.httpConfig().setDebugged(debug).setBaseUrl(CNApis.getApiUrl());
            httpEngine.setTopSign(new ITopSign() {
                @Override
                public String sign(TreeMap<String, String> params) {
                    return CourierSDK.this.getSignByParams(params);
                }
            });
        } else {
            httpEngine.setAppKey(getAppKey())
                    .httpConfig()
                    .setBaseUrl(CNApis.getApiUrl());
        }
    }

    public AccountService accountService() {
        return accountService;
    }

    public SimpleLocation getLatestLocation() {
        return LocationManager.getInstance(context).getLatestLocation();
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Upper bound for the memory image cache: 5*1024*1024*2 = 10,485,760 bytes, or 10 MB.
     */
    private static int MEMO_IMAGECACHE_SIZE = 5 * 1024 * 1024 * 2;
    /**
     * The disk image cache gets 50*1024*1024 = 52,428,800 bytes.
     */
    private static int DISK_IMAGECACHE_SIZE = 50 * 1024 * 1024;
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static int DISK_IMAGECACHE_QUALITY = 100;  //PNG is lossless so quality is ignored but must be provided

    /**
     * Uses one eighth of the heap limit, capped at MEMO_IMAGECACHE_SIZE. A 64 MB heap gives
     * 8,388,608 bytes; for a 256 MB heap one eighth is 32 MB, so the cap of 10,485,760 is
     * returned. The int cast cannot overflow, because the value never exceeds the cap.
     */
    private int getMemCacheSize() {
        long memClass = Runtime.getRuntime().maxMemory();
        long cacheSize = memClass / 8;

        if (cacheSize >= MEMO_IMAGECACHE_SIZE) {
            cacheSize = MEMO_IMAGECACHE_SIZE;
        }
        return (int) cacheSize;
    }

    /**
     * Opens the private preferences file named after the package; it needs the context, so it can
     * only be used after init.
     */
    public SharedPreferences preferences() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public RequestQueue requestQueue() {
        return RequestManager.getRequestQueue();
    }

    /**
     * 发起本地广播
     *
     * @param intent 携带的信息
     */
    public void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 注册本地广播
     *
     * @param receiver 接收者
     * @param filter   action 过滤器
     */
    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 取消注册广播
     *
     * @param receiver 接收者
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * The Application cast holds because initSDKInternal replaced the context with the application
     * context. The courier app authenticates with "wdm_" plus its appKey, for example "wdm_12345"
     * for appKey "12345", while any other host uses one fixed key. In both cases the secret comes
     * from iKeyDataProvider, which initSDKInternal must set first.
     */
    private void initUserTrackerInternal(String mkey, final String channel) {
        String msecret;
        if (debug) {
            UTAnalytics.getInstance().turnOffCrashHandler();
            UTAnalytics.getInstance().turnOnDebug();
        }
        UTAnalytics.getInstance().setContext(context);
        UTAnalytics.getInstance().setAppApplicationInstance((Application) context);
        UTAnalytics.getInstance().setChannel(channel);
        String key;
        if (isCourierAPP) {
            key = "wdm_" + mkey;
            msecret = iKeyDataProvider.getExtraData(context, key);
        } else {
            mkey = "wdm_YOUR_APP_KEY";
            key = "wdm_YOUR_APP_KEY";
            msecret = iKeyDataProvider.getExtraData(context, key);
        }
        if (debug) {
            Log.d("wdm", "key: " + mkey);
        }
        UTBaseRequestAuthentication requestAuthentication = new UTBaseRequestAuthentication(mkey, msecret);
        UTAnalytics.getInstance().setRequestAuthentication(requestAuthentication);
        //send current version
        String version = isCourierAPP ? getAppVersion() : getSdkVersion();
        UTAnalytics.getInstance().setAppVersion(version);
        // In debug mode, analytics also turns on real-time debugging with the given endpoint and
        // debug key.
        if (debug) {
            // 打开debug模式
            Map<String, String> config = new HashMap<String, String>();
            config.put("debug_api_url",
                    "http://debug.example/online/UploadRecords.do");
            config.put("debug_key", "milavan_ut_test");
            UTTeamWork.getInstance().turnOnRealTimeDebug(config);
        }
        Log.d(TAG, "init User Tracker success" + ", channel :" + this.channel + " debugMode:" + debug);

    }

    /**
     * WindVane is put in its ONLINE mode here whatever sdkEnv holds. The channel field, as it
     * stands at call time, serves as both ttid and app tag. The two registrations expose WVRequest
     * and PushUrlRequest to pages under the names "WVRequest" and "cncNavigation".
     */
    public void initWindvane() {
        // 设置环境
        WindVaneSDK.setEnvMode(EnvEnum.ONLINE);

        // 初始化
        WVAppParams config = new WVAppParams();
        config.appKey = getAppKey();
        config.ttid = getChannel();
        config.appTag = getChannel();
        config.appVersion = getAppVersion(); // app version
        WindVaneSDK.init(context, config);
        // JsBridge注册
        WVAPI.setup();
        WVPluginManager.registerPlugin("WVRequest",
                WVRequest.class, true);
        WVPluginManager.registerPlugin("cncNavigation",
                PushUrlRequest.class, true);
    }

    /**
     * Only DAILY maps to the daily face-auth environment; pre-online, online and any other value
     * use the online one.
     */
    private void initFaceAuthSDK(SDKEnv sdkEnv) {
        RPSDK.RPSDKEnv rpSdkEnv = RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
        if (sdkEnv.isDaily()) {
            rpSdkEnv = RPSDK.RPSDKEnv.RPSDKEnv_DAILY;
        } else if (sdkEnv.isPreOnline()) {
            rpSdkEnv = RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
        } else if (sdkEnv.isOnline()) {
            rpSdkEnv = RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
        }
        RPSDK.initialize(rpSdkEnv, getApplicationContext());
    }

    /**
     * Reports the account service's login state rather than whether init has completed, and needs
     * an init first.
     */
    public boolean hasInitFinished(){
        return accountService().isLogin();
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    /**
     * JSON stored under "config_data" takes priority; when parsing gives null, the value from
     * setConfigData is returned, which may itself be null.
     */
    public ConfigData getConfigData() {
        ConfigData configData = JSON.parseObject(
                PreferencesUtils.getString("config_data", ""),
                ConfigData.class);
        if (configData == null) {
            configData = this.configData;
        }
        return configData;
    }


    /**
     * Assigned by initSDKInternal according to the security mode, so signing needs an earlier
     * init.
     */
    private Signature signature;

    /**
     * The TreeMap keeps the parameters sorted by key, which gives the signer a stable order.
     */
    public String getSignByParams(TreeMap<String, String> params) {
        return signature.sign(params);
    }

    public boolean isCourierAPP() {
        return isCourierAPP;
    }

    public boolean isDebangAPP() {
        return isDebangAPP;
    }

    public IAppMessager getAppMessager() {
        return mAppMessager;
    }

    /**
     * An empty or null cpCode gives "UNKNOWN". A cpCode equal to "k_bsht" in any case gets "_" and
     * the current appKey appended; for example "K_BSHT" with appKey "12345" gives "K_BSHT_12345".
     * appKey is read at call time, so init and initWithType fill it from the supplier before
     * calling this in the 3RD modes.
     */
    public void setChannel(String cpCode) {
        if (TextUtils.isEmpty(cpCode)) {
            this.channel = "UNKNOWN";
        } else {
            this.channel = cpCode;
        }

        if ("k_bsht".equalsIgnoreCase(cpCode)) {
            this.channel = this.channel + "_" + appKey;
        }
        UTAnalytics.getInstance().setChannel(this.channel);
    }

    /**
     * A null env is ignored. Otherwise the value is stored in dataKeeper, so this needs a finished
     * initSDKBaseComponent, and an HTTP engine that already exists gets its appKey and base URL
     * refreshed.
     */
    public void changeEnv(SDKEnv env) {
        if (env != null) {
            this.sdkEnv = env;
            dataKeeper.put("sdk_env", env);

            if (httpEngine != null) {
                httpEngine.setAppKey(getAppKey())
                        .httpConfig()
                        .setBaseUrl(CNApis.getApiUrl());
            }
        }
    }

    public SmartExecutor getSdkExecutor() {
        return sdkExecutor;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void notifyOrderNumberChanged(int number) {
        if (orderChangeListener != null) {
            orderChangeListener.onDeliveryOrderNumberChange(number);
        }
    }

    public HttpEngine getHttpEngine() {
        return httpEngine;
    }

    /**
     * Uses the toaster created in initSDKBaseComponent, so it needs an earlier init.
     */
    public void toast(String msg) {
        toastor.showToast(msg);
    }

    public boolean isDebug() {
        return debug;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Returns the host app's versionName; if the package lookup throws, sdkVersion is returned
     * instead.
     */
    public String getAppVersion() {
        PackageManager manager = context.getPackageManager();
        if (manager != null) {
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                return info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdkVersion;
    }

    public LocationDayData getTodayLocationData() {
        return todayLocationData;
    }

    public LiteOrm getLiteOrm() {
        return liteOrm;
    }

    /**
     * Every stored daily record whose day differs from today is sent to analytics and then
     * deleted, so only today's record stays in the database. A second run on the same day sends
     * nothing.
     */
    public void onLocationStart() {
        String day = DateTimeUtil.getNowString("yyyy-MM-dd");
        List<LocationDayData> days = liteOrm.query(QueryBuilder.create(LocationDayData.class)
                .where("day!=?", new Object[]{day}));
        uploadToUT(days);
        liteOrm.delete(days);
    }

    /**
     * A null or empty list sends nothing. For each record, an insertion-ordered map of its
     * counters, times, cp code and user id goes both to a custom hit on the home page and to
     * custom event "99804". The text label repeats the counters but leaves out the start and end
     * times.
     */
    private void uploadToUT(List<LocationDayData> datas) {
        if (!Checker.isEmpty(datas)) {
            for (LocationDayData item : datas) {
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("day", item.day);
                map.put("timerCount", item.timerCount + "");
                map.put("locateCount", item.locateCount + "");
                map.put("uploadCount", item.uploadCount + "");
                map.put("startTime", item.startTime);
                map.put("endTime", item.endTime);
                map.put("cpCode", item.cpCode);
                map.put("userId", item.userId);

                StringBuilder sb = new StringBuilder();
                sb.append("update:day=" + item.day).append(",")
                        .append("timerCount=" + item.timerCount).append(",")
                        .append("locateCount=" + item.locateCount).append(",")
                        .append("uploadCount=" + item.uploadCount).append(",")
                        .append("cpCode=" + item.cpCode).append(",")
                        .append("userId=" + item.userId);

                CNStatisticHelper.customHit("Page_CNDTakingSDK_HOME", sb.toString(), map);
                CNStatisticHelper.customEvent("99804", map);
            }
        }
    }

    /**
     * Installs the crash handler only when the stored context is an Application; otherwise the
     * exception is printed and nothing is installed.
     */
    protected void setUncaughtExceptionHandler() {
        Application application;
        try {
            application = (Application) getApplicationContext();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }

        CrashWoodpecker.flyTo(application)
                .withKeys(
                        "milavan",
                        "drakeet"
                );
    }

    public String getChannel() {
        return channel;
    }

    public SDKEnv getSdkEnv() {
        Log.i(TAG, "SDK ---------> sdkEnv:" + sdkEnv);
        return sdkEnv;
    }

    public DataKeeper getDataKeeper() {
        return dataKeeper;
    }

    /**
     * The H5 service must be looked up before the provider and plugins are set, because both
     * helpers read h5Service.
     */
    private void initNebula(){
        H5GlobalApplication.setApplication((Application) context);

        h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
        iniH5AppProvider();
        registerPlugin();
    }

    /**
     * Activities are tracked in push order and duplicates are allowed; pop removes the first
     * matching entry.
     */
    public synchronized void activityPush(Activity activity){
        activityList.add(activity);
    }

    public synchronized void activityPop(Activity activity){
        activityList.remove(activity);
    }

    /**
     * Finishes every tracked activity and then empties the list under the same lock, so no push or
     * pop can interleave.
     */
    public synchronized void finishActivityAll(){
        for(Activity activity : activityList){
            activity.finish();
        }
        activityList.clear();
    }

    public synchronized void clearActivityList(){
        activityList.clear();
    }

    public String getSecurityRule(){
        return securityRule;
    }

    public SDKType getSdkType(){
        return sdkType;
    }

    /**
     * Adds the SDK's event and JS API plugins to the plugin manager of the H5 service found in
     * initNebula.
     */
    private void registerPlugin(){
        h5Service.getPluginManager().register(new H5EventPlugin());
        h5Service.getPluginManager().register(new H5JsApiPlugin());
    }

    /**
     * Registers the provider class below under the H5AppProvider interface name.
     */
    private void iniH5AppProvider(){
        H5BaseAppProviderImpl h5AppProvider = new H5BaseAppProviderImpl();
        h5Service.getProviderManager().setProvider(H5AppProvider.class.getName(), h5AppProvider);
    }

    /**
     * Provider whose setReq override does no work.
     */
    public class H5BaseAppProviderImpl extends H5BaseAppProvider {
        public H5BaseAppProviderImpl() {
        }

        @Override
        public void setReq() {
        }
    }

    /**
     * Assigned by initNebula and null until then.
     */
    private H5Service h5Service;

    public H5Service getH5Service(){
        return h5Service;
    }

    public RouterPresenter getRouterPresenter(){
        return routerPresenter;
    }

    public long getCurrentTimeMillis(){
        return System.currentTimeMillis();
    }

    public IKeyDataProvider getiKeyDataProvider(){
        return iKeyDataProvider;
    }

    /**
     * 初始化arup1 util的环境
     */
    private void initArupload(Context context) {
        UploaderGlobal.g(context);
        int env = 0;
        SDKEnv sdkEnv = getSdkEnv();
        if (sdkEnv == SDKEnv.DAILY) {
            Log.d(TAG, "UploaderGlobal use Daily env");
            UploaderGlobal.e(2, "YOUR_DAILY_APP_KEY");
            env = 2;
        } else if (sdkEnv == SDKEnv.PRE_ONLINE) {
            Log.d(TAG, "UploaderGlobal use Pre env");
            UploaderGlobal.e(0, "YOUR_APP_KEY");
            env = 1;
        } else if (sdkEnv == SDKEnv.ONLINE) {
            Log.d(TAG, "UploaderGlobal use Online env");
            UploaderGlobal.e(0, "YOUR_APP_KEY");
        } else {
            env = 0;
        }

        app.util.UploaderConfig sc = new app.util.UploaderConfig(context);
        sc.setEnvironment(env);
        UploaderGlobal.c(new app.util.UploaderConfigListener(context, sc));
    }

    /**
     * 初始化Mtop的环境
     */
    private void initMtop() {
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(isDebug());
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        MtopSetting.setAppKeyIndex(3, 4);
        Mtop instance = Mtop.instance(getApplicationContext(), "tbrpsdk_android");
        SDKEnv sdkEnv = getSdkEnv();
        if (sdkEnv == SDKEnv.DAILY) {
            Log.d(TAG, "Mtop use Daily env");
            instance.switchEnvMode(EnvModeEnum.TEST);
        } else if (sdkEnv == SDKEnv.PRE_ONLINE) {
            Log.d(TAG, "Mtop use Pre env");
            instance.switchEnvMode(EnvModeEnum.PREPARE);
        } else if (sdkEnv == SDKEnv.ONLINE) {
            Log.d(TAG, "Mtop use Online env");
            instance.switchEnvMode(EnvModeEnum.ONLINE);
        }
    }
}
