/*
 * Performs the one-time SDK setup and keeps the given config for later lookups. init stores the
 * CnmcConfigInfo first, then copies the tenant category, context and Mtop instance id into Config.
 * It then initializes the login SDK with the environment derived from the stored config, restores
 * the saved session into LoginManager, and wires Mtop remote login and the WindVane JS bridge
 * plugins. The completion flag is set and the init-success broadcast sent only at the end, so
 * isInitCompleted stays false if any earlier step throws.
 */
package com.milavan.cnloginsdk.customer.sdk.config;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmNotificationEnum;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmcEnvEnum;
import com.milavan.cnloginsdk.customer.sdk.jsbridge.CnmSdkPlugin;
import com.milavan.cnloginsdk.customer.sdk.manager.CnmUnitManager;
import com.milavan.cnloginsdk.customer.sdk.manager.HavanaBroadcastHandler;
import com.milavan.cnloginsdk.customer.sdk.manager.LoginManager;
import com.milavan.cnloginsdk.customer.sdk.manager.MtopLoginRemoteImpl;
import com.milavan.cnloginsdk.customer.sdk.manager.UCCImpl;
import com.milavan.cnloginsdk.customer.sdk.utils.CnLoginBroadCast;
import com.milavan.cnloginsdk.customer.x.CnMemberMainThreadUtil;
import com.milavan.cnloginsdk.customer.x.LoginInfoContainer;
import com.milavan.cnloginsdk.customer.x.config.Config;
import com.taobao.android.sns4android.jsbridge.SNSJsbridge;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.membercenter.security.AccountSecurityJSbridge;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * sdk配置
 */
public class CnmcConfig {

    /**
     * Set by init and read by getConfigInfo; it is null until init runs, so callers such as the
     * change-mobile scene depend on init having happened.
     */
    private static CnmcConfigInfo cnmcConfigInfo;

    /**
     * volatile so that a thread polling isInitCompleted sees the flag set by init.
     */
    private static volatile boolean initState = false;

    public static CnmcConfigInfo getConfigInfo() {
        return cnmcConfigInfo;
    }

    public static void init(CnmcConfigInfo cnmcConfigInfo) {


        TLog.loge("cnm_module", "cnm_login", "init|enter"
                + "|context:" + cnmcConfigInfo.getTenant()
                + "|context:" + cnmcConfigInfo.getContext()
                + "|instanceId:" + cnmcConfigInfo.getCnMtopInstantId()
        );
        // Must be stored before getHavanaLoginEnv and addDebugMtopHeader run, since both read this
        // field.
        CnmcConfig.cnmcConfigInfo = cnmcConfigInfo;

        //内部参数配置
        Config.category = cnmcConfigInfo.getTenant().getCategory();
        Config.configUnitApiHandler();
        //init
        CnMemberMainThreadUtil.getInstance();
        Config.context = cnmcConfigInfo.getContext();
        Config.cnMtopInstanceId = cnmcConfigInfo.getCnMtopInstantId();

        //初始化登录SDK
        Login.init(cnmcConfigInfo.getContext(),
                cnmcConfigInfo.getTtid(),
                cnmcConfigInfo.getProductVersion(),
                getHavanaLoginEnv(),
                cnmcConfigInfo.getAppProvider());

        // The local session must be loaded before LoginManager.initLogin reads it from the
        // container.
        LoginInfoContainer.loadLocalSessionInfo();
        LoginManager.getInstance().initLogin(LoginInfoContainer.getSessionInfo());
        CnmUnitManager.getInstance().configAmdcRouteHeader();
        HavanaBroadcastHandler.getInstance();

        //相关配置
        RemoteLogin.setLoginImpl(Mtop.instance(cnmcConfigInfo.getCnMtopInstantId(), cnmcConfigInfo.getContext()), new MtopLoginRemoteImpl());
        // Outside ONLINE, marks requests on both the configured Mtop instance and INNER with an instance header.
        addDebugMtopHeader(cnmcConfigInfo.getEnvEnum());
        MtopWVPluginRegister.register();

        WVPluginManager.registerPlugin("CnMemberSdk", CnmSdkPlugin.class);
        WVPluginManager.registerPlugin("aluAccountSecurityJSbridge", AccountSecurityJSbridge.class);
        WVPluginManager.registerPlugin("aluAuthJSBridge", SNSJsbridge.class);

        TLog.loge("cnm_module", "cnm_login", "init|leave");

        // Set only after every step above completes, just before the success broadcast.
        initState = true;//设置初始化标志位
        CnLoginBroadCast.send(cnmcConfigInfo.getContext(), CnmNotificationEnum.CNM_NOTIFY_INIT_SUCCESS);
    }

    /**
     * Maps CnmcEnvEnum to the login SDK's LoginEnvType; a null config or an unmatched value yields
     * ONLINE.
     */
    private static LoginEnvType getHavanaLoginEnv() {
        if (cnmcConfigInfo == null) {
            return LoginEnvType.ONLINE;
        }
        switch (cnmcConfigInfo.getEnvEnum()) {
            case ONLINE:
                return LoginEnvType.ONLINE;
            case PRE:
                return LoginEnvType.PRE;
            case DEV:
                return LoginEnvType.DEV;
            default:
                return LoginEnvType.ONLINE;
        }
    }

    private static void addDebugMtopHeader(CnmcEnvEnum env) {
        if (env == CnmcEnvEnum.ONLINE) {
            return;
        }
        MtopSetting.setParam(cnmcConfigInfo.getCnMtopInstantId(), "HEADER", "x-cn-instance", "true");
        MtopSetting.setParam("INNER", "HEADER", "x-inner-instance", "true");
    }

    /**
     * 是否初始化完成
     */
    public static boolean isInitCompleted() {
        return initState;
    }

    //<editor-fold desc="extensions">


    /**
     * 设置登录UI表现相关扩展的config
     */
    public static void configLoginApprearanceExtensions(LoginApprearanceExtensions extensions) {
        // A null argument is replaced with default extensions, so the UCC helper is always
        // installed before the extensions reach AliUserLogin.
        if (extensions == null) {
            extensions = new LoginApprearanceExtensions();
        }
        extensions.setUccHelper(UCCImpl.class);
        AliUserLogin.setLoginAppreanceExtions(extensions);
    }
    //</editor-fold>

}
