/*
 * Brings up the station app's SDK stack: the private constructor reads the build stage and the
 * strict-mode flag from string resources, and init(currentProcess) then settles the stage, maps it
 * into the Mtop environment and starts push, logging, security, images, uploads, network, login,
 * user tracking, both Weex engines, APM and network monitoring, in a fixed order on the calling
 * thread. WindVane, WebView, bridge and API registration, printer logging and crash reporting,
 * plus the joystick SDK, are handed to a high-priority global dispatch queue. mStage is the state
 * most steps share, since it picks app keys and environment indexes, so it is settled before
 * anything else runs. saveEnv stores a stage for the next start.
 */
package com.milavan.station.init;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.UCHASettings;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.util.EnvUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.milavan.btlibrary.STPrintService;
import com.milavan.btlibrary.util.PrintLog;
import com.milavan.cnloginsdk.customer.sdk.manager.MtopLoginRemoteImpl;
import com.milavan.joystick.GtJoystick;
import com.milavan.joystick.IJoystickParams;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.TaobaoIntentService;
import com.milavan.station.checkin.ocr.service.LocalOcrServiceImpl;
import com.milavan.station.common_business.request.component.HeaderImpl;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.upload.SLSSTSPolicyModel;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.operation.DeviceLifecycleManager;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.EdgeWeexImageAdapter;
import com.milavan.minisdk.MiniConfig;
import com.milavan.sdk.CNCourierSDK;
import com.milavan.station.bussiness.account_info.jsapi.STAccountInfoJsApi;
import com.milavan.station.bussiness.station_info.jsapi.STStationInfoJsApi;
import com.milavan.station.bussiness.stockIn.CounterApi;
import com.milavan.station.bussiness.stockIn.DeliveryApi;
import com.milavan.station.bussiness.stockIn.StockInTestApi;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.dialog.DialogApi;
import com.milavan.station.foundation.download.FileDownloadApi;
import com.milavan.station.foundation.epidemic.EpidemicModule;
import com.milavan.station.foundation.sensor.STGpsInfoApi;
import com.milavan.station.foundation.sensor.STPressureApi;
import com.milavan.station.foundation.sensor.STWifiInfoApi;
import com.milavan.station.foundation.share.ShareApi;
import com.milavan.station.foundation.toast.ToastApi;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.jsbridge.AliPayModule;
import com.milavan.station.jsbridge.AudioToastModule;
import com.milavan.station.jsbridge.CNStationMtopWVPlugin;
import com.milavan.station.jsbridge.DeviceInfoModule;
import com.milavan.station.jsbridge.FaceAuthJsApi;
import com.milavan.station.jsbridge.FileUploadModule;
import com.milavan.station.jsbridge.HumanActivitiesModule;
import com.milavan.station.jsbridge.LocalStreamJsApi;
import com.milavan.station.jsbridge.LoginModule;
import com.milavan.station.jsbridge.MPMtopJsApi;
import com.milavan.station.jsbridge.MtopJsApi;
import com.milavan.station.jsbridge.OfflineModule;
import com.milavan.station.jsbridge.OrangeModule;
import com.milavan.station.jsbridge.PermissionModule;
import com.milavan.station.jsbridge.PhoneInfoApi;
import com.milavan.station.jsbridge.STSearchSetModule;
import com.milavan.station.jsbridge.ScanCodeModule;
import com.milavan.station.jsbridge.SendHomeStorageApi;
import com.milavan.station.jsbridge.SpeechRecognizeModule;
import com.milavan.station.jsbridge.StationJsApi;
import com.milavan.station.jsbridge.StationProductGetApi;
import com.milavan.station.jsbridge.VerifyModule;
import com.milavan.station.jsbridge.VideoPlayModule;
import com.milavan.station.jsbridge.WVMapNavigation;
import com.milavan.station.jsbridge.WVNavUrls;
import com.milavan.station.jsbridge.WVSTPrintApi;
import com.milavan.station.jsbridge.WVSensorModule;
import com.milavan.station.jsbridge.WirelessOssApi;
import com.milavan.station.jsbridge.XoneJsApi;
import com.milavan.station.navigation.NavRedirectProcessor;
import com.milavan.station.network.NetworkDiagnoseResultActivity;
import com.milavan.station.phone.weex.MUSModule.MUSAccessibilityModule;
import com.milavan.station.phone.weex.MUSModule.MUSAlipayModule;
import com.milavan.station.phone.weex.MUSModule.MUSBluetoothModule;
import com.milavan.station.phone.weex.MUSModule.MUSCNRecognitionModule;
import com.milavan.station.phone.weex.MUSModule.MUSClipBoardModule;
import com.milavan.station.phone.weex.MUSModule.MUSDeviceModule;
import com.milavan.station.phone.weex.MUSModule.MUSEdgeboxModule;
import com.milavan.station.phone.weex.MUSModule.MUSFaceAuthModule;
import com.milavan.station.phone.weex.MUSModule.MUSGeolocationModule;
import com.milavan.station.phone.weex.MUSModule.MUSKeyValueStorageModule;
import com.milavan.station.phone.weex.MUSModule.MUSKeyboardModule;
import com.milavan.station.phone.weex.MUSModule.MUSLoginModule;
import com.milavan.station.phone.weex.MUSModule.MUSLongConnectionModule;
import com.milavan.station.phone.weex.MUSModule.MUSMDnsModule;
import com.milavan.station.phone.weex.MUSModule.MUSMailCertifyModule;
import com.milavan.station.phone.weex.MUSModule.MUSMapNavigationModule;
import com.milavan.station.phone.weex.MUSModule.MUSNativeCacheMudule;
import com.milavan.station.phone.weex.MUSModule.MUSOCRModule;
import com.milavan.station.phone.weex.MUSModule.MUSOssUploaderModule;
import com.milavan.station.phone.weex.MUSModule.MUSPDAImageReceiverModule;
import com.milavan.station.phone.weex.MUSModule.MUSPDAOCRImageReceiver;
import com.milavan.station.phone.weex.MUSModule.MUSPhotoModule;
import com.milavan.station.phone.weex.MUSModule.MUSPicturePreviewModule;
import com.milavan.station.phone.weex.MUSModule.MUSSLSModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTACCSModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTAudioToastModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTEmployMsg;
import com.milavan.station.phone.weex.MUSModule.MUSSTHybridNavigatorModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTOCRModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTOrangeModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTOssModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTPhoneInfoModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTTLogModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTUTModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTWXLoadingViewModule;
import com.milavan.station.phone.weex.MUSModule.MUSSTXONEModule;
import com.milavan.station.phone.weex.MUSModule.MUSScanModule;
import com.milavan.station.phone.weex.MUSModule.MUSSendHomeModule;
import com.milavan.station.phone.weex.MUSModule.MUSSendHomeStorageModule;
import com.milavan.station.phone.weex.MUSModule.MUSSessionModule;
import com.milavan.station.phone.weex.MUSModule.MUSStationInfoModule;
import com.milavan.station.phone.weex.MUSModule.MUSTimestampModule;
import com.milavan.station.phone.weex.MUSModule.MUSTorchModule;
import com.milavan.station.phone.weex.MUSModule.MUSVirtualMobile;
import com.milavan.station.phone.weex.MUSModule.MUSWXMtopModule;
import com.milavan.station.phone.weex.MUSModule.MUSWeexPhoto;
import com.milavan.station.phone.weex.MUSModule.MUSWeexPicture;
import com.milavan.station.phone.weex.MUSModule.MUSWifiModule;
import com.milavan.station.phone.weex.MUSModule.STMUSHybridDailPhoneAndSMSModule;
import com.milavan.station.phone.weex.MUSModule.WX2MultistationModule;
import com.milavan.station.phone.weex.MUSModule.component.input.WeexPlatformViewInputKeyboard;
import com.milavan.station.phone.weex.MUSModule.component.qrcode.WeexPlatformViewScanner;
import com.milavan.station.phone.weex.adapter.WXHttpAdapter;
import com.milavan.station.phone.weex.adapter.WXUserTrackAdapter;
import com.milavan.station.phone.weex.component.camera.STWXCameraXView;
import com.milavan.station.phone.weex.component.input.WXInputKeyboard;
import com.milavan.station.phone.weex.component.keyboard.STWXKeyboardView;
import com.milavan.station.phone.weex.component.qrcode.STWXZbarScannerView;
import com.milavan.station.phone.weex.component.qrcode.STWXZbarScannerViewNew;
import com.milavan.station.phone.weex.component.qrcode.STWXZbarScannerViewV4;
import com.milavan.station.phone.weex.component.qrcode.STWXZbarScannerViewV5;
import com.milavan.station.phone.weex.module.CNCNavigator;
import com.milavan.station.phone.weex.module.CnMtopAdapterModule;
import com.milavan.station.phone.weex.module.STAccessibilityModule;
import com.milavan.station.phone.weex.module.STAlipayModule;
import com.milavan.station.phone.weex.module.STAudioToastModule;
import com.milavan.station.phone.weex.module.STBadge;
import com.milavan.station.phone.weex.module.STBluetoothModule;
import com.milavan.station.phone.weex.module.STCNRecognitionModule;
import com.milavan.station.phone.weex.module.STGeolocationModule;
import com.milavan.station.phone.weex.module.STHybridNavigatorModule;
import com.milavan.station.phone.weex.module.STMDnsModule;
import com.milavan.station.phone.weex.module.STMailCertifyModule;
import com.milavan.station.phone.weex.module.STNativeCacheMudule;
import com.milavan.station.phone.weex.module.STOCRModule;
import com.milavan.station.phone.weex.module.STOrangeModule;
import com.milavan.station.phone.weex.module.STPhoneInfoModule;
import com.milavan.station.phone.weex.module.STPicturePreviewModule;
import com.milavan.station.phone.weex.module.STScanModule;
import com.milavan.station.phone.weex.module.STSendHomeModule;
import com.milavan.station.phone.weex.module.STSendHomeStorageModule;
import com.milavan.station.phone.weex.module.STStationInfoModule;
import com.milavan.station.phone.weex.module.STTorchModule;
import com.milavan.station.phone.weex.module.STTraceLog;
import com.milavan.station.phone.weex.module.STVirtualMobile;
import com.milavan.station.phone.weex.module.STWXDeviceModule;
import com.milavan.station.phone.weex.module.STWXFaceAuthModule;
import com.milavan.station.phone.weex.module.STWXHybridDailPhoneAndSMSModule;
import com.milavan.station.phone.weex.module.STWXKeyValueStorageModule;
import com.milavan.station.phone.weex.module.STWXKeyboardModule;
import com.milavan.station.phone.weex.module.STWXLoadingView;
import com.milavan.station.phone.weex.module.STWXOssModule;
import com.milavan.station.phone.weex.module.STWXOssUploader;
import com.milavan.station.phone.weex.module.STWXSessionModule;
import com.milavan.station.phone.weex.module.STWXUTModule;
import com.milavan.station.phone.weex.module.STWXValidateModule;
import com.milavan.station.phone.weex.module.STWeexCacheModule;
import com.milavan.station.phone.weex.module.STWeexPhoto;
import com.milavan.station.phone.weex.module.STWeexPicture;
import com.milavan.station.phone.weex.module.STWifiModule;
import com.milavan.station.phone.weex.module.TimestampModule;
import com.milavan.station.phone.weex.module.WXASMModule;
import com.milavan.station.phone.weex.module.WXCNLogModule;
import com.milavan.station.phone.weex.module.WXEdgeboxModule;
import com.milavan.station.phone.weex.module.WXPhotoModule;
import com.milavan.station.phone.weex.module.WXXoneModule;
import com.milavan.station.phone.weex.module.WxEditText;
import com.milavan.station.phone.weex.module.mtop.UAVMtopParamsSetter;
import com.milavan.station.phone.weex.module.mtop.UAVMtopRequest;
import com.milavan.station.phone.weex.module.mtop.WXMtopModule;
import com.milavan.station.phone.weex.view.ProgressLoadingModule;
import com.milavan.station.utils.NotificationUtil;
import com.milavan.station.utils.operation.WengerStationUtils;
import com.milavan.station.wireless.accs.MyAppReceiver;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wenger_apm.XoneNRM;
import com.milavan.wenger_log.XLogInitializer;
import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.adapter.impl.img.ImageLoaderAdapter;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.android.weex_ability.WeexEngine;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.tlog.remote.TLogDiagnose;
import com.taobao.tlog.remote.TLogRemoteMonitor;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.zcache.ZCacheInitTask;
import com.taobao.zcache.api.ZCacheDev;
import com.uc.media.plugins.apollo.CNApolloMediaPlayerFactoryImpl;
import com.uc.webview.export.extension.UCCore;
import com.uploader.export.UploaderGlobal;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.internal.UTTeamWork;

import de.greenrobot.event.EventBus;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.Mtop;

import app.util.AccountManager;
import app.util.ActivityStackManager;
import app.util.AnalyticsReporter;
import app.util.ApiChecker;
import app.util.AppEnvironment2;
import app.util.BridgeRegistor;
import app.util.CompanyInfoCache;
import app.util.ConnectionStateEvent;
import app.util.ContextHolder;
import app.util.DeviceFeatureHelper;
import app.util.HybridModuleRegistry;
import app.util.JoystickParamsHelper;
import app.util.JsExceptionAdapter;
import app.util.LocalOcrServiceDelegate;
import app.util.SlsPolicyProvider;
import app.util.SlsTokenApi;
import app.util.TemplateCache;
import app.util.UnicornTemplateAdapter;
import app.util.UploaderConfig;
import app.util.UploaderConfigListener;
import app.util.WeexApmMonitorAdapter;

/**
 * Singleton application initializer; getInstance creates the one instance, and init does the work,
 * guarded so that a second call on the same instance returns at once.
 */
public class MilavanInitializer
        implements AppInitializer {

    /**
     * Log tag used by the SLS, bridge-registration and ACCS log lines below.
     */
    private static final String TAG = MilavanInitializer.class.getSimpleName();

    /**
     * Application given to the first getInstance call; every init step uses it or its application
     * context.
     */
    private final Application mApplication;
    /**
     * Set to true before any step runs, so a second init call returns at once even if the first
     * one threw part way through.
     */
    private boolean isInitialized = false;
    /**
     * Starts from the stage string resource, but init may replace it. It is read by
     * setEnvModeEnum, initAccs, initAUS, initWindVane, initUsertrack and every app-key lookup, so
     * it must be settled before those run.
     */
    private Stage mStage;
    /**
     * Holds the persisted environment flag. init reads it on debuggable builds and saveEnv writes
     * it.
     */
    private final SharedPreUtils mSharedPreUtils;
    /**
     * Raw resource text. enableStrictMode passes it to Boolean.parseBoolean, so only "true" in any
     * letter case turns strict mode on; null or any other text leaves it off.
     */
    private final String mStrictMode;

    /**
     * Private, so instances come only from getInstance. The stage is resolved from the resource,
     * pushed to StationFoundation and mapped to an Mtop mode right away, so AppEnvironment2 has a
     * mode even before init runs.
     */
    private MilavanInitializer(Application application) {
        this.mApplication = application;
        mSharedPreUtils = SharedPreUtils.getInstance( mApplication.getApplicationContext() );
        mStage = Stage.get( mApplication.getString( R.string.stage ) );
        StationFoundation.getInstance().setStage( mStage );
        mStrictMode = mApplication.getString( R.string.strict_mode );
        // Done here so the Mtop environment matches the resource stage from construction on; init
        // calls it again once the stage may have changed.
        setEnvModeEnum();
    }

    /**
     * Turns on StrictMode only when mStrictMode parses as true. The thread policy flags custom
     * slow calls and network access, logging them and flashing the screen. The VM policy detects
     * every supported violation and only logs.
     */
    private void enableStrictMode(){
        if (Boolean.parseBoolean( mStrictMode )) {
            StrictMode.ThreadPolicy.Builder threadBuilder = new StrictMode.ThreadPolicy.Builder();
            threadBuilder.detectCustomSlowCalls();
            threadBuilder.detectNetwork();
            threadBuilder.penaltyLog();
            threadBuilder.penaltyFlashScreen();

            StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
            vmBuilder.detectAll();
            vmBuilder.penaltyLog();

            // setThreadPolicy covers only the current thread, which is the one running init. The
            // tasks that init later puts on the dispatch queue run without this thread policy.
            StrictMode.setThreadPolicy( threadBuilder.build() );
            StrictMode.setVmPolicy( vmBuilder.build() );
        }
    }

    /**
     * Written only by getInstance. The first Application passed in wins, and later arguments are
     * ignored.
     */
    public static MilavanInitializer sInstance;
    /**
     * Synchronized so that two threads making the first call together still create a single
     * instance.
     */
    public static synchronized MilavanInitializer getInstance(Application application) {
        if ( sInstance == null ) {
            sInstance = new MilavanInitializer( application );
        }
        return sInstance;
    }

    /**
     * As {@link #getInstance(Application)}; the context is the application's own.
     */
    public static MilavanInitializer getInstance(Application application, Context context) {
        // Delegates so that both overloads share the single instance; the context argument is not
        // read.
        return getInstance(application);
    }

    /**
     * Sets up page-load APM: it turns on the shadow visibility algorithm and fragment tracking,
     * gives a set of pages their own visibility threshold, then starts OtherAppApmInitiator with
     * device, app and process identity. It runs on the calling thread of init, after both Weex
     * engines.
     */
    private void initAPM(String currentProcess) {
        long threadId = Thread.currentThread().getId();

        // Static switches on the monitor library. They are set here, ahead of the initiator call
        // at the end of this method.
        DynamicConstants.needShadowAlgorithm = true;
        DynamicConstants.needFragment = true;

        TBAPMConstants.defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;
        // 以下页面单独设置可见比例阈值为0.55
        PageCalculateThreshold.setPageVisiblePercent( "com.milavan.station.checkin.activity.InPackageActivityV2", 0.55f );
        PageCalculateThreshold.setPageVisiblePercent( "com.milavan.station.checkin.fragment.InPackageFragmentV2", 0.55f );
        PageCalculateThreshold.setPageVisiblePercent( "com.milavan.station.weex2.Weex2Activity", 0.55f );
        PageCalculateThreshold.setPageVisiblePercent( "com.milavan.station.weex2.StationWeex2Fragment", 0.55f );
        PageCalculateThreshold.setPageVisiblePercent( "com.milavan.station.phone.saas.StationWxFragment", 0.55f );
        PageCalculateThreshold.setPageVisiblePercent( "com.milavan.station.phone.saas.StationMessageListFragment", 0.55f );
        PageCalculateThreshold.setPageVisiblePercent( "com.milavan.station.phone.personal.PersonalFragment", 0.55f );
        // The threshold keys are plain class-name strings, so a renamed or moved class falls back
        // to the default threshold with no compile error.
        PageCalculateThreshold.setPageVisiblePercent( "com.milavan.station.supersearch.SuperSearchActivity", 0.55f );

        // The device id is the runtime utdid, and the app key is chosen by the current stage. ttid
        // and channel come from two different helpers, DeviceFeatureHelper.getTtid and
        // WengerStationUtils.getTTID. Speed and datahub reporting are switched off.
        Map<String, Object> params = new HashMap<>();
        params.put( "deviceId", MilavanRuntime.getInstance().getUtdid() );
        params.put( "onlineAppKey", DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication ) );
        params.put( "appVersion", DeviceFeatureHelper.getAppVersion( mApplication ) );
        params.put( "process", currentProcess );
        params.put( "ttid", DeviceFeatureHelper.getTtid( mApplication ) );
        params.put( "channel", WengerStationUtils.getTTID(mApplication) );
        params.put( "needApmSpeed", false );
        params.put( "needDatahub", false );

        OtherAppApmInitiator initiator = new OtherAppApmInitiator();
        initiator.init( mApplication, params );
    }

    /**
     * Maps the stage to an uploader environment index: ONLINE gives 0, PRE gives 1, and any other
     * stage gives 2. The stage's app key is registered for that index, and UploaderConfig gets the
     * same index. For example, PRE calls e(1, key) and then setEnvironment(1).
     */
    private void initAUS() {
        // The application is handed to UploaderGlobal before the environment key and the config
        // listener are set.
        UploaderGlobal.g( mApplication );
        int environment;
        if(Stage.ONLINE == mStage) {
            environment = 0;
            String onlineAppKey = DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication );
            UploaderGlobal.e( 0, onlineAppKey );
        } else if(Stage.PRE == mStage) {
            environment = 1;
            String onlineAppKey = DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication );
            UploaderGlobal.e( 1, onlineAppKey );
        } else {
            environment = 2;

            String onlineAppKey = DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication );
            UploaderGlobal.e( 2, onlineAppKey );
        }

        UploaderConfig uploaderConfig = new UploaderConfig( mApplication );
        uploaderConfig.setEnvironment( environment );
        // The listener wraps the config object, so its environment index has to be set before this
        // line.
        UploaderGlobal.c( new UploaderConfigListener( mApplication, uploaderConfig ) );
    }

    /**
     * Enables crash and ANR reporting. It is the last step of the background startup task, so it
     * starts only after WindVane, WebView and bridge setup there. Syslog, radio and event logs and
     * all thread stacks are dumped, ANR catching covers the main thread only, and deduplication is
     * off.
     */
    private void initCrashReport() {
        ReporterConfigure reporterConfigure = new ReporterConfigure();
        reporterConfigure.setEnableDebug( true );
        reporterConfigure.setEnableDumpSysLog( true );
        reporterConfigure.setEnableDumpRadioLog( true );
        reporterConfigure.setEnableDumpEventsLog( true );
        reporterConfigure.setEnableCatchANRException( true );
        reporterConfigure.setEnableANRMainThreadOnly( true );
        reporterConfigure.setEnableDumpAllThread( true );
        reporterConfigure.enableDeduplication = false;

        // The reporter app key takes the form "<stage app key>@android", the same form TLog gets
        // as its appId.
        String motuAppKey = DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication ) + "@" + "android";
        // Any exception from enable is printed and startup goes on without crash reporting.
        try {
            MotuCrashReporter.getInstance().enable( mApplication, motuAppKey, DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication ),
                    DeviceFeatureHelper.getAppVersion( mApplication ), DeviceFeatureHelper.getTtid( mApplication ),
                    MilavanRuntime.getInstance().getUtdid(), reporterConfigure );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts GtJoystick with a params object whose getters read AccountManager,
     * StationAndDeviceInfoUtils and MilavanRuntime at each call. The SDK therefore sees the
     * current login and station, not values captured here. It runs as its own task on the global
     * queue.
     */
    private static void initGtJoystick(Application application) {
        IJoystickParams params = new IJoystickParams() {
            @Override
            public boolean useMilavanMtopInstance() {
                return true;
            }

            @Override
            public boolean requestNetworkWithNewApi() {
                return false;
            }

            @Override
            public String getCnEmployeeId() {
                // A null employee id gives an empty string; otherwise its toString value is
                // returned.
                if (AccountManager.getEmployeeId() == null) {
                    return "";
                }
                return AccountManager.getEmployeeId().toString();
            }

            @Override
            public String getCnOrgCode() {
                // The org code comes from JoystickParamsHelper, which gets this params object.
                return JoystickParamsHelper.getOrgCode(this);
            }

            @Override
            public void onDepartureEnabled() {
                // Departure handling is left to JoystickParamsHelper, which gets this params
                // object.
                JoystickParamsHelper.handleDeparture(this);

            }

            @Override
            public String getCnStationId() {
                return StationAndDeviceInfoUtils.getInstance().getStationId();
            }

            @Override
            public Map<String, String> getLogDetail() {
                // Fixed source tag "station" plus the current station id.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("source", "station");
                hashMap.put("staId", StationAndDeviceInfoUtils.getInstance().getStationId());
                return hashMap;
            }

            @Override
            public Map<String, String> getLogParams() {
                Map<String, String> hashMap = new HashMap<>();
                // employeeId is left out when it is null or 0. The orgCode key here carries the
                // station id, unlike getCnOrgCode, which asks JoystickParamsHelper.
                if (AccountManager.getEmployeeId() != null && AccountManager.getEmployeeId() != 0) {
                    hashMap.put("employeeId", AccountManager.getEmployeeId().toString());
                }
                hashMap.put("orgCode", StationAndDeviceInfoUtils.getInstance().getStationId());
                hashMap.put("orgName", StationAndDeviceInfoUtils.getInstance().getStationName());
                hashMap.put("userName", MilavanRuntime.getInstance().getUserName());
                hashMap.put("phoneNum", MilavanRuntime.getInstance().getUserPhone());
                return hashMap;
            }

            @Override
            public void mtopRequest(String apiName, MethodEnum method, Map<String, String> params, IRemoteBaseListener listener) {
                // Every call builds a new header and request. apiName reaches the request through
                // UAVMtopParamsSetter, while method, params and listener go straight to request,
                // so results arrive only through the listener.
                HeaderImpl header = new HeaderImpl();
                UAVMtopRequest mtopRequest = new UAVMtopRequest(false, header, new UAVMtopParamsSetter(apiName));
                mtopRequest.request(method, params, listener);
            }

            @Override
            public Map getMockTestMap() {
                return JoystickParamsHelper.getMockTestMap(this);
            }

            // Constant answers: use the app's own Mtop instance, keep the older network API, and
            // leave gear settings off.
            @Override
            public boolean gearSettingEnable() {
                return false;
            }
        };
        GtJoystick.init(application, params);
    }


    /**
     * Registers the WindVane JS bridge plugins; the string is the name page scripts call.
     * initWindVane calls this after WVAPI.setup and MtopWVPluginRegister.register.
     */
    private void initJsbridge() {
        WVPluginManager.registerPlugin( "WVNavUrls", WVNavUrls.class );
        WVPluginManager.registerPlugin( "MtopJsApi", MtopJsApi.class );
        WVPluginManager.registerPlugin( "StationJsApi", StationJsApi.class );
        WVPluginManager.registerPlugin( "ScanCodeModule", ScanCodeModule.class );
        WVPluginManager.registerPlugin( "StationProductGetApi", StationProductGetApi.class );
        WVPluginManager.registerPlugin( "FaceAuthJsApi", FaceAuthJsApi.class );//人脸
        WVPluginManager.registerPlugin( "VideoPlayModule", VideoPlayModule.class );
        WVPluginManager.registerPlugin( "HumanActivitiesModule", HumanActivitiesModule.class );
        WVPluginManager.registerPlugin( "OfflineModule", OfflineModule.class );
        WVPluginManager.registerPlugin( "DeviceInfoModule", DeviceInfoModule.class );
        WVPluginManager.registerPlugin( "LocalStreamJsApi", LocalStreamJsApi.class );
        WVPluginManager.registerPlugin( "VerifyModule", VerifyModule.class );
        WVPluginManager.registerPlugin( "XoneJsApi", XoneJsApi.class );
        WVPluginManager.registerPlugin( "LoginModule", LoginModule.class );
        WVPluginManager.registerPlugin( "AliPayModule", AliPayModule.class );
        WVPluginManager.registerPlugin( "SendHomeStorageApi", SendHomeStorageApi.class );
        WVPluginManager.registerPlugin( "WirelessOssApi", WirelessOssApi.class );
        // The JS-visible name "MtopWVPlugin" is bound to the station's CNStationMtopWVPlugin
        // class.
        WVPluginManager.registerPlugin( "MtopWVPlugin", CNStationMtopWVPlugin.class );
        WVPluginManager.registerPlugin( "STPrintApi", WVSTPrintApi.class );
        WVPluginManager.registerPlugin( "orangeModule", OrangeModule.class );
        // Here and for STSearchSetModule and EpidemicModule the name comes from the class's TAG
        // constant, so changing that constant changes the name pages must use.
        WVPluginManager.registerPlugin( WVSensorModule.TAG, WVSensorModule.class );
        WVPluginManager.registerPlugin( "phoneInfo", PhoneInfoApi.class );
        WVPluginManager.registerPlugin( "SpeechRecognizeModule", SpeechRecognizeModule.class );
        WVPluginManager.registerPlugin( "audioToast", AudioToastModule.class );
        WVPluginManager.registerPlugin( STSearchSetModule.TAG, STSearchSetModule.class );
        WVPluginManager.registerPlugin( "FileUploadModule", FileUploadModule.class );
        WVPluginManager.registerPlugin( "SystemPermissionModule", PermissionModule.class );
        WVPluginManager.registerPlugin( "WVMapNavigation", WVMapNavigation.class );
        WVPluginManager.registerPlugin( EpidemicModule.TAG, EpidemicModule.class );
    }

    /**
     * Configures mtop SDK logging: output is not routed to TLog, printing is on, and the enable
     * level is NoneEnable. It runs right after initAccs, ahead of the TLog setup.
     */
    private void initLogs() {
        TBSdkLog.setTLogEnabled( false );
        TBSdkLog.setPrintLog( true );
        TBSdkLog.setLogEnable( TBSdkLog.LogEnable.NoneEnable );
    }

    /**
     * Registers ImageLoaderAdapter as the IImageAdapter implementation with the isAdapterUrl
     * option set to true.
     */
    private void initPic() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("isAdapterUrl", true);
        AdapterManager.getInstance().registerAdapter(mApplication, IImageAdapter.class, ImageLoaderAdapter.class, paramsMap);
    }

    /**
     * Routes the printer library's log calls to TLogWrapper under the module name "STPrint". It
     * runs inside the background startup task.
     */
    private void initPrintLogProxy() {
        STPrintService.getService().setLogProxy( new PrintLog.LogProxy() {

            @Override
            public void d(String s, String s1) {
                TLogWrapper.logd( "STPrint", s, s1 );
            }

            @Override
            public void e(String s, String s1) {
                // The two-argument error overload also reports a printer-failure event to XoneBLM,
                // carrying the tag and message.
                TLogWrapper.loge( "STPrint", s, s1 );
                HashMap<String, Object> params = new HashMap<>();
                params.put( "tag", s );
                params.put( "msg", s1 );
                XoneBLM.at( "CHAIN_PRINTER_ERROR", "NODE_PRINTER_ERROR", "FAILED",params);
            }

            @Override
            public void i(String s, String s1) {
                TLogWrapper.logi( "STPrint", s, s1 );
            }

            // The debuggable flag comes from the application info of the captured application.
            @Override
            public boolean isDebuggable() {
                // This reads the manifest's debuggable flag, not MilavanRuntime.isDebuggable().
                return ( mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0;
            }

            @Override
            public void v(String s, String s1) {
                TLogWrapper.logv( "STPrint", s, s1 );
            }

            @Override
            public void w(String s, String s1) {
                TLogWrapper.logw( "STPrint", s, s1 );
            }

            @Override
            public void e(String s, String s1, Throwable throwable) {
                // The three-argument overload logs only the tag and message; the throwable is not
                // passed on and no XoneBLM event is sent.
                TLogWrapper.loge( "STPrint", s, s1 );
            }
        } );

    }

    /**
     * Starts the SLS reporter and gives it a credentials provider. Any exception from setup is
     * swallowed, so a failed SLS setup never stops init.
     */
    private void initSLS() {
        try {
            AnalyticsReporter analyticsReporter = AnalyticsReporter.getInstance();
            analyticsReporter.init( mApplication );
            SlsPolicyProvider slsPolicyProvider = SlsTokenApi.getInstance();
            // The reporter calls this lambda when it needs credentials. Each call asks the token
            // API for the "terminal-iot-operation-log" policy, and the lambda itself keeps no
            // cache.
            analyticsReporter.setCredentialsProvider( () -> {
                try{
                    SLSSTSPolicyModel response = slsPolicyProvider.getSlsPolicy( "terminal-iot-operation-log" );
                    if(response != null) {
                        // The access key id, secret, security token and expiration are copied from
                        // the policy response into the reporter's own Credentials type.
                        return new AnalyticsReporter.Credentials( response.getAccessKeyId(), response.getAccessKeySecret(),
                                response.getSecurityToken(), response.getExpiration() );
                    } else {
                        TLogWrapper.loge(TAG, "SLS getFederationToken", "请求失败");
                    }
                } catch(Exception e) {
                    // 获取凭证失败时返回 null
                }
                // Reached when the response is null, which is logged, or when the request threw,
                // which is silent; the reporter then gets null.
                return null;
            } );

        } catch(Exception e) {
            // 忽略 SLS 初始化异常
        }
    }

    /**
     * Starts the security guard SDK. It runs after the context holders are set and before strict
     * mode, the image adapter and TLog. A failure is printed and init goes on.
     */
    private void initSecurityGuard() {
        try {
            // SDK初始化
            SecurityGuardManager.getInitializer().initialize( mApplication );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds TLog at level I, writing under "logs", and caps the log size at 25 * 1024 * 1024 =
     * 26,214,400 bytes with a buffer size of 600. init() comes first; the key change, the
     * remote-debug fields, the monitor, the uploader, the message sender and diagnose setup are
     * all applied to the started instance afterward.
     */
    private void initTLog() {
        TLogInitializer.getInstance()
                .builder( mApplication, LogLevel.I, "logs", "com.milavan.station", DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication ),
                        DeviceFeatureHelper.getAppVersion( mApplication.getApplicationContext() ) )
                .setApplication( mApplication )
                .setSecurityKey( "com.milavan.station" )
                .setUtdid( MilavanRuntime.getInstance().getUtdid() )
                .setAppId( DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication ) + "@android" )
                .setProcessName( "com.milavan.station" )
                .setPackageName( "com.milavan.station" )
                .setLogMaxSize( 25 * 1024 * 1024 )
                .setBufferSize( 600 )
                .init();

        // 更换rsa公钥
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsNTbgAWO5SDNk84FK7T1AfW/cptuIcHIUNQtT6dihY++q/vrW6++UXKJxEhqQljveq2ErCAIoT7yM1dc11eq/ESKTkMx9PbCEmHxYStROJyhqzW9+cr+JqPXwzU6BSt218zHHuy0pnpVqF5kKVXe7Jffn++c5R8yJav4Egovf9QIDAQAB";
        TLogInitializer.getInstance().changeRsaPublishKey(publicKey);

        // 设置remote debug参数
        TLogInitializer.getInstance().accsServiceId ="ha-remote-debug";
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";

        // TLog观察者
        TLogRemoteMonitor logMonitor = new TLogRemoteMonitor();
        // The monitor is given the application before it is handed to TLog.
        logMonitor.init(mApplication);
        TLogInitializer.getInstance().settLogMonitor(logMonitor);

        // 日志上传
        TLogUploader logUploader = new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(logUploader);

        // 远程诊断命令回传
        TLogMessage message = new TLogMessage();
        TLogInitializer.getInstance().setMessageSender(message);
        // 初始化远程诊断命令
        TLogDiagnose.init();
    }

    /**
     * 通过反射初始化 TMDisguiser，失败时返回 false
     */
    public static boolean initTMDisguiser(Application application) {
        // Starts as true and is cleared only in the catch.
        boolean bool = true;

        try {
            // The class is looked up by name through this class's loader, so there is no
            // compile-time link to it. A missing class, a missing init(Application) method or an
            // exception inside init all land in the catch and give false. init ignores the result.
            Class tmClass = MilavanInitializer.class.getClassLoader().loadClass( "com.tmall.wireless.disguiser.TMDisguiser" );
            Method method = tmClass.getDeclaredMethod( "init", Application.class );
            method.invoke( tmClass, application );
        } catch (Exception e) {
            bool = false;
        }
        return bool;
    }

    /**
     * Starts the Weex 1 engine with the image, user-track and HTTP adapters, then registers native
     * modules and components under the names templates use. Everything sits in one try, so an
     * exception at any line skips every registration after it, and it is only printed.
     */
    private void initWeex() {
        try {
            WXSDKEngine.initialize(mApplication, new InitConfig.Builder()
                    .setImgAdapter(new EdgeWeexImageAdapter())
                    .setUtAdapter(new WXUserTrackAdapter())
                    .setHttpAdapter(new WXHttpAdapter())
                    .build());
            //实例weex的模块
            WXSDKEngine.registerModule("CNHybridPageNavigation", STHybridNavigatorModule.class);
            WXSDKEngine.registerModule("CNStationMtop", WXMtopModule.class);
            WXSDKEngine.registerModule("STScanModule", STScanModule.class);
            WXSDKEngine.registerModule("STLocation", STGeolocationModule.class);
            WXSDKEngine.registerModule("tel", STWXHybridDailPhoneAndSMSModule.class);
            WXSDKEngine.registerModule("session", STWXSessionModule.class);
            WXSDKEngine.registerModule("alipay", STAlipayModule.class);
            WXSDKEngine.registerModule("torch", STTorchModule.class);
            WXSDKEngine.registerModule("photo", STWeexPhoto.class);
            WXSDKEngine.registerModule("picture", STWeexPicture.class);
            WXSDKEngine.registerModule("ocr", STOCRModule.class);
            WXSDKEngine.registerModule("STFaceAuth", STWXFaceAuthModule.class);
            WXSDKEngine.registerModule("audioToast", STAudioToastModule.class);
            WXSDKEngine.registerModule("keyboard", STWXKeyboardModule.class);
            WXSDKEngine.registerModule("cache", STNativeCacheMudule.class);
            WXSDKEngine.registerModule("phoneInfo", STPhoneInfoModule.class);
            WXSDKEngine.registerModule("STStationInfoModule", STStationInfoModule.class);
            WXSDKEngine.registerModule("badge", STBadge.class);
            WXSDKEngine.registerModule("STMailCertifyModule", STMailCertifyModule.class);
            WXSDKEngine.registerModule("STBluetoothModule", STBluetoothModule.class);
            WXSDKEngine.registerModule("STWifiModule", STWifiModule.class);
            WXSDKEngine.registerModule("ut", STWXUTModule.class);
            WXSDKEngine.registerModule("progressModule", ProgressLoadingModule.class);
            WXSDKEngine.registerModule("STCNRecognitionModule", STCNRecognitionModule.class);
            // Components go to a separate registration call from the modules around them.
            WXSDKEngine.registerComponent("wxedit", WxEditText.class);
            // 键盘、扫码组件
            WXSDKEngine.registerComponent("barcode-scanner", STWXZbarScannerView.class);
            // Both "barcode-scanner-v3" and "barcode-scanner-v4" resolve to STWXZbarScannerViewV4,
            // while STWXZbarScannerView keeps the plain name.
            WXSDKEngine.registerComponent("barcode-scanner-v3", STWXZbarScannerViewV4.class);
            WXSDKEngine.registerComponent("barcode-scanner-v4", STWXZbarScannerViewV4.class);
            WXSDKEngine.registerComponent("barcode-scanner-v5", STWXZbarScannerViewV5.class);
            WXSDKEngine.registerComponent("STWXCameraXView", STWXCameraXView.class);
            WXSDKEngine.registerComponent("st-input", WXInputKeyboard.class);
            // "keyboard" is also a module name above; Weex keeps modules and components in
            // separate tables, so the two do not collide.
            WXSDKEngine.registerComponent("keyboard", STWXKeyboardView.class);
            WXSDKEngine.registerModule("STDevice", STWXDeviceModule.class);
            WXSDKEngine.registerModule("stKVStorage", STWXKeyValueStorageModule.class);
            WXSDKEngine.registerModule("STAccessibility", STAccessibilityModule.class);
            WXSDKEngine.registerModule("ossUploader", STWXOssUploader.class);
            WXSDKEngine.registerModule("CNCNavigator", CNCNavigator.class);
            WXSDKEngine.registerModule("CNCLoadingView", STWXLoadingView.class);
            WXSDKEngine.registerModule("tracelog", STTraceLog.class);
            WXSDKEngine.registerModule("edgeService", WXEdgeboxModule.class);
            WXSDKEngine.registerModule("cnLog", WXCNLogModule.class);
            WXSDKEngine.registerModule("photoDisplay", WXPhotoModule.class);
            WXSDKEngine.registerModule("xone", WXXoneModule.class);
            WXSDKEngine.registerModule("mDns", STMDnsModule.class);
            WXSDKEngine.registerModule("STVirtualMobile", STVirtualMobile.class);
            WXSDKEngine.registerModule("STSendHomeStorageModule", STSendHomeStorageModule.class);
            WXSDKEngine.registerModule("TimestampModule", TimestampModule.class);

            WXSDKEngine.registerModule("STPicturePreviewModule", STPicturePreviewModule.class);
            WXSDKEngine.registerModule("STOssModule", STWXOssModule.class);
            WXSDKEngine.registerModule("STSendHomeModule", STSendHomeModule.class);

            WXSDKEngine.registerModule("orange", STOrangeModule.class);
            WXSDKEngine.registerModule("validate", STWXValidateModule.class);
            WXSDKEngine.registerModule("STWeexCacheModule", STWeexCacheModule.class);
            WXSDKEngine.registerModule("CnMtopAdapterModule", CnMtopAdapterModule.class);
            WXSDKEngine.registerModule("WXASMModule", WXASMModule.class);
            // The "-new" scanner is registered last, after all modules.
            WXSDKEngine.registerComponent("barcode-scanner-new", STWXZbarScannerViewNew.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the Weex 2 engine. The debug flag comes from MilavanRuntime, the user agent is the
     * app tag, a new WeexApmMonitorAdapter is made for each apiName, and JS exceptions go to
     * JsExceptionAdapter. It then sets up the Unicorn JNI layer and registers MUS modules and
     * platform views.
     */
    private void initWeex2() {
        WeexEngine.Config config = WeexEngine.Config.create()
                .debug(MilavanRuntime.getInstance().isDebuggable())
                .userAgent(DeviceFeatureHelper.getAppTag())
                .weex2ApmAdapter(apiName -> new WeexApmMonitorAdapter())
                .jsExceptionAdapter(new JsExceptionAdapter())
                .build();
        // The engine is started with this config before any MUSEngine registration below.
        WeexEngine.getInstance().init(mApplication, config);

        // The callback installs the template adapter only when the native library has loaded and
        // no adapter has been set yet. If the library failed to load, templates get no adapter,
        // and a later callback never replaces an existing one.
        UnicornAdapterJNI.instance().init(mApplication, () -> {
            if (UnicornAdapterJNI.instance().libraryLoaded() && TemplateCache.getInstance().getAdapter() == null) {
                TemplateCache.getInstance().setAdapter(new UnicornTemplateAdapter(mApplication));
            }
        });

        //实例weex的模块
        MUSEngine.registerModule("phoneInfo", MUSSTPhoneInfoModule.class);
        MUSEngine.registerModule("orange", MUSSTOrangeModule.class);
        MUSEngine.registerModule("EmployMsg", MUSSTEmployMsg.class);
        MUSEngine.registerModule("ut", MUSSTUTModule.class);
        MUSEngine.registerModule("xone", MUSSTXONEModule.class);
        MUSEngine.registerModule("CNStationMtop", MUSWXMtopModule.class);
        MUSEngine.registerModule("CNCLoadingView", MUSSTWXLoadingViewModule.class);
        MUSEngine.registerModule("audioToast", MUSSTAudioToastModule.class);
        MUSEngine.registerModule("STOssModule", MUSSTOssModule.class);
        MUSEngine.registerModule("phone", STMUSHybridDailPhoneAndSMSModule.class);
        MUSEngine.registerModule("CNHybridPageNavigation", MUSSTHybridNavigatorModule.class);
        MUSEngine.registerModule("pdaImgReceiver", MUSPDAOCRImageReceiver.class);
        MUSEngine.registerModule("ACCSReceiver", MUSSTACCSModule.class);
        MUSEngine.registerModule("photoDisplay", MUSPhotoModule.class);
        MUSEngine.registerModule("tlog", MUSSTTLogModule.class);
        MUSEngine.registerModule("clipboard", MUSClipBoardModule.class);
        MUSEngine.registerModule("alipay", MUSAlipayModule.class);
        MUSEngine.registerModule("STCNRecognitionModule", MUSCNRecognitionModule.class);
        MUSEngine.registerModule("STLocation", MUSGeolocationModule.class);
        MUSEngine.registerModule("mDns", MUSMDnsModule.class);
        MUSEngine.registerModule("STBluetoothModule", MUSBluetoothModule.class);
        MUSEngine.registerModule("STMailCertifyModule", MUSMailCertifyModule.class);
        MUSEngine.registerModule("edgeService", MUSEdgeboxModule.class);
        MUSEngine.registerModule("STFaceAuth", MUSFaceAuthModule.class);
        MUSEngine.registerModule("stDevice", MUSDeviceModule.class);
        MUSEngine.registerModule("keyboard", MUSKeyboardModule.class);
        MUSEngine.registerModule("cache", MUSNativeCacheMudule.class);
        MUSEngine.registerModule("ocr", MUSOCRModule.class);
        MUSEngine.registerModule("ossUploader", MUSOssUploaderModule.class);
        MUSEngine.registerModule("STPicturePreviewModule", MUSPicturePreviewModule.class);
        MUSEngine.registerModule("STScanModule", MUSScanModule.class);
        MUSEngine.registerModule("STSendHomeModule", MUSSendHomeModule.class);
        MUSEngine.registerModule("STSendHomeStorageModule", MUSSendHomeStorageModule.class);
        MUSEngine.registerModule("session", MUSSessionModule.class);
        MUSEngine.registerModule("STStationInfoModule", MUSStationInfoModule.class);
        MUSEngine.registerModule("TimestampModule", MUSTimestampModule.class);
        MUSEngine.registerModule("torch", MUSTorchModule.class);
        MUSEngine.registerModule("STVirtualMobile", MUSVirtualMobile.class);
        MUSEngine.registerModule("photo", MUSWeexPhoto.class);
        MUSEngine.registerModule("picture", MUSWeexPicture.class);
        MUSEngine.registerModule("STWifiModule", MUSWifiModule.class);
        MUSEngine.registerModule("WX2MultistationModule", WX2MultistationModule.class);
        MUSEngine.registerModule("stKVStorage", MUSKeyValueStorageModule.class);
        MUSEngine.registerModule("login", MUSLoginModule.class);
        MUSEngine.registerModule("STPDAImageReceiver", MUSPDAImageReceiverModule.class);
        MUSEngine.registerModule("longConnection", MUSLongConnectionModule.class);
        MUSEngine.registerModule("stOcr", MUSSTOCRModule.class);
        MUSEngine.registerModule("STWX2SLSModule", MUSSLSModule.class);
        MUSEngine.registerModule("accessibility", MUSAccessibilityModule.class);
        MUSEngine.registerModule("mapNavigation", MUSMapNavigationModule.class);

        // Platform view names use underscores, unlike the hyphenated Weex 1 component names.
        MUSEngine.registerPlatformView("barcode_scanner_v4", WeexPlatformViewScanner.class);
        MUSEngine.registerPlatformView("st_input", WeexPlatformViewInputKeyboard.class);
    }

    /**
     * Sets up WindVane inside the background startup task. TEST maps to DAILY, PRE to PRE and
     * ONLINE to ONLINE; any other stage leaves the SDK's default mode.
     */
    private void initWindVane() {
        WindVaneSDK.openLog(true);
        if (Stage.TEST == mStage) {
            WindVaneSDK.setEnvMode(EnvEnum.DAILY);
        } else if (Stage.PRE == mStage) {
            WindVaneSDK.setEnvMode(EnvEnum.PRE);
        } else if (Stage.ONLINE == mStage) {
            WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        }
        // Selects the UC player in WindVane's common config; this is set before WindVaneSDK.init
        // further down.
        WVCommonConfig.commonConfig.useUCPlayer = true;

        WVAppParams appParams = new WVAppParams();

        // The local appTag holds getAppVersion's result and goes into appVersion, while the
        // app-tag field gets getAppTag.
        String appKey = DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication );
        String appTag = DeviceFeatureHelper.getAppVersion( mApplication.getApplicationContext() );

        appParams.ttid = DeviceFeatureHelper.getTtid( mApplication.getApplicationContext() );
        appParams.appKey = appKey;
        appParams.appTag = DeviceFeatureHelper.getAppTag();
        appParams.appVersion = appTag;

        // UC HA 统计配置
        UCHASettings UCHASettings = new UCHASettings();
        // The UC HA id is the app tag, the secret is the stage app key, and debug follows
        // EnvUtil.isAppDebug.
        UCHASettings.appid = DeviceFeatureHelper.getAppTag();
        UCHASettings.appSecret = DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication );
        UCHASettings.debug = EnvUtil.isAppDebug();
        appParams.ucHASettings = UCHASettings;

        appParams.ucsdkappkeySec = ClientFactory.getInstance().getUCsdkappkeySec();
        // An init failure is only printed; the plugin and cache setup below still runs.
        try {
            WindVaneSDK.init( mApplication.getApplicationContext(), appParams );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        WVFileUtils.setAuthority( "com.milavan.station.fileprovider" );
        // Setup order: WVAPI first, then the Mtop plugin registration, then the station's own
        // plugins in initJsbridge.
        WVAPI.setup();
        MtopWVPluginRegister.register();
        initJsbridge();

        // The global context and zType are set after SDK init and before package-app and ZCache
        // setup.
        GlobalConfig.context = mApplication;
        GlobalConfig.zType = "3";
        WVPackageAppService.registerWvPackageAppConfig( new WVPackageAppConfig() );
        ZCacheInitTask.getInstance().init();

        // The JS APIs and the TB config manager are started after ZCache.
        TBJsApiManager.initJsApi();
        TBConfigManager.getInstance().init( mApplication );

        // The ZCache developer plugin is exposed only when the runtime reports a debuggable build.
        if ( MilavanRuntime.getInstance().isDebuggable() ) {
            WVPluginManager.registerPlugin( "ZCacheDev", ZCacheDev.class );
        }
    }
    /**
     * Reads four strings from the Orange "networkConfig" group, each defaulting to "", and passes
     * them to XoneNRM.init. The order there puts diagnosticConfig before notificationConfig,
     * unlike the read order. It then installs a listener that shows a network toast on the top
     * activity.
     */
    public static void initXoneNRM(Application application) {
        String enableMonitor = OrangeConfigUtil.getConfig("networkConfig", "enableMonitor", "");
        String networkConfig = OrangeConfigUtil.getConfig("networkConfig", "networkConfig", "");
        String notificationConfig = OrangeConfigUtil.getConfig("networkConfig", "notificationConfig", "");
        String diagnosticConfig = OrangeConfigUtil.getConfig("networkConfig", "diagnosticConfig", "");

        XoneNRM.init(application, enableMonitor, networkConfig, diagnosticConfig, notificationConfig);

        // On a network error, a toast appears on the current top activity; its click handler opens
        // the diagnose screen. Exceptions in showing the toast and in the click are each caught
        // and printed.
        XoneNRM.setNetworkErrorListener(errorType -> {
            try {
                ToastUtil.showForNetwork(ActivityStackManager.getInstance().getTopActivity(), view -> {
                    try {
                        Intent intent = new Intent();
                        // The intent targets NetworkDiagnoseResultActivity by class through the
                        // application context.
                        intent.setClass( application, NetworkDiagnoseResultActivity.class );
                        // The top activity is looked up again at click time, so it may differ from
                        // the one that showed the toast; a null lookup throws and is printed.
                        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        ActivityStackManager.getInstance().getTopActivity().startActivity( intent );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Unbinds the user from the "default" ACCS client, the tag initAccs configures. An
     * AccsException is printed.
     */
    public static void unbindAccs() {
        try {
            ACCSClient accsClient = ACCSClient.getAccsClient( "default" );
            accsClient.unbindUser();
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the current account id as the ACCS user. It does nothing when the id is null or 0, and
     * any exception is logged with its message.
     */
    public void bindUserAccs() {
        try {
            ACCSClient accsClient = ACCSClient.getAccsClient( "default" );
            if ( AccountManager.getAccountId() != null && AccountManager.getAccountId() != 0 ) {
                accsClient.bindUser( String.valueOf( AccountManager.getAccountId() ) );
            }
        } catch (Exception e) {
            TLogWrapper.loge( "bindUserAccs", "accsClient", "e.getMessage: " + e.getMessage() );
        }
    }

    /**
     * Returns the current stage, which init may have replaced since construction.
     */
    @Override
    public Stage getStage() {
        return this.mStage;
    }

    /**
     * Settles the stage, then runs every startup step in order on the calling thread and queues
     * the rest. Later steps read the settled mStage, so the stage block must stay first.
     */
    @Override
    public void init(String currentProcess) {
        // The guard is per instance; with the getInstance singleton, init runs once.
        if ( isInitialized ) {
            return;
        }
        isInitialized = true;
        try{
            // Uses the manifest debuggable flag. Debug builds take the stored flag when one exists
            // and keep the resource stage otherwise. Release builds are forced to ONLINE whatever
            // the resource says; for example, a release build whose stage resource names TEST
            // still runs ONLINE.
            if ( ( mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 ) {
                String cacheStage = mSharedPreUtils.getEnvFlag();
                if ( cacheStage != null ) {
                    this.mStage = Stage.get( cacheStage );
                    StationFoundation.getInstance().setStage( this.mStage );
                }
            } else {
                this.mStage = Stage.ONLINE;
                StationFoundation.getInstance().setStage( this.mStage );
            }
            // Remaps the Mtop environment, because the stage may have changed since the
            // constructor mapped it.
            setEnvModeEnum();
        }catch (Exception e){
            e.printStackTrace();
        }

        // init Accs
        initAccs();

        // mtop logging is set after ACCS setup and before the rest of the SDKs start.
        initLogs();

        long startTime = System.currentTimeMillis();
        // Three BaseAPI classes in different packages each get the application context.
        BaseAPI.setContext( mApplication.getApplicationContext() );
        com.milavan.station.api.impl.mtop.BaseAPI.setContext( mApplication.getApplicationContext() );
        com.milavan.station.mtop.api.impl.mtop.common.BaseAPI.setContext( mApplication.getApplicationContext() );
        ContextHolder.init( mApplication.getApplicationContext() );
        SharedPreUtils.getInstance( mApplication.getApplicationContext() );
        NotificationUtil.getInstance( mApplication.getApplicationContext() );
        CompanyInfoCache.init( mApplication.getApplicationContext() );
        initSecurityGuard();

        // Enabled after the context and security setup, so its thread policy covers the remaining
        // steps on this thread.
        enableStrictMode();

        initPic();

        // TLog starts before the SLS and AUS setup.
        initTLog();
        //SLS
        initSLS();
        // AUS
        initAUS();

        // The runtime gets the application before the environment and login setup that follows.
        MilavanRuntime.getInstance().setApplication( mApplication );
        String version = DeviceFeatureHelper.getAppVersion( mApplication.getApplicationContext() );
        String ttid = DeviceFeatureHelper.getTtid( mApplication.getApplicationContext() );
        // The app key is taken from the settled stage.
        String appKey = DeviceFeatureHelper.getOnlineAppKey( getStage(), mApplication );
        AppEnvironment2 appEnv = AppEnvironment2.getInstance();
        // AppEnvironment2 is filled in order: stage and process, device info, then network after
        // the Mtop login binding, and finishInit last.
        appEnv.initWithStage( mApplication, appKey, ttid, currentProcess );
        appEnv.initDeviceInfo( mApplication, version, appKey, ttid );
        // Creates or fetches the Mtop instance with id "cainao" and the app ttid, then binds
        // MtopLoginRemoteImpl as its login handler.
        Mtop mtopInstance = Mtop.instance( "cainao", mApplication, ttid );
        RemoteLogin.setLoginImpl( mtopInstance, new MtopLoginRemoteImpl() );

        appEnv.initNetwork( mApplication, appKey );
        appEnv.finishInit();
        long endTime = System.currentTimeMillis();

        // User tracking starts after the environment has finished its setup.
        initUsertrack();
        MilavanRuntime.getInstance().initCNLoginSDK( getStage() );

        CNCourierSDK.instance().init( mApplication, "YOUR_APP_KEY", "YOUR_APP_SECRET" );

        long endTime2 = System.currentTimeMillis();

        // The listener is set before init2 so it is already in place when the manager calls it.
        // Errors from WengerStationUtils.init are printed.
        DeviceLifecycleManager.getInstance().setInitListener( () -> {
            try {
                WengerStationUtils.init( mApplication );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } );

        DeviceLifecycleManager manager = DeviceLifecycleManager.getInstance();
        // init2 gets the application twice, a null third argument, and the ttid from
        // WengerStationUtils rather than DeviceFeatureHelper.
        manager.init2( mApplication, mApplication, null, WengerStationUtils.getTTID( mApplication ) );
        // XLog gets the app id from WengerStationUtils.
        XLogInitializer.init( mApplication, WengerStationUtils.getAppId(), false);
        // Both Weex engines start on this thread, followed by APM, network monitoring and
        // business-link monitoring.
        initWeex();
        initWeex2();
        initAPM(currentProcess);
        initXoneNRM(mApplication);
        XoneBLM.init(mApplication);

        // The catch around the two submissions covers only the submit calls; exceptions thrown
        // inside the tasks are not caught here.
        try {
            //放到后台线程处理
            DispatchUtil.getGlobalQueue( GlobalQueuePriority.HIGH ).async( () -> {
                // The first task runs its steps in order: the navigation preprocessor, WindVane,
                // WebView, the bridge registrations, then the printer log proxy and crash
                // reporting.
                Nav.registerPreprocessor( new NavRedirectProcessor() );
                initWindVane();
                // Runs after WindVane on the same background thread.
                initWebView();

                // Each bridge group has its own try, so a failure in one is printed and logged and
                // the next group still runs.
                try {
                    BridgeRegistor.registerWeex();
                } catch (Exception e) {
                    e.printStackTrace();
                    TLogWrapper.logi( TAG, "onFeatureLoaded BridgeRegistor.registerWeex()", e.getMessage() );
                }

                try {
                    BridgeRegistor.registerWindVane();
                } catch (Exception e) {
                    e.printStackTrace();
                    TLogWrapper.logi( TAG, "onFeatureLoaded BridgeRegistor.registerWindVane()", e.getMessage() );
                }

                try {
                    // MiniConfig gets the application before the hybrid modules are registered;
                    // the listed API classes follow.
                    MiniConfig.getInstance().setApplication( mApplication );
                    HybridModuleRegistry.registerModules();
                    ApiChecker.register( STGpsInfoApi.class );
                    ApiChecker.register( STWifiInfoApi.class );
                    ApiChecker.register( STPressureApi.class );
                    ApiChecker.register( DialogApi.class );
                    ApiChecker.register( FileDownloadApi.class );
                    ApiChecker.register( ToastApi.class );
                    ApiChecker.register( STStationInfoJsApi.class );
                    ApiChecker.register( STAccountInfoJsApi.class );
                    ApiChecker.register( StockInTestApi.class );
                    ApiChecker.register( CounterApi.class );
                    ApiChecker.register( DeliveryApi.class );
                    ApiChecker.register( ShareApi.class );
                    ApiChecker.register( MPMtopJsApi.class );
                } catch (Exception e) {
                    e.printStackTrace();
                    TLogWrapper.logi( TAG, "onFeatureLoaded HybridModuleRegistry.registerModules()", e.getMessage() );
                }

                // The printer proxy and crash reporting run only after every earlier step of this
                // task.
                initPrintLogProxy();
                initCrashReport();
            } );
            // The joystick setup is a separate submission, so the shown code sets no order between
            // it and the task above.
            DispatchUtil.getGlobalQueue( GlobalQueuePriority.HIGH ).async( ()-> {
                initGtJoystick( mApplication );
            } );
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs on the calling thread; the returned flag is ignored here.
        initTMDisguiser(mApplication);

        // The OCR delegate is set last, after all queued work has been submitted.
        LocalOcrServiceDelegate.setDelegate( new LocalOcrServiceImpl() );
    }

    /**
     * Starts the ACCS long connection and agoo push. TEST maps to 2, PRE to 1, and any other stage
     * to 0. That differs from initAUS, where an unknown stage gets 2.
     */
    public void initAccs() {
        // Passing false allows ACCS sessions to be created while the app is in the background.
        AwcnConfig.setAccsSessionCreateForbiddenInBg(false);

        int environment = 0;
        if (Stage.TEST == mStage) {
            environment = 2;
        } else if(Stage.PRE == mStage) {
            environment = 1;
        }

        try {
            // The client tag "default" is what later getAccsClient calls use; automatic unit
            // selection is off.
            AccsClientConfig config = new AccsClientConfig
                    .Builder()
                    .setTag("default")
                    .setAppKey(DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication ))
                    .setConfigEnv( environment )
                    .setAutoUnit( false )
                    .build();
            // The environment is set before ACCS init, using the same index given to the config.
            ACCSClient.setEnvironment(mApplication, environment);
            ACCSClient.init(mApplication, config);
            ACCSClient accsClient = ACCSClient.getAccsClient(config.getTag());
            String ttid = DeviceFeatureHelper.getTtid( mApplication );
            // The app is bound with its ttid, and MyAppReceiver gets the messages.
            accsClient.bindApp( ttid, new MyAppReceiver() );
            // Both callbacks log at error level. Only a disconnect posts ConnectionStateEvent(2,
            // "") on the default EventBus.
            accsClient.registerConnectStateListener(new AccsConnectStateListener() {
                @Override
                public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                    TLogWrapper.loge( "ACCSClient", TAG, "registerConnectStateListener onConnected: " + connectInfo );
                }

                @Override
                public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
                    TLogWrapper.loge( "ACCSClient", TAG, "registerConnectStateListener onDisconnected: " + connectInfo );
                    // 连接断开发送事件
                    EventBus.getDefault().post( new ConnectionStateEvent( 2, "" ) );
                }
            });

            // Agoo gets the same environment index and the class name of its message service.
            TaobaoRegister.setEnv(mApplication, environment);
            TaobaoRegister.setAgooMsgReceiveService(TaobaoIntentService.class.getName());

            String tagName = "default";
            // The same "default" tag as the ACCS client, which ties the agoo registration to that
            // client.
            TaobaoRegister.setAccsConfigTag(mApplication, tagName);
            // Both callbacks only log; the device token is not stored.
            TaobaoRegister.register(mApplication, tagName, DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication ), null, DeviceFeatureHelper.getTtid( mApplication ), new IRegister() {
                @Override
                public void onSuccess(String deviceToken) {
                    TLogWrapper.loge( "ACCSClient", TAG, "TaobaoRegister.register onSuccess: " );
                }

                @Override
                public void onFailure(String s, String s1) {
                    TLogWrapper.loge( "ACCSClient", TAG, "TaobaoRegister.register onFailure: " );
                }
            });
            // ACCS internal logs are routed to TLog.
            ALog.setUseTlog( true );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the app with UT analytics through MilavanApplication.getInstance() rather than
     * mApplication. Version and channel are read on each call. UT's own crash handler is disabled,
     * with no crash listener, UT logging off and the non-Aliyun OS flag. Request signing uses the
     * stage app key.
     */
    public void initUsertrack() {
        UTAnalytics.getInstance().setAppApplicationInstance(MilavanApplication.getInstance(), new IUTApplication() {

            @Override
            public String getUTAppVersion() {
                return DeviceFeatureHelper.getAppVersion( MilavanApplication.getInstance() );
            }

            @Override
            public String getUTChannel() {
                return DeviceFeatureHelper.getTtid( MilavanApplication.getInstance() );
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(DeviceFeatureHelper.getOnlineAppKey( mStage, mApplication ));
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }

            @Override
            public boolean isUTLogEnable() {
                return false;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }


        });

        // Real-time debug upload is switched on only when the manifest marks the app debuggable.
        if ( ( mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 ) {
            HashMap<String, String> map = new HashMap<>();

            map.put("debug_api_url", "https://service-usertrack.alibaba-inc.com/upload_records_from_client");
            map.put("debug_key", "android_station");
            map.put("debug_sampling_option", "true");
            UTTeamWork.getInstance().turnOnRealTimeDebug(map);
        }
    }

    /**
     * Sets the UC media player factory, then on Android P and above gives every non-main process
     * its own WebView data directory suffix. It runs on the background queue after initWindVane,
     * and any exception is printed.
     */
    public void initWebView() {
        try {
            UCCore.setMediaPlayerFactory( new CNApolloMediaPlayerFactoryImpl() );

            // Android P 及以上，非主进程为 WebView 设置独立的数据目录后缀
            if (Build.VERSION.SDK_INT >= 28) {
                // Application.getProcessName exists from API 28, which is why the SDK check comes
                // first.
                String procName = Application.getProcessName();
                String pkgName = mApplication.getPackageName();
                // Since Android P, two processes may not share one WebView data directory. Every
                // process other than the main one, whose name equals the package name, therefore
                // gets its own suffix. For example, process "com.milavan.station:push" becomes
                // "com.milavan.station:push-st". This call must come before the first WebView is
                // created in the process. Otherwise it throws IllegalStateException, which the
                // catch below only prints.
                if (!pkgName.equals(procName)) {
                    WebView.setDataDirectorySuffix(procName + "-" + "st");
                }
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Only persists the value. mStage is unchanged, and init reads the flag only on debuggable
     * builds, so the saved stage takes effect at a later start of a debug build.
     */
    @Override
    public void saveEnv(@NonNull Stage env) {
        mSharedPreUtils.setEnvFlag( env.getValue() );
    }

    /**
     * Maps TEST to TEST and PRE to PREPARE; ONLINE and every other stage give ONLINE. The
     * constructor and init both call it so AppEnvironment2 follows mStage.
     */
    public void setEnvModeEnum() {
        EnvModeEnum env = EnvModeEnum.ONLINE;
        if(Stage.TEST == mStage) {
            env = EnvModeEnum.TEST;
        } else if(Stage.PRE == mStage) {
            env = EnvModeEnum.PREPARE;
        }
        AppEnvironment2.getInstance().setEnvMode(env);
    }
}
