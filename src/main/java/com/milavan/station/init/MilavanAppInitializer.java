/*
 * Brings up the app's SDKs in a fixed order, driven by one Stage value that selects test,
 * pre-release or online backends. The constructor reads a default stage and a strict-mode flag
 * from string resources. init may replace the stage, then starts analytics and strict mode on an
 * InitAsyncTask while Mtop, login, another SDK and ACCS are set up on the calling thread. Login
 * runs before ACCS because it fills UserSession's user id, which ACCS binds. saveEnv stores a
 * stage that a later init in a debuggable build reads back.
 */
package com.milavan.station.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.milavan.sdk.CNCourierSDK;
import com.milavan.station.MilavanApplication;
import com.milavan.station.R;
import com.milavan.station.UserSession;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.UserDataPreferences;
import com.milavan.station.wireless.accs.AccsAppReceiver;
import com.google.inject.Inject;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.utl.ALog;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.orange.g;
import com.taobao.verify.Verifier;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class MilavanAppInitializer implements AppInitializer {

    private Context context;

    /**
     * Starts from the stage string resource, and init may replace it. Every init method branches
     * on it, so it must be settled before initTask.execute, because initAnalytics reads it on the
     * worker thread.
     */
    private Stage stage;

    private String strictModeFlag;

    /**
     * Non-static inner class. Its constructor overwrites the DefaultTaobaoAppProvider flag values
     * after super(), so Login.init receives these settings.
     */
    class LoginAppProvider extends DefaultTaobaoAppProvider {

        public LoginAppProvider() {
            super();
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            needWindVaneInit = true;
            needSsoV2Login = true;
            needSsoV2LoginUI = true;
            needSsoLogin = false;
            isTaobaoApp = false;
        }
    }

    /**
     * Field-injected. Both init and saveEnv dereference it, so injection must happen before either
     * is called.
     */
    @Inject
    private UserDataPreferences mSharedPreUtils;

    private static MilavanAppInitializer instance;

    public MilavanAppInitializer(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
        stage = Stage.get(this.context.getString(R.string.stage));
        strictModeFlag = this.context.getString(R.string.strict_mode);
    }

    /**
     * Creates the instance lazily under the class lock. The Context from the first call is kept,
     * and later Context arguments are ignored.
     */
    public static synchronized MilavanAppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new MilavanAppInitializer(context);
        }
        return instance;
    }

    @Override
    public void init() {
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(true);

        anet.channel.util.a.b(false);

        try {
            // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE. Only debuggable builds may take
            // the stage from the saved preference; other builds are forced to ONLINE.
            boolean debug = 0 != (context.getApplicationInfo().flags & 2);
            if (debug) {
                String envFlag = mSharedPreUtils.getEnvFlag();
                if (envFlag != null) {
                    stage = Stage.get(envFlag);
                }
            } else {
                stage = Stage.ONLINE;
            }
            // If the resource or saved string matched no stage, stage is null here and getValue
            // throws. The catch logs it, and init carries on with a null stage.
            Log.i("milavan", "stage is:" + stage.getValue());
        } catch (Exception e) {
            Log.e("milavan", "read stage fail", e);
        }
        boolean isStationTtid = AppUtils.isStationTtid(context);

        UserSession.getInstance().setRememberLogin(isStationTtid);

        InitAsyncTask initTask = new InitAsyncTask(this);
        Object[] parmas = new Object[1];
        parmas[0] = new Object();
        initTask.execute(parmas);
        // Runs before initLogin, so the Mtop env mode is switched before initLogin registers
        // session info under the same ttid.
        initMtop();
        //init login
        initLogin();

        CNCourierSDK.instance().init(context, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        initAccs();
    }

    /**
     * Runs on the InitAsyncTask worker thread. The TEST stage turns on UT debug output and turns
     * off its crash handler, then the context, channel and request signing are set for every
     * stage.
     */
    final void initAnalytics() {
        //以下调试时打开，使用UT分析SDK的日志
        if (Stage.TEST == stage) {
            UTAnalytics.getInstance().turnOffCrashHandler();
            UTAnalytics.getInstance().turnOnDebug();
        }

        UTAnalytics.getInstance().setContext(context);
        UTAnalytics.getInstance().setAppApplicationInstance(MilavanApplication.getInstance());

        //设置渠道信息
        UTAnalytics.getInstance().setChannel(AppUtils.getUserAgent(context));

        //设置请求签名
        UTAnalytics.getInstance().setRequestAuthentication(new UTBaseRequestAuthentication(AppUtils.getAppKey(stage), AppUtils.getAppSecret(context)));
    }


    @SuppressLint("NewApi")
    final void configureStrictMode() {
        // Boolean.valueOf is true only for "true" in any letter case. A missing or different
        // resource value leaves StrictMode unchanged.
        Boolean enableStrictMode = Boolean.valueOf(strictModeFlag);
        if (enableStrictMode) {
            StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder();
            threadPolicyBuilder.detectCustomSlowCalls();
            threadPolicyBuilder.detectNetwork().penaltyLog().penaltyFlashScreen();

            StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
            vmPolicyBuilder.detectAll()
                    .penaltyLog();
            StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
    }

    private void initMtop() {
        MtopSetting.setAppKeyIndex(0, 2);

        Mtop.setAppVersion(AppUtils.getAppVersion(context));

        //初始化mtop
        String ttId = AppUtils.getUserAgent(context);
        Mtop mtopInstance = Mtop.instance(context, ttId);
        // A null stage matches no branch, so the env mode is never switched and Mtop keeps its
        // default.
        if (Stage.TEST == stage) {
            mtopInstance.switchEnvMode(EnvModeEnum.TEST);
        } else if (Stage.PRE == stage) {
            mtopInstance.switchEnvMode(EnvModeEnum.PREPARE);
        } else if (Stage.ONLINE == stage) {
            mtopInstance.switchEnvMode(EnvModeEnum.ONLINE);
        }

        // 初始化配置中心
        g.a().a(context);

    }

    private void initLogin() {
        // Starts as ONLINE, so a null stage still gets an env type. Note that the TEST stage maps
        // to DEV.
        LoginEnvType envType = LoginEnvType.ONLINE;
        if (Stage.TEST == stage) {
            envType = LoginEnvType.DEV;
        } else if (Stage.PRE == stage) {
            envType = LoginEnvType.PRE;
        } else if (Stage.ONLINE == stage) {
            envType = LoginEnvType.ONLINE;
        }
        Login.init(context, AppUtils.getUserAgent(context), AppUtils.getAppVersion(context), envType, null, new LoginAppProvider());

        LoginStatus.init(context);
        AliUserLogin.setLoginAppreanceExtions(new LoginAppearanceConfig(this));

        // With a valid session, the user id is copied into UserSession for initAccs to bind, and
        // Mtop receives sid, ecode and user id.
        if (Login.checkSessionValid()) {
            String userId = Login.getUserId();
            UserSession.getInstance().setUserId(userId);
            Mtop.instance(context, AppUtils.getUserAgent(context)).registerSessionInfo(Login.getSid(), Login.getEcode(), Login.getUserId());
        } else {
            // Otherwise a login is started and UserSession's id is left untouched, so initAccs
            // binds whatever value it already held.
            Login.login(false);
        }
    }

    @Override
    public void saveEnv(Stage stage) {
        // init passes this stored string back to Stage.get, but only debuggable builds read it.
        mSharedPreUtils.setEnvFlag(stage.getValue());
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    private void initAccs() {
        MilavanApplication app = MilavanApplication.getInstance();
        // Each stage picks its own ACCS mode. A null stage sets no mode.
        if (Stage.TEST == stage) {
            ACCSManager.setMode(app, 1);
        } else if (Stage.PRE == stage) {
            ACCSManager.setMode(app, 2);
        } else if (Stage.ONLINE == stage) {
            ACCSManager.setMode(app, 3);
        }
        ACCSManager.setLoginInfoImpl(app, new LoginInfoProvider(this));
        ACCSManager.bindApp(app, AppUtils.getAppKey(stage), AppUtils.getUserAgent(app), new AccsAppReceiver());
        // Relies on initLogin having stored the user id earlier in init.
        ACCSManager.bindUser(context, UserSession.getInstance().getUserId());
        ALog.setUseTlog(false);
        anet.channel.util.a.a(false);
    }

}
