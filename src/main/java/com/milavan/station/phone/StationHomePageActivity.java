/*
 * Hosts the home screen: a bottom tab bar built from a JSON menu, and one container that switches
 * between a native home fragment, a message list, a personal page, a weex page and a web page. The
 * menu is read first from the preference cache, or from one of two built-in JSON defaults chosen
 * by isBaqiangVersion, then refreshed from the server through MainPresenter, cached and rebuilt
 * into tabs. Selecting a tab hides every added fragment and shows or adds the chosen one in a
 * single transaction. Startup is staged: onCreate starts services and receivers, the first
 * onResume fetches station info, and device registration success runs the threaded setup and data
 * queries. After that, mLifeCycleState lets later resumes repeat those queries. IMainView
 * callbacks drive a queue of global popups, the pre-plan dialog, message-center jumps and failure
 * dialogs, while location permission and remote config decide whether human-activity collection
 * runs.
 */
package com.milavan.station.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.minisdk.MiniClient;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.humanactivities.HumanActivities;
import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesReporter;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bussiness.mini_app.MiniAppManager;
import com.milavan.station.constants.AppConstants;
import com.milavan.station.core.R;
import com.milavan.station.customview.CommonGlobalPopDialog;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.foundation.service.STGpsService;
import com.milavan.station.foundation.service.STWifiService;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.pressure.STSensorService;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.init.ASMMonitor;
import com.milavan.station.init.MilavanInitializer;
import com.milavan.station.init.ClientFactory;
import com.milavan.station.init.DeviceModelBlackListUtils;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.init.VideoChatSupport;
import com.milavan.station.monitor.location.LocationMonitor;
import com.milavan.station.mtop.api.IGetTransformRightAPI;
import com.milavan.station.mtop.business.datamodel.CnPrePlanPopupData;
import com.milavan.station.mtop.business.datamodel.DataCenterValuateDTO;
import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.mtop.business.datamodel.MenuConfigDTO;
import com.milavan.station.mtop.business.datamodel.PatchListDTO;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.mtop.data.GetTransformRightAPI;
import com.milavan.station.mtop.standard.request.PlatformSwitch;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.offline.OfflineSignUpService;
import com.milavan.station.permission.PermissionDialog;
import com.milavan.station.permission.PermissionsUtil;
import com.milavan.station.phone.personal.PersonalFragment;
import com.milavan.station.phone.saas.SaasCustomTabView;
import com.milavan.station.phone.saas.SaasHomeFragment;
import com.milavan.station.phone.saas.StationMessageListFragment;
import com.milavan.station.phone.saas.StationWxFragment;
import com.milavan.station.phone.weex.utils.CNWXFeaturesModuleUtil;
import com.milavan.station.product.ProductSubscribeHelper;
import com.milavan.station.screen.ScreenBroadcastReceiver;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.statistics.OperationMonitor;
import com.milavan.station.supersearch.SuperSearchBroadcastReceiver;
import com.milavan.station.trace.TraceInitializer;
import com.milavan.station.trace.TraceLogger;
import com.milavan.station.trace.tags.TraceTags;
import com.milavan.station.ui.activity.MsgCenterDetailActivity;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.activity.fragment.STWVWebViewBusinessFragment;
import com.milavan.station.ui.iview.IMainView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.MainPresenter;
import com.milavan.station.ui.presenter.StationPluginPresenter;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.FasTClickUtil;
import com.milavan.station.utils.RomUpdateCheckHelper;
import com.milavan.station.utils.RouterURLUtils;
import com.milavan.station.utils.SearchPluginRunnable;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.TimerUtil;
import com.milavan.station.utils.UrlHandleUtils;
import com.milavan.station.utils.operation.IoTOperationService;
import com.milavan.station.utils.operation.IoTOperationServiceImpl;
import com.milavan.station.common_business.utils.operation.DeviceLifecycleManager;
import app.util.DeviceRegisterCallback;
import com.milavan.station.wireless.accs.MyAppReceiver;
import com.milavan.wenger_upgrade.WengerUpgrade;
import com.ta.utdid2.device.UTDevice;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.accs.utl.ALog;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.updatecenter.query.PatchInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.android.agoo.common.Config;

public class StationHomePageActivity
        extends BaseRoboFragmentActivity
        implements SaasCustomTabView.OnTabCheckListener, IMainView {
    /**
     * Main presenter; onCreate attaches this activity as its view, and it serves the station info,
     * menu, popup, message and subscription requests made throughout the activity.
     */
    private final MainPresenter mPresenter = new MainPresenter();
    static final int GPS_REQUEST_CODE = 10001;
    static final int GPS_DIALOG_BIZ_CODE = 90001;

    private final StationPluginPresenter pluginPresenter =
            new StationPluginPresenter();

    /**
     * Returns a new list on each call, holding the main presenter followed by the plugin
     * presenter, the same two instances the activity calls directly.
     */
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        presenters.add(pluginPresenter);
        return presenters;
    }

    static final String TAG =
            StationHomePageActivity.class.getSimpleName();

    private SharedPreUtils mSharedPreUtils;

    /**
     * True until the first onPause. While it is true, onResume runs the one-time station fetch,
     * patch check and offline service start; afterwards it refreshes the menus and the platform
     * switch instead.
     */
    private boolean isFirst = true;
    /**
     * Becomes true only after initHumanActivities sees location permission state 0, so every
     * resume retries initialisation until that state is reached.
     */
    private boolean initHuman = false;

    private LocationManager mLocationManager;

    /**
     * Transaction opened by selectTab and committed by fragmentCommit; the two must run in that
     * order, because fragmentCommit adds to and commits whatever transaction this field holds.
     */
    private FragmentTransaction mFragmentTransaction;

    private String userId;

    /**
     * The home and personal fragments are created eagerly, while the weex, web view and message
     * fragments are created lazily in selectTab on first use and then reused.
     */
    private SaasHomeFragment mSaasHomeFragment = new SaasHomeFragment();

    private StationWxFragment mWxFragment;

    private STWVWebViewBusinessFragment mWebViewFragment;
    private StationMessageListFragment mMessageFragment;

    private PersonalFragment mPersonalFragment = new PersonalFragment();
    private Fragment mCurrentFragment;
    private List<MenuConfigDTO> tablayoutDataList =
            new ArrayList<>();

    /**
     * Code and url of the tab last chosen in selectTab. An empty url routes to a native fragment
     * by code, and a non-empty one to the weex or web view fragment.
     */
    private String mCurrentSelectCode, mCurrentSelectUrl;

    /**
     * Menu JSON currently in use, taken from the preference cache, a built-in default or the
     * latest server reply; buildCustomLayout reads its bottom navigation array and the home
     * fragment receives the whole string.
     */
    private String mMunuJsonString;
    private FragmentManager mFragmentManager = null;

    /**
     * Keys of the menu JSON. getLocationMenus sends these four together with the two below to the
     * server, and buildCustomLayout reads only the bottom navigation key.
     */
    private String mButtomArrea = "bottom_nav";
    private String mBasicArrea = "basic";
    private String mEnlargeArea = "enlarge_area";
    private String mReportArrea = "fulfil_report";

    private String mCloverHandoverCode = "clover_handover_code";

    private String mIndependentCollect = "independent_collect";

    /**
     * Set on the first successful menu fetch, which also queues the delayed message query and sets
     * up the tab pop window; from then on each rebuilt tab bar selects its first button instead of
     * the intent's tab.
     */
    private boolean isInitedCustomView = false;

    /**
     * One-shot weex address set by the fulfil_report action; when present it replaces the tab's
     * own url the next time selectTab shows the weex fragment.
     */
    private String navigateUrl = "";

    // weex页面附加参数
    private String weexParam = "";

    /**
     * Source tag from MilavanRuntime, read once in onCreate and passed with the popup, pre-plan
     * and popup-action requests.
     */
    private String sourceFrom;

    private TextView switchEnvMenuView;

    private boolean isDebugMode = false;

    private Context context;

    /**
     * Built-in menu used by loadCache when nothing is cached on the standard build, with
     * bottom_nav, enlarge_area, basic and fulfil_report arrays in the shape buildCustomLayout and
     * the home fragment read. The string below is the isBaqiangVersion counterpart, with four
     * bottom tabs instead of five and an empty fulfil_report array.
     */
    private String defaultCacheString =
            "{\"bottom_nav\":[{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1L7P.K9zqK1RjSZFjXXblCFXa-36-40.png\",\"childs\":[],\"selectedIcon\":\"https://gw.alicdn.com/tfs/TB1QvgxK5LaK1RjSZFxXXamPFXa-36-40.png\",\"disable\":\"false\",\"name\":\"首页\",\"code\":\"main_page\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1rYobKVzqK1RjSZFoXXbfcXXa-40-40.png\",\"childs\":[],\"selectedIcon\":\"https://gw.alicdn.com/tfs/TB14ID_KY2pK1RjSZFsXXaNlXXa-40-40.png\",\"disable\":\"false\",\"url\":\"http://h5.m.taobao.com/m-poststation/index.html\",\"name\":\"参谋\",\"code\":\"station_adviser\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1SNf7K9zqK1RjSZFLXXcn2XXa-44-40.png\",\"childs\":[],\"selectedIcon\":\"https://gw.alicdn.com/tfs/TB1813cK7voK1RjSZFNXXcxMVXa-44-40.png\",\"disable\":\"false\",\"url\":\"https://cn.alicdn.com/wireless_station/saas_query_package/1.1.0/package-query.vue.js?navType=weex\",\"name\":\"包裹管理\",\"code\":\"package_management\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"true\",\"icon\":\"https://gw.alicdn.com/tfs/TB1oBcfK3HqK1RjSZFkXXX.WFXa-40-40.png\",\"childs\":[],\"selectedIcon\":\"https://gw.alicdn.com/tfs/TB1l2.bK7zoK1RjSZFlXXai4VXa-40-40.png\",\"disable\":\"false\",\"name\":\"消息\",\"code\":\"message\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB16CgcKYrpK1RjSZTEXXcWAVXa-40-40.png\",\"childs\":[],\"selectedIcon\":\"https://gw.alicdn.com/tfs/TB1hC.AK4naK1RjSZFtXXbC2VXa-40-40.png\",\"disable\":\"false\",\"name\":\"我的\",\"code\":\"personal\",\"ext\":{\"bizMode\":\"17\"}}],\"enlarge_area\":[{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1pPAuLwDqK1RjSZSyXXaxEVXa-80-80.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/webview?weexAddress=https://cn.alicdn.com/wireless_station/check_library/1.0.2/page/inventory_main.vue.js\",\"name\":\"盘库\",\"code\":\"INVENTORY\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"true\",\"icon\":\"https://gw.alicdn.com/tfs/TB1YQEDLAvoK1RjSZFDXXXY3pXa-80-80.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/complain_workorder\",\"name\":\"投诉工单\",\"code\":\"COMPLAINT\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1pmQKLAvoK1RjSZFwXXciCFXa-80-80.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/webview?webAddress=https://alimarket.m.taobao.com/markets/cnwww/zyd\",\"name\":\"学习中心\",\"code\":\"learning_center\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1qtkHLAPoK1RjSZKbXXX1IXXa-80-80.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/webview?webAddress=https://alimarket.m.taobao.com/markets/cnwww/yzmall\",\"name\":\"商城\",\"code\":\"STATIONSTORE\",\"ext\":{\"bizMode\":\"17\"}}],\"basic\":[{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1TJ0CMXzqK1RjSZFCXXbbxVXa-100-100.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/newcommon_warehouse\",\"name\":\"入库\",\"code\":\"check_in\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB12nNCMXzqK1RjSZFvXXcB7VXa-100-100.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/community_pickup\",\"name\":\"出库\",\"code\":\"check_out\",\"ext\":{\"bizMode\":\"17\"}}],\"fulfil_report\":[{\"number\":\"0\",\"isMessage\":\"true\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/cm_pre_activity\",\"name\":\"待电话确认\",\"code\":\"need_contract\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"true\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/complain_workorder\",\"name\":\"待处理投诉\",\"code\":\"handling_complain\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"true\",\"childs\":[],\"disable\":\"false\",\"url\":\"https://cn.alicdn.com/wireless_station/saas_query_package/1.1.0/package-query.vue.js?navType=weex&noticeType=-1&dispatchType=1&statusType=3\",\"name\":\"通知失败\",\"code\":\"notice_failed\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"true\",\"childs\":[],\"disable\":\"false\",\"url\":\"https://cn.alicdn.com/wireless_station/saas_query_package/1.1.0/package-query.vue.js?navType=weex&detentionType=ALL\",\"name\":\"滞留件\",\"code\":\"detention_order\",\"ext\":{\"bizMode\":\"17\"}}]}";

    //巴枪机菜单
    private String defaultBaqiangCacheString =
            "{\"bottom_nav\":[{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1L7P.K9zqK1RjSZFjXXblCFXa-36-40.png\",\"childs\":[],\"selectedIcon\":\"https://gw.alicdn.com/tfs/TB1QvgxK5LaK1RjSZFxXXamPFXa-36-40.png\",\"disable\":\"false\",\"name\":\"首页\",\"code\":\"main_page\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1SNf7K9zqK1RjSZFLXXcn2XXa-44-40.png\",\"childs\":[],\"selectedIcon\":\"https://gw.alicdn.com/tfs/TB1813cK7voK1RjSZFNXXcxMVXa-44-40.png\",\"disable\":\"false\",\"url\":\"https://cn.alicdn.com/wireless_station/saas_query_package/1.1.0/package-query.vue.js?navType=weex\",\"name\":\"包裹管理\",\"code\":\"package_management\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"true\",\"icon\":\"https://gw.alicdn.com/tfs/TB1oBcfK3HqK1RjSZFkXXX.WFXa-40-40.png\",\"childs\":[],\"selectedIcon\":\"https://gw.alicdn.com/tfs/TB1l2.bK7zoK1RjSZFlXXai4VXa-40-40.png\",\"disable\":\"false\",\"name\":\"消息\",\"code\":\"message\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB16CgcKYrpK1RjSZTEXXcWAVXa-40-40.png\",\"childs\":[],\"selectedIcon\":\"https://gw.alicdn.com/tfs/TB1hC.AK4naK1RjSZFtXXbC2VXa-40-40.png\",\"disable\":\"false\",\"name\":\"我的\",\"code\":\"personal\",\"ext\":{\"bizMode\":\"17\"}}],\"enlarge_area\":[{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1TxszLrvpK1RjSZPiXXbmwXXa-80-80.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/move_package\",\"name\":\"移库\",\"code\":\"move_package\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1ptZDLwHqK1RjSZFgXXa7JXXa-80-80.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/shamrock_returnback\",\"name\":\"异常处理\",\"code\":\"exception_handling\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1pPAuLwDqK1RjSZSyXXaxEVXa-80-80.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/inventory_main\",\"name\":\"盘库\",\"code\":\"INVENTORY\",\"ext\":{\"bizMode\":\"17\"}}],\"basic\":[{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB1TJ0CMXzqK1RjSZFCXXbbxVXa-100-100.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/newcommon_warehouse\",\"name\":\"入库\",\"code\":\"check_in\",\"ext\":{\"bizMode\":\"17\"}},{\"number\":\"0\",\"isMessage\":\"false\",\"icon\":\"https://gw.alicdn.com/tfs/TB12nNCMXzqK1RjSZFvXXcB7VXa-100-100.png\",\"childs\":[],\"disable\":\"false\",\"url\":\"http://app.example/community_pickup\",\"name\":\"出库\",\"code\":\"check_out\",\"ext\":{\"bizMode\":\"17\"}}],\"fulfil_report\":[]}";
    // 预警通知
    private TextView vTopNotifyBlock;

    /**
     * Lets the home fragment's first hidden notification pass silently; each later one closes the
     * tab pop window and refreshes menus and the platform switch.
     */
    private boolean isSaasHomeFragmentFirstShow = true;

    /**
     * Moves from CREATED to IOT_REGISTERED when device registration succeeds, then to ON_RESUME at
     * the next onResume. Only in ON_RESUME does onResume repeat queryMtop and the pre-plan query,
     * so the resume right after registration skips them, registration success having just run
     * queryMtop.
     */
    private int mLifeCycleState = LIFE_CYCLE_CREATED;
    private static final int LIFE_CYCLE_CREATED = 100;
    private static final int LIFE_CYCLE_IOT_REGISTERED = 101;
    private static final int LIFE_CYCLE_ON_RESUME = 102;

    /**
     * Static, so the pre-plan dialog's rate limit outlives activity recreation within the process;
     * zero means the dialog has not been shown yet.
     */
    private static long showPrePlanDialogTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saas_homepage_activity);
        switchEnvMenuView =
                (TextView) findViewById(R.id.saas_switch_env_menu_view);
        vTopNotifyBlock = (TextView) findViewById(R.id.top_notify_block);
        mTabLayoutView =
                (SaasCustomTabView) findViewById(R.id.saas_tab_container);

        mPresenter.setView(this);
        context = this;
        mLocationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        setPageName("Page_CnSaasHomePage");
        setSpmCntValue("a2d0i.b64604337");

        mFragmentManager = getSupportFragmentManager();
        AppMonitor.Counter.commit("Page_mainactivity_launch",
                "luanch_count",
                1.0);
        // Layout setup that needs station info runs here only if that info is already known;
        // otherwise it waits for a later renderLayout call through IMainView.
        if (MilavanRuntime.getInstance().getStationInfo() != null) {
            renderLayout();
        }

        sourceFrom = MilavanRuntime.getInstance().getSourceFrom();
        // The cached or default menu is rendered before any network reply, so the tab bar appears
        // without waiting for the server.
        loadCache();

        LocationMonitor.getInstance(this).start();

        try {
            // Mini app setup runs on the shared pool so onCreate is not blocked; its own failures
            // are printed inside the task and do not reach the outer catch.
            ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        MiniAppManager.getInstance().init(getApplication());
                        MiniAppManager.getInstance().preload();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The pressure sensor, Wi-Fi scanning and GPS services start only on the standard
            // build, while the print render setup below runs on both builds.
            if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                //压力传感器
                STSensorService.getInstance().init(this);

                //wifi
                STWifiService.getInstance().init(this);
                STWifiService.getInstance().startWifiScanTimer();

                //GPS
                STGpsService.getInstance().init(this);
            }
            com.milavan.station.utils.printlocalrender.PrintLocalRenderUtils.asyncInit(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "onCreate");

        //升级检测
        WengerUpgrade.initCheck();

        // 注册广播
        IntentFilter filter = new IntentFilter();
        // Both receivers registered here are unregistered in onDestroy; the screen receiver gets
        // screen off, screen on and user present broadcasts, the other gets the custom search
        // action.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
        registerReceiver(mScreenBroadcastReceiver, filter);

        IntentFilter superFilter = new IntentFilter();
        superFilter.addAction("com.navcustom.search.SEARCHACTION");
        mSuperSearchBroadcastReceiver = new SuperSearchBroadcastReceiver();
        registerReceiver(mSuperSearchBroadcastReceiver, superFilter);
    }

    //启用GPS
    private CustomDialog buildGpsDialog() {
        // Builds a non-cancelable dialog asking the user to enable location. Cancel fetches
        // station info and reports location as disabled; OK opens the system location settings
        // with GPS_REQUEST_CODE so onActivityResult can refetch and report the new state. Both
        // buttons then let showNextPop continue the popup queue.
        return new CustomDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage(R.string.enable_location_label)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setNegativeButton(R.string.enable_location_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Log.i(TAG, "用户不想打开定位开关，直接取消了");
                                dialog.dismiss();
                                // Cleared before showNextPop is called, because showNextPop
                                // returns early while this dialog is still referenced and showing.
                                mGpsDialog = null;

                                // 加载站点信息
                                getRemoteStationInfo();

                                //继续显示弹窗
                                showNextPop();

                                LocationMonitor.getInstance(
                                        StationHomePageActivity.this).onLocationDisabled();
                            }
                        })
                .setPositiveButton(R.string.enable_location_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Log.i(TAG, "跳转到系统定位开关设置");
                                dialog.dismiss();
                                mGpsDialog = null;
                                //继续显示弹窗
                                showNextPop();
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                StationHomePageActivity.this.startActivityForResult(
                                        intent,
                                        GPS_REQUEST_CODE);
                            }
                        })
                .create();
    }

    /**
     * Reads the menu cached under cached_saas_phone_home_page, the same key getLayoutViewList
     * writes; when nothing is stored, the built-in default for the current build is used instead.
     */
    private void loadCache() {
        //缓存
        mMunuJsonString = SharedPreUtils.getInstance(getApplicationContext()).getStorage(
                "cached_saas_phone_home_page",
                MilavanRuntime.getInstance().isBaqiangVersion() ? defaultBaqiangCacheString : defaultCacheString);

        // Tabs are rebuilt only for a non-empty string; buildCustomLayout would show a toast for
        // an empty one.
        if (!TextUtils.isEmpty(mMunuJsonString)) {
            //更新底部导航
            notifyCustomUpdate();
        }
    }

    /**
     * Runs on a pool thread from initInThread, so the view changes are posted with runOnUiThread.
     * Only debuggable builds get the environment switch. Its label follows the stored env flag,
     * with an empty flag shown as the pre-release stage, and an unrecognised flag leaves the text
     * unchanged.
     */
    private void setEnvButton() {
        mSharedPreUtils = SharedPreUtils.getInstance(context);
        isDebugMode = (getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebugMode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 调试包显示切换环境入口
                    switchEnvMenuView.setVisibility(View.VISIBLE);
                    String env = mSharedPreUtils.getEnvFlag();
                    if (TextUtils.isEmpty(env) ||
                            env.equals(Stage.PRE.getValue())) {
                        switchEnvMenuView.setText("预发");
                    } else if (env.equals(Stage.TEST.getValue())) {
                        switchEnvMenuView.setText("日常");
                    } else if (env.equals(Stage.ONLINE.getValue())) {
                        switchEnvMenuView.setText("线上");
                    }

                    // Tapping opens the mock environment page and finishes the home activity.
                    switchEnvMenuView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Nav.from(StationHomePageActivity.this)
                                            .toUri("http://app.example/mock");
                                    finish();
                                }
                            });
                }
            });
        }
    }

    private SuperSearchBroadcastReceiver mSuperSearchBroadcastReceiver;

    private ScreenBroadcastReceiver mScreenBroadcastReceiver;

    /**
     * Called only from device registration success. On one pool thread, in order: binds the push
     * channel, requests the menus, sets up the debug environment button, fetches the Bluetooth
     * printer template, and preloads trace data, config and cache.
     */
    private void initInThread() {
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                //绑定accs
                bindAccsOrNot(true);
                getLocationMenus();
                setEnvButton();
                mPresenter.getBluetoothPrinterTemplate();

                TraceInitializer.getInstance().preloadData();
                TraceInitializer.getInstance().preloadConfig();
                TraceInitializer.getInstance().preloadCache();
            }
        });
    }

    /**
     * Sends the six menu keys to the presenter's menu request as one JSON array string, for
     * example ["bottom_nav","enlarge_area","basic","fulfil_report",...].
     */
    private void getLocationMenus() {
        List<String> keyList = new ArrayList<String>();
        keyList.add(mButtomArrea);
        keyList.add(mEnlargeArea);
        keyList.add(mBasicArrea);
        keyList.add(mReportArrea);
        keyList.add(mCloverHandoverCode);
        keyList.add(mIndependentCollect);

        mPresenter.getLocationMenus(JSON.toJSONString(keyList));
    }

    // 绑定和解绑accs通道
    private void bindAccsOrNot(boolean isBind) {
        // Maps the initializer's stage to the numeric channel environment and sets the app key for
        // that stage. It then either binds the app, three services and the current user, or only
        // unbinds the user. Example: Stage.PRE gives env 1, Stage.TEST gives 2, and any other
        // stage gives 0. An AccsException from any step is logged, and the remaining binds are
        // skipped.
        final Context contextTemp = getApplicationContext();
        final MilavanApplication milavanApplicationTemp =
                MilavanApplication.getInstance();
        final MilavanInitializer milavanInitializer =
                MilavanInitializer.getInstance(getApplication(), contextTemp);
        Stage stage = milavanInitializer.getStage();
        // ACCS环境：0 线上，1 预发，2 日常
        int env = 0;
        if (Stage.TEST == stage) {
            env = 2;
        } else if (Stage.PRE == stage) {
            env = 1;
        }

        ALog.setUseTlog(false);
        anet.channel.util.ALog.setUseTlog(false);

        Config.setAgooAppKey(
                contextTemp, AppUtils.getAppkey(stage, getApplication()));

        try {
            ACCSClient.setEnvironment(contextTemp, env);
            ACCSClient accsClient = ACCSClient.getAccsClient("default");
            if (isBind) {
                accsClient.bindApp(AppUtils.getTTID(milavanApplicationTemp),
                        new MyAppReceiver(accsClient));
                accsClient.bindService(AppConstants.ACCS_SERVICE_STATION);
                accsClient.bindService(AppConstants.ACCS_SERVICE_NOTIFY);
                accsClient.bindService(AppConstants.ACCS_SERVICE_DATA);
                // The user id bound here comes from the same StationUtils source that
                // getRemoteStationInfo sends.
                accsClient.bindUser(mStationUtils.getUserId());
            } else {
                accsClient.unbindUser();
            }
        } catch (AccsException e) {
            Log.e("bindAccsOrNot", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading indicator before the station request, and the IMainView dismissDialog
     * hides it again. Called on the first resume, on a station change, from both GPS dialog
     * buttons and the settings result, and from the retry dialog.
     */
    private void getRemoteStationInfo() {
        Log.i(TAG, "getRemoteStationInfo");
        showDialog();
        userId = mStationUtils.getUserId();
        Log.i(TAG, "UserId:" + userId);
        mPresenter.getStationInfo(userId);
    }

    @Override
    protected void onResume() {
        // The weex fragment learns whether it is the visible tab before super.onResume(), so the
        // flag is already set when the fragments resume.
        if (mWxFragment != null) {
            // 告知weex页面是否真正可见
            if (mCurrentFragment == mWxFragment) {
                mWxFragment.setIsRealyOnResume(true);
            } else {
                mWxFragment.setIsRealyOnResume(false);
            }
        }
        super.onResume();

        // 开启人行采集
        if (!initHuman) {
            initHumanActivities();
        }
        //接口变化检测
        OperationMonitor.checkConfig();
        // First resume only: fetch station info, check for a hot patch and start the offline
        // signing service. Later resumes refresh the menus and the platform switch instead.
        if (isFirst) {
            // 加载站点信息
            getRemoteStationInfo();

            //查询热修复信息
            IoTOperationServiceImpl.getService().startCheckUpdateTask(
                    "com.milavan.station.phone.StationHomePageActivity",
                    new IoTOperationService.CheckUpdateCallback() {
                        @Override
                        public void queryAndFixPatch(
                                boolean isSuccess, PatchListDTO patchListDTO) {
                            TraceLogger.log(
                                    TAG, new String[]{
                                            "queryAndFixPatch(" +
                                                    isSuccess + "," +
                                                    patchListDTO + ")"});
                            // Only the first patch of a successful, non-empty list is applied; a
                            // failed query or a null list does nothing.
                            if (isSuccess &&
                                    patchListDTO != null &&
                                    patchListDTO.getPatches().size() > 0) {
                                //只处理第一个热修复包
                                PatchInfo patchInfo =
                                        (PatchInfo) patchListDTO.getPatches().get(0);
                                HotPatchManager.getInstance().dealPatchInfo(
                                        patchInfo, "mtop");
                            }
                        }
                    });
            // 启动离线签收服务
            try {
                Intent offIntent = new Intent();
                offIntent.setClass(
                        StationHomePageActivity.this,
                        OfflineSignUpService.class);
                // API 26 and later need startForegroundService for this start; earlier versions
                // use startService, and any failure is printed without stopping the resume.
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(offIntent);
                } else {
                    startService(offIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getLocationMenus();
            requestPlatformSwitch();
        }

        //升级弹窗，默认只在首页和我的页面展示，二级页面隐藏
        if (mCurrentFragment instanceof PersonalFragment
                || mCurrentFragment instanceof SaasHomeFragment) {
            // Upgrade dialogs are allowed only while the home or personal fragment is current;
            // onPause turns them off, and fragmentCommit updates the flag on every tab change.
            Log.d(TAG, "UpgraderManager home resume");
            WengerUpgrade.setShowUpgradeDialog(StationHomePageActivity.this, true);
        }

        ASMMonitor.getInstance().update();
        obtainCurrentCall();

        // Repeats the subscription, employee and config queries and the pre-plan query only after
        // registration and one resume have passed. The resume right after a station change skips
        // them, because its onNewIntent already refetched station info.
        if (mLifeCycleState == LIFE_CYCLE_ON_RESUME && !isStationChanged) {
            queryMtop();
            //查询预计可派信息
            mPresenter.queryPrePlanPopupRequest(sourceFrom);
        }

        // 重置变量
        isStationChanged = false;
        // This advance comes after the check above, so the first resume after registration never
        // runs the repeated queries; the next one does.
        if (mLifeCycleState == LIFE_CYCLE_IOT_REGISTERED) {
            mLifeCycleState = LIFE_CYCLE_ON_RESUME;
        }

        // Clears the home fragment's input field whenever the home tab is current on resume.
        if (mSaasHomeFragment != null && mCurrentFragment != null &&
                mCurrentFragment == mSaasHomeFragment) {
            mSaasHomeFragment.resetEdittext();
        }

        //查询首页弹窗
        if (mPresenter != null) {
            // Requested on every resume; handleGlobalPopUp is the view method that receives a
            // popup list and restarts the queue at index 0.
            mPresenter.queryPopupRequest(sourceFrom);
        }

        RomUpdateCheckHelper.startCnStoreService(context);
        OCRConfigUtility.pullConfig(null);
        getTransformRightAPI.queryGetTransformRight();
        // On a device model found in the block list, the top notice banner shows the warning text.
        if (DeviceModelBlackListUtils.handlerDeviceBlackList(this)) {
            Log.i("HomePage", "显示提示");
            String tips = this.getString(R.string.black_list_device_warning);
            if (vTopNotifyBlock != null) {
                vTopNotifyBlock.setText(tips);
                vTopNotifyBlock.setVisibility(View.VISIBLE);
            }
        }

        // Runs on each resume so that changes in location state and remote config start or stop
        // collection. The screen receiver binding uses the same value that onDestroy passes to
        // unbind.
        enableHumanActivities();
        ScreenBroadcastReceiver.bindActivity(this, 2);
    }

    /**
     * Checks the product subscription, fetches the employee list only when nothing is stored under
     * NOW_EMPLOYY_KEY, then requests subscriptions for the helper's product codes and the fastball
     * config. Called from registration success and from later resumes.
     */
    private void queryMtop() {
        mPresenter.checkProductSubscribe(AppConstants.PRODUCT_CODE);
        // 本地没有员工信息时主动拉取
        String employeeList = CNWXFeaturesModuleUtil.loadStorage(
                context,
                null,
                "NOW_EMPLOYY_KEY");
        if (TextUtils.isEmpty(employeeList)) {
            mPresenter.getEmployeeList();
        }
        mPresenter.getProductSubscribeList(
                ProductSubscribeHelper.getProductCodes());
        mPresenter.queryFastballConfig();
    }

    private void obtainCurrentCall() {
        VideoChatSupport.obtainCurrentCall(StationHomePageActivity.this);
    }

    private IGetTransformRightAPI getTransformRightAPI =
            GetTransformRightAPI.getInstance();

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the first resume has passed, and turns off upgrade dialogs while the home
        // screen is not in front.
        isFirst = false;

        Log.d(TAG, "UpgraderManager home pause");
        WengerUpgrade.setShowUpgradeDialog(StationHomePageActivity.this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location monitoring, unregisters both receivers registered in onCreate, and
        // removes the screen receiver binding made in onResume.
        LocationMonitor.getInstance(this).stop();
        // 注销广播
        unregisterReceiver(mScreenBroadcastReceiver);
        unregisterReceiver(mSuperSearchBroadcastReceiver);
        ScreenBroadcastReceiver.unbindActivity(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "返回主页");
        // When FasTClickUtil reports a fast repeat, the whole result is dropped, including the
        // forward to the current fragment.
        boolean isFirstClick = FasTClickUtil.isFastClick();
        Log.i(TAG, "isFirstClick:" + isFirstClick + ",RequestCode:" +
                requestCode + ",ResultCode:" + resultCode);

        // 如果点击太频繁
        if (isFirstClick) {
            return;
        }

        // Back from the location settings opened by the GPS dialog: station info is refetched, and
        // the monitor is told whether location is now on.
        if (requestCode == GPS_REQUEST_CODE) {
            getRemoteStationInfo();

            if (LocationMonitor.getInstance(this).isLocationEnabled()) {
                LocationMonitor.getInstance(this).onLocationEnabled();
            } else {
                LocationMonitor.getInstance(this).onLocationDisabled();
            }
        }

        // 将结果传给当前fragment
        if (mCurrentFragment != null) {
            // Forwarded to the visible fragment whatever the request code, including the GPS
            // result handled above.
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set when a stationChanged extra arrives and cleared at the end of the next onResume, so that
     * resume skips the repeated queries.
     */
    private boolean isStationChanged = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //切换站点重置所有的东西
        if (intent == null) {
            return;
        }
        // Stored so that later getIntent calls, such as buildCustomLayout's initial tab lookup,
        // see the newest intent.
        setIntent(intent);
        if (!TextUtils.isEmpty(getTab(intent))) {
            // A tab query parameter switches tabs even without the station-change extra;
            // getPosition falls back to the first tab when nothing matches.
            mTabLayoutView.setCurrentItem(getPosition(getTab(intent)));
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String str = extras.getString("stationChanged");
        // Any non-empty stationChanged extra refetches station info, flags the weex fragment with
        // setChangeStation, and refreshes whichever of the personal, weex or message fragments is
        // current.
        if (!TextUtils.isEmpty(str)) {
            isStationChanged = true;
            getRemoteStationInfo();

            if (mWxFragment != null) {
                mWxFragment.setChangeStation(true);
            }
            if (mCurrentFragment == mPersonalFragment
                    && mPersonalFragment != null) {
                mPersonalFragment.reflashView();
            } else if (mCurrentFragment == mWxFragment && mWxFragment != null) {
                mWxFragment.reflashView();
            } else if (mCurrentFragment == mMessageFragment
                    && mMessageFragment != null) {
                mMessageFragment.reflashView();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void renderLayout() {

        // Refreshes the platform switch, then, when station info exists, passes
        // DISPATCH_STATION_KEY and the station id on; an exception here is printed and the rest of
        // the method still runs.
        try {
            requestPlatformSwitch();
            StationInfoData stationInfoData =
                    MilavanRuntime.getInstance().getStationInfo();
            if (stationInfoData != null) {
                anet.channel.strategy.dispatch.a.a(
                        AppConstants.DISPATCH_STATION_KEY,
                        stationInfoData.stationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On the standard build, the upload data for human activities is rebuilt from the station
        // id, device token, app version, stage app key and system type. The station's
        // join-send-home flag is copied into the static joinSendHomeTask, which
        // enableHumanActivities checks first. Without station info the map has no stationId and
        // the flag keeps its last value.
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            try {
                //人行事件上传的自定义数据
                Map<String, String> customDataMap = new HashMap<String, String>();
                StationInfoData stationInfo = MilavanRuntime.getInstance().getStationInfo();
                if (stationInfo != null) {
                    customDataMap.put("stationId",
                            stationInfo.stationId);
                    joinSendHomeTask = stationInfo.getJoinSendHomeTask();
                }
                customDataMap.put("deviceToken",
                        MilavanRuntime.getInstance().getDeviceToken());
                customDataMap.put("appVersion", AppUtils.getAppVerName(getApplication()));
                customDataMap.put("appKey", AppUtils.getAppkey(MilavanInitializer.getInstance(getApplication(), getApplication()).getStage(), getApplication()));
                customDataMap.put("systemType", MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "android");
                HumanActivitiesConfig.customData = customDataMap;
                Log.e("TraceSDK", "customData ===> " +
                        JSON.toJSONString(customDataMap));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void dismissDialog() {
        mProgressDialog.hideLoading();
    }

    @Override
    public void showDialog() {
        mProgressDialog.showLoading();
    }

    /**
     * Non-cancelable dialog whose only button is logout. One login type logs out, clears station
     * storage and finishes; the other calls milavanLogout without finishing here.
     */
    @Override
    public void showInvaildCountDialog() {
        new CustomDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage(R.string.invaild_login_count)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setNegativeButton(R.string.logout,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (MilavanRuntime.getInstance()
                                        .isTaobaoLogin()) {
                                    MilavanRuntime.getInstance()
                                            .logout(getApplicationContext());

                                    mStationUtils.clearStorage();
                                    finish();
                                } else {
                                    MilavanRuntime.getInstance()
                                            .milavanLogout(getApplicationContext());
                                }
                            }
                        })
                .create()
                .show();
    }

    @Override
    public void showRetryQueryStationInfoDialog(boolean isShow, String tips) {
        String msg = "请到PC端工作台完成入驻考试";
        if (isShow) {
            msg = TextUtils.isEmpty(tips) ? "获取站点信息失败" : tips;
        }
        new CustomDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage(msg)
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setPositiveButton("重试",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                mProgressDialog.showLoading();
                                getRemoteStationInfo();
                            }
                        })
                .setNegativeButton("注销",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (MilavanRuntime.getInstance()
                                        .isTaobaoLogin()) {
                                    MilavanRuntime.getInstance()
                                            .logout(getApplicationContext());
                                    mStationUtils.clearStorage();
                                    finish();
                                } else {
                                    MilavanRuntime.getInstance()
                                            .milavanLogout(StationHomePageActivity.this);
                                    finish();
                                }
                            }
                        })
                .create()
                .show();
    }

    @Override
    public void updateMsgCenterButton(boolean success,
                                      MBStationMessageDTO mbStationMessageDTO) {
        if (!success || mbStationMessageDTO == null ||
                mbStationMessageDTO.getMessageId() <= 0 ||
                mbStationMessageDTO.getIsPop() == null) {
            return;
        }
        // Example: isPop 0 has neither bit and returns here; isPop 2 or 3 passes on to the next
        // checks.
        if ((mbStationMessageDTO.getIsPop() & 1) == 0 &&
                (mbStationMessageDTO.getIsPop() & 2) == 0) {
            // 已经设置不需要弹窗
            return;
        } else if (mbStationMessageDTO.getProcessed() != null &&
                mbStationMessageDTO.getProcessed() == 1) {
            // 已处理
            return;
        } else if (mbStationMessageDTO.getEndDate() != null &&
                new Date().after(mbStationMessageDTO.getEndDate())) {
            // 过期逻辑
            return;
        } else if (mbStationMessageDTO.getAuthType() != null &&
                MilavanRuntime.getInstance().getStationInfo() != null &&
                MilavanRuntime.getInstance().getStationInfo()
                        .getCorporationId() != null) {
            // 权限逻辑
            int authType = mbStationMessageDTO.getAuthType();
            // 根据用户id和站点主体id判断权限
            if (MilavanRuntime.getInstance().getUserId().equals(
                    String.valueOf(
                            MilavanRuntime.getInstance()
                                    .getStationInfo()
                                    .getCorporationId()))) {
                // The user whose id equals the station's corporation id needs auth bit 2, and
                // anyone else needs bit 1. Example: authType 1 lets a non-owner through but stops
                // the owner, and authType 3 lets both through.
                if ((authType & 2) == 0) {
                    return;
                }
            } else {
                if ((authType & 1) == 0) {
                    return;
                }
            }
        }
        // 下发通道
        if (mbStationMessageDTO.getInformChannel() != null) {
            // informChannel 1 is skipped outright. Otherwise the isBaqiangVersion build needs bit
            // 4 and the standard build needs bit 2. Example: 6 passes on both builds, 2 only on
            // the standard one. A null channel skips this filter entirely.
            int informChannel = mbStationMessageDTO.getInformChannel();
            if (informChannel == 1) {
                // PC消息 什么都不做
                return;
            } else if (MilavanRuntime.getInstance().getStationInfo() == null) {
                // 没有站点信息
                return;
            } else if (MilavanRuntime.getInstance().isBaqiangVersion() &&
                    ((informChannel & 4) == 0) ||
                    !(MilavanRuntime.getInstance().isBaqiangVersion()) &&
                            ((informChannel & 2) == 0)) {
                // 不包含该通道
                return;
            }
        }
        // 跳转到消息中心详情
        Bundle extras = new Bundle();
        // The id and the raw pop bits tested above travel as extras to the detail page.
        extras.putLong("message_id", mbStationMessageDTO.getMessageId());
        extras.putInt("message_pop", mbStationMessageDTO.getIsPop());
        Nav.from(this).withExtras(extras)
                .toUri("http://app.example/msgcenter_detail");
    }

    @Override
    public void updateBanner(String[] images, String[] links) {
    }

    @Override
    public void getLayoutViewList(boolean isSuccess, String result) {
        // On failure or an empty result the current menu stays and a toast is shown. On success
        // the result becomes the menu, is cached for the next launch, the tab bar is rebuilt and
        // the home fragment re-rendered. isInitedCustomView is set only after the rebuild, so the
        // first successful rebuild still selects the intent's tab and later ones select the first
        // button.
        if (!isSuccess || TextUtils.isEmpty(result)) {
            showToast("获取数据失败，请稍后重试");
        } else {
            mMunuJsonString = result;
            SharedPreUtils.getInstance(getApplicationContext()).saveStorage(
                    "cached_saas_phone_home_page", result);
            //重置底部导航
            if (tablayoutDataList != null) {
                tablayoutDataList.clear();
            }
            // Existing tabs are removed before buildCustomLayout adds the new ones, so a refresh
            // replaces the bar instead of appending to it.
            mTabLayoutView.resetViews();

            notifyCustomUpdate();

            if (!isInitedCustomView) {
                isInitedCustomView = true;
                // 历史消息
                queryMsg();
                mTabLayoutView.initPopWindow(this);
            }

            if (mSaasHomeFragment != null) {
                TraceLogger.log(
                        TraceTags.HOME_PAGE,
                        new String[]{"getLayoutViewList"});

                mSaasHomeFragment.updateDataList(mMunuJsonString);
                mSaasHomeFragment.render();
            }
        }
    }

    private void notifyCustomUpdate() {
        //更新底部导航
        buildCustomLayout();
    }

    /**
     * Parses the menu JSON, sets the tab bar's weight sum to the bottom navigation length and adds
     * one tab for each entry that parses to a MenuConfigDTO. tablayoutDataList is kept in the same
     * order, so tab positions index it. Any failure, including a missing bottom navigation array,
     * is caught and leaves the bar as far as it got.
     */
    private void buildCustomLayout() {
        try {
            if (TextUtils.isEmpty(mMunuJsonString)) {
                showToast("无法获取数据，请稍后再试");
                return;
            }
            JSONObject jsonObject = JSON.parseObject(mMunuJsonString);
            JSONArray buttomArray = jsonObject.getJSONArray(mButtomArrea);
            // Example: the standard default menu has 5 bottom entries, giving weight sum 5, and
            // the isBaqiangVersion default has 4.
            int buttomSize = buttomArray.size();

            // 动态生成底部菜单
            mTabLayoutView.setWeightSum(buttomSize);

            tablayoutDataList.clear();
            for (int i = 0; i < buttomSize; i++) {
                JSONObject buttomJson = buttomArray.getJSONObject(i);
                MenuConfigDTO menuConfig = JSON.parseObject(
                        buttomJson.toJSONString(),
                        MenuConfigDTO.class);
                if (menuConfig != null) {
                    tablayoutDataList.add(menuConfig);

                    SaasCustomTabView.TabSpec tabSpec =
                            new SaasCustomTabView.TabSpec();
                    tabSpec = tabSpec.setMenuConfig(menuConfig);
                    mTabLayoutView.addTab(tabSpec);
                }
            }

            //事件
            mTabLayoutView.setOnTabCheckListener(this);

            //初始化
            if (isInitedCustomView) {
                // After the first successful server menu, rebuilds select the first button; before
                // that, the tab named in the intent is selected, or position 0 when it names none.
                mTabLayoutView.setFirstBtnClick();
            } else {
                mTabLayoutView.setCurrentItem(getPosition(getTab(getIntent())));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟查询消息列表
     */
    private void queryMsg() {
        // Waits three seconds on a pool thread before asking for the message-center list; an
        // interruption or any other failure silently drops the request.
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    // 历史
                    mPresenter.queryMsgCenterList();
                } catch (Exception e) {

                }
            }
        });
    }

    private SaasCustomTabView mTabLayoutView;

    @Override
    public void onTabSelected(View view, int position) {
        // Tab bar callback; the position indexes tablayoutDataList as built by buildCustomLayout.
        selectTab(position);
    }

    /**
     * Ignores positions outside the list. Otherwise it records the tab, sends a UT event, opens a
     * transaction that hides every added fragment, picks the fragment for the tab and hands it to
     * fragmentCommit. An empty url picks a native fragment by code, and an unrecognised code
     * leaves the previous fragment current and shows it again.
     */
    private void selectTab(int position) {
        if (tablayoutDataList != null) {
            if (position < 0 || position >= tablayoutDataList.size()) {
                return;
            }

            mCurrentSelectCode = tablayoutDataList.get(position).getCode();
            mCurrentSelectUrl = tablayoutDataList.get(position).getUrl();

            //ut打点
            makeUt(tablayoutDataList.get(position));

            mFragmentTransaction = mFragmentManager.beginTransaction();
            // 隐藏所有fragment
            hindAllFragment(mFragmentTransaction);

            if (TextUtils.isEmpty(mCurrentSelectUrl)) {
                // Codes are compared ignoring case here, so MAIN_PAGE also selects the home
                // fragment.
                if (mCurrentSelectCode.equalsIgnoreCase("main_page")) {
                    TraceLogger.log(
                            TraceTags.HOME_PAGE, new String[]{"selectTab home"});

                    mSaasHomeFragment.updateDataList(mMunuJsonString);
                    int isAdd = mSaasHomeFragment.render();
                    TraceLogger.log(TraceTags.HOME_PAGE, new String[]{"mSaasHomeFragment=" + mSaasHomeFragment});

                    // When render reports -1 and the home fragment is not added while the manager
                    // already holds a fragment under its class-name tag, fragmentCommit would skip
                    // the add because the tag is taken. The activity therefore finishes and
                    // reopens the home page URL instead, leaving the transaction uncommitted.
                    if (isAdd == -1) {
                        TraceLogger.log(
                                TraceTags.HOME_PAGE,
                                new String[]{
                                        "render",
                                        "isAdd=" + mSaasHomeFragment.isAdded(),
                                        "&tag=" +
                                                getSupportFragmentManager()
                                                        .findFragmentByTag(
                                                                mSaasHomeFragment
                                                                        .getClass()
                                                                        .getName())});

                        if (!mSaasHomeFragment.isAdded() &&
                                getSupportFragmentManager()
                                        .findFragmentByTag(
                                                mSaasHomeFragment.getClass()
                                                        .getName()) != null) {
                            finish();
                            Nav.from(this).toUri(
                                    ClientFactory.getInstance()
                                            .getHomePageUrl());
                            return;
                        }
                    }

                    // The callback is set again on every home selection. messages jumps to the
                    // message tab. scan_edit opens the native package query on the
                    // isBaqiangVersion build and otherwise switches to the package tab with weex
                    // parameters. fulfil_report opens app or H5 links directly and sends anything
                    // else to the package tab.
                    mSaasHomeFragment.setActivityCallback(
                            new SaasHomeFragment.ActivityCallback() {
                                @Override
                                public void onItemAction(String actionName,
                                                         String extra) {

                                    if (!TextUtils.isEmpty(actionName)) {
                                        if (actionName.equals("messages")) {
                                            mTabLayoutView.setCurrentItem(
                                                    getPosition(actionName));
                                        }
                                        else if (actionName.equals("scan_edit")) {
                                            //巴枪机跳转本地应用，普通版用weex
                                            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                                                MilavanStatistics.updateSpmUrlNoPage("Page_CNStationQueryPackage", "SearchClick", "a2d0i.b82442359.1.1");

                                                Bundle extras = new Bundle();
                                                if (TextUtils.isEmpty(extra)) {
                                                    extra = "";
                                                }
                                                extras.putString("keyword", extra);
                                                Nav.from(StationHomePageActivity.this)
                                                        .withExtras(extras)
                                                        .toUri("http://app.example/package_query");
                                                return;
                                            }

                                            // An empty keyword opens the package tab in input
                                            // mode. weexParam is read when selectTab creates or
                                            // updates the weex fragment, and an existing fragment
                                            // also gets the value through setEditDataChanged.
                                            // Example: keyword AB12 gives weexParam &keyword=AB12.
                                            if (TextUtils.isEmpty(extra)) {
                                                mTabLayoutView.dismissPopWindow();
                                                weexParam = "&input=true";

                                                if (mWxFragment != null) {
                                                    mWxFragment.setEditDataChanged(
                                                            "input", "true");
                                                }

                                                mTabLayoutView.setCurrentItem(
                                                        getPosition(actionName));
                                            } else {
                                                weexParam = "&keyword=" + extra;

                                                if (mWxFragment != null) {
                                                    mWxFragment.setEditDataChanged(
                                                            "keyword", extra);
                                                }
                                                mTabLayoutView.setCurrentItem(
                                                        getPosition(actionName));
                                            }
                                        }
                                        else if (actionName.equals("fulfil_report"))
                                        {
                                            // Only links containing the app host string or looking
                                            // like an H5 page are opened here; any other extra,
                                            // including an empty one, becomes navigateUrl for the
                                            // package tab.
                                            if (!TextUtils.isEmpty(extra) &&
                                                    (extra.contains("app.example") || isH5Page(extra))) {
                                                Log.i(TAG, "Keyword:" + extra);
                                                //如果是小程序，就要通过mini-sdk打开
                                                if (isMiniApp(extra)) {
                                                    try {
                                                        Uri miniInfo =
                                                                Uri.parse(extra);
                                                        String miniAppId =
                                                                miniInfo.getHost();
                                                        Log.i(TAG,
                                                                "小程序ID：" + miniAppId);
                                                        MiniClient.openMiniApp(
                                                                miniAppId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    Bundle extras = new Bundle();
                                                    // H5 links open the new webview page with the
                                                    // address after ?webAddress= or ?h5Address=, so
                                                    // a?webAddress=b puts b in the url extra. With no
                                                    // such separator, or more than one, the whole link
                                                    // is used. Non-H5 app links are navigated to
                                                    // directly with empty extras.
                                                    if (isH5Page(extra)) {
                                                        String h5Address;
                                                        String[] splitArr;
                                                        if (extra.contains("?webAddress=")) {
                                                            splitArr = extra.split("\\?webAddress=");
                                                        } else {
                                                            splitArr = extra.split("\\?h5Address=");
                                                        }
                                                        if (splitArr.length == 2) {
                                                            h5Address = splitArr[1];
                                                        } else {
                                                            h5Address = extra;
                                                        }
                                                        extras.putString(
                                                                "url",
                                                                h5Address);
                                                    }

                                                    Nav.from(StationHomePageActivity.this)
                                                            .withExtras(extras).toUri(
                                                            isH5Page(extra) ?
                                                                    "http://app.example/new_webview" :
                                                                    extra);
                                                }
                                            } else {
                                                if (mWxFragment != null) {
                                                    mWxFragment.setChangeStation(true);
                                                }
                                                // Consumed by the weex branch of selectTab as the
                                                // url to load; setChangeStation above only flags an
                                                // existing weex fragment.
                                                navigateUrl = extra;

                                                mTabLayoutView.setCurrentItem(
                                                        getPosition(
                                                                actionName));
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onVisibilityChanged(boolean isVisible) {
                                    // Only hide events count. The first is ignored, and each later
                                    // one closes the pop window and refreshes menus and the
                                    // platform switch.
                                    if (!isVisible) {
                                        if (isSaasHomeFragmentFirstShow) {
                                            isSaasHomeFragmentFirstShow = false;
                                        } else {
                                            if (mTabLayoutView != null) {
                                                mTabLayoutView.dismissPopWindow();
                                            }

                                            getLocationMenus();
                                            requestPlatformSwitch();
                                        }
                                    }
                                }
                            });
                    // Home becomes current only after the callback is set and the recreation check
                    // above has passed.
                    mCurrentFragment = mSaasHomeFragment;
                } else if (mCurrentSelectCode.equalsIgnoreCase("message")) {
                    if (mMessageFragment == null) {
                        mMessageFragment = new StationMessageListFragment();
                    }
                    mCurrentFragment = mMessageFragment;
                } else if (mCurrentSelectCode.equalsIgnoreCase("personal")) {
                    mCurrentFragment = mPersonalFragment;
                }
            } else {
                //weex和普通url
                if (mCurrentSelectUrl.endsWith("js") ||
                        mCurrentSelectUrl.contains("navType=weex")) {
                    if (mWxFragment == null) {
                        // On first creation the fragment gets navigateUrl if set, else the tab
                        // url, normalised by getNavUrl, with weexParam appended; weexParam is then
                        // cleared so it applies to one load only.
                        mWxFragment = new StationWxFragment();
                        Bundle data = new Bundle();
                        data.putString(
                                "url",
                                UrlHandleUtils.getNavUrl(
                                        TextUtils.isEmpty(navigateUrl) ?
                                                mCurrentSelectUrl :
                                                navigateUrl) + weexParam);
                        weexParam = "";
                        mWxFragment.setArguments(data);
                    } else {
                        // With an existing weex fragment, a pending navigateUrl is loaded as it is
                        // and cleared; otherwise the tab url plus weexParam is loaded, and
                        // weexParam is cleared.
                        if (!TextUtils.isEmpty(navigateUrl)) {
                            mWxFragment.updateUrl(navigateUrl);
                            navigateUrl = "";
                        } else {
                            mWxFragment.updateUrl(
                                    UrlHandleUtils.getNavUrl(mCurrentSelectUrl) +
                                            weexParam);
                            weexParam = "";
                        }
                    }
                    mCurrentFragment = mWxFragment;
                } else {
                    // The url and title are set only when the web view fragment is first created;
                    // later selections call reloadURL on the existing fragment.
                    if (mWebViewFragment == null) {
                        mWebViewFragment = new STWVWebViewBusinessFragment();
                        Bundle data = new Bundle();
                        data.putString(
                                AppConstants.WEBVIEW_URL_KEY,
                                UrlHandleUtils.getNavUrl(mCurrentSelectUrl));
                        data.putString(
                                AppConstants.WEBVIEW_TITLE_KEY,
                                tablayoutDataList.get(position).getName());
                        mWebViewFragment.setArguments(data);
                    } else {
                        mWebViewFragment.reloadURL();
                    }
                    mCurrentFragment = mWebViewFragment;
                }
            }

            fragmentCommit();
        }
    }

    /**
     * Adds the current fragment to saas_home_container under its class name only when it is
     * neither added nor already tagged, then shows it and commits allowing state loss, so a switch
     * after state saving is not rejected. executePendingTransactions runs the commit at once, so
     * the next isAdded and tag lookups see it. Exceptions are printed and written to the trace
     * log.
     */
    private synchronized void fragmentCommit() {
        try {
            if (mCurrentFragment != null) {
                TraceLogger.log(
                        TraceTags.HOME_PAGE,
                        new String[]{
                                "isAdd=" + mCurrentFragment.isAdded(),
                                "&tag=" +
                                        getSupportFragmentManager()
                                                .findFragmentByTag(
                                                        mCurrentFragment.getClass()
                                                                .getName())});
                if (!mCurrentFragment.isAdded() &&
                        getSupportFragmentManager()
                                .findFragmentByTag(
                                        mCurrentFragment.getClass()
                                                .getName()) == null) {
                    mFragmentTransaction.add(
                            R.id.saas_home_container,
                            mCurrentFragment,
                            mCurrentFragment.getClass().getName());
                    TraceLogger.log(
                            TraceTags.HOME_PAGE,
                            new String[]{
                                    "add:" +
                                            mCurrentFragment.getClass()
                                                    .getSimpleName()});
                }
                mFragmentTransaction.show(mCurrentFragment);
                mFragmentTransaction.commitAllowingStateLoss();

                Log.d(TAG,
                      "UpgraderManager currFragment = " +
                              mCurrentFragment.getClass().getSimpleName());
                //升级弹窗，默认只在首页和我的页面展示，二级页面隐藏
                if (mCurrentFragment instanceof PersonalFragment
                        || mCurrentFragment instanceof SaasHomeFragment) {
                    // Upgrade dialogs follow the fragment type: on for the home and personal
                    // fragments, off for every other tab.
                    WengerUpgrade.setShowUpgradeDialog(context, true);
                } else {
                    WengerUpgrade.setShowUpgradeDialog(context, false);
                }

                getSupportFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger.logError(
                    SaasHomeFragment.TAG, "fragmentCommit exception");
        }
    }

    private boolean isH5Page(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        // Example: a link containing html or navType=h5 counts as H5 even without an address
        // parameter; a null or empty keyword is never H5.
        return   keyword.contains("?webAddress=") || keyword.contains("h5Address")
                || keyword.contains("navType=h5")
                || keyword.contains("html");
    }

    private boolean isMiniApp(String keyword) {
        return !TextUtils.isEmpty(keyword) &&
                keyword.toLowerCase().contains("miniappid");
    }

    /**
     * The "tab" of the address the home was opened with, or of its "url" extra when it has one.
     */
    private String getTab(Intent intent) {
        String url = intent.getStringExtra("url");
        // The url extra takes precedence over the intent data. Example: a url extra ending in
        // ?tab=message returns message, and with neither source present the result is null.
        Uri uri = TextUtils.isEmpty(url) ? intent.getData() : Uri.parse(url);
        return uri == null ? null : uri.getQueryParameter("tab");
    }

    /**
     * Aliases: messages and message_list find the message tab, and scan_edit or fulfil_report find
     * package_management; any other code must match exactly. Returns 0 for an empty code, no
     * match, or a null or codeless entry met before the match, which ends the search.
     */
    private int getPosition(String code) {
        if (TextUtils.isEmpty(code)) {
            return 0;
        }
        if (tablayoutDataList == null || tablayoutDataList.size() <= 0) {
            return 0;
        }

        for (int i = 0; i < tablayoutDataList.size(); i++) {
            MenuConfigDTO menuConfigDTO = tablayoutDataList.get(i);

            if (menuConfigDTO == null) {
                return 0;
            }
            if (TextUtils.isEmpty(menuConfigDTO.getCode())) {
                return 0;
            }
            if ((code.equals("messages") || code.equals(RouterURLUtils.TAB_MESSAGE_LIST)) &&
                    menuConfigDTO.getCode().equals("message")) {
                return i;
            }
            if (      // 输入待编辑或者待报结果
                    (code.equals("scan_edit") ||
                            code.equals("fulfil_report")) &&
                            menuConfigDTO.getCode().equals("package_management")) {
                return i;
            }

            // Example: with tabs main_page, package_management, message and personal, code
            // personal returns 3 and code scan_edit returns 1.
            if (code.equals(menuConfigDTO.getCode())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sends code and bizMode joined by an underscore as the UT event name, for example
     * main_page_17 for the default home tab; a menu without ext, bizMode or code sends nothing.
     */
    private void makeUt(MenuConfigDTO menuConfig) {
        if (menuConfig == null) {
            return;
        }
        if (menuConfig.getExt() == null) {
            return;
        }
        String bizMode = menuConfig.getExt().getBizMode();
        String code = menuConfig.getCode();
        if (TextUtils.isEmpty(bizMode) || TextUtils.isEmpty(code)) {
            return;
        }
        MilavanStatistics.makeUt(
                "Page_CnSaasHomePage", code + "_" + bizMode);
    }

    /**
     * Only added fragments are hidden; fragmentCommit then shows the chosen one in the same
     * transaction, so the chosen fragment ends visible and the other tracked ones hidden.
     */
    private void hindAllFragment(FragmentTransaction fragmentTransaction) {
        if (mSaasHomeFragment != null && mSaasHomeFragment.isAdded()) {
            fragmentTransaction.hide(mSaasHomeFragment);
        }
        if (mWxFragment != null && mWxFragment.isAdded()) {
            fragmentTransaction.hide(mWxFragment);
        }
        if (mWebViewFragment != null && mWebViewFragment.isAdded()) {
            fragmentTransaction.hide(mWebViewFragment);
        }
        if (mPersonalFragment != null && mPersonalFragment.isAdded()) {
            fragmentTransaction.hide(mPersonalFragment);
        }
        if (mMessageFragment != null && mMessageFragment.isAdded()) {
            fragmentTransaction.hide(mMessageFragment);
        }
    }

    /**
     * Popup queue state: the list, the index of the popup being shown, the dialog showing it and
     * its DTO, which handAction reads to report the pressed button's value.
     */
    private List<GlobalPopupDTO> popDialogList;
    private int mCurrentPopIndex = 0;
    private CommonGlobalPopDialog popDialog;
    private GlobalPopupDTO popupDTO;

    @Override
    public void handleGlobalPopUp(List<GlobalPopupDTO> result) {
        // Each new list replaces the queue and restarts it at 0; a null or empty list shows
        // nothing.
        popDialogList = result;
        mCurrentPopIndex = 0;
        if (popDialogList != null && popDialogList.size() > 0) {
            showNextPop();
        }
    }

    @Override
    public void showPrePlanPopup(CnPrePlanPopupData data) {
        if (data == null) {
            return;
        }
        if (!data.show || TextUtils.isEmpty(data.msg)) {
            Log.d(TAG, "数据不展示");
            return;
        }
        // 按弹窗间隔控制展示频率
        try {
            // The first show in the process happens at once; later shows need a nonzero
            // popIntervalInMilli and more elapsed time than it. Example: an interval of 3600000
            // with 1200000 ms elapsed is skipped, and an interval of 0 means the dialog shows only
            // once per process.
            if (showPrePlanDialogTime == 0) {
                showPrePlanDialogTime = System.currentTimeMillis();
                showPrePlanDialog(data.title, data.msg);
            } else {
                long showInternal = (System.currentTimeMillis() - showPrePlanDialogTime);
                if (data.popIntervalInMilli != 0 && showInternal > data.popIntervalInMilli) {
                    showPrePlanDialogTime = System.currentTimeMillis();
                    showPrePlanDialog(data.title, data.msg);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }

    }

    private CustomDialog prePlanDialog;

    /**
     * Any pre-plan dialog still showing is dismissed first, so only one is on screen; failures
     * while building or showing are swallowed.
     */
    private void showPrePlanDialog(String title, String msg) {
        try {
            if (prePlanDialog != null && prePlanDialog.isShowing()) {
                prePlanDialog.dismiss();
            }
            prePlanDialog = new CustomDialog.Builder(context)
                    .setNoTitlebar(true)
                    .setMessage(msg)

                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setNegativeButton(R.string.basic_station_usertag_toast_confirm_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            prePlanDialog.show();
        } catch (Throwable e) {

        }
    }

    @Override
    public void registerDeviceForStationID(String stationID) {
        // On success: threaded setup, search plugin loading on the pool, queryMtop, then the state
        // moves to IOT_REGISTERED so the next resume advances it to ON_RESUME. On failure the
        // registration dialog offers retry or logout.
        DeviceLifecycleManager.getInstance().registerDevice(
                getApplication(),
                new DeviceRegisterCallback() {
                    @Override
                    public void onSuccess() {
                        //子线程初始化
                        initInThread();

                        // 搜索插件
                        ThreadUtil.getFixedThreadPool().submit(
                                new SearchPluginRunnable(
                                        StationHomePageActivity.this,
                                        pluginPresenter));

                        // 发起请求
                        queryMtop();
                        mLifeCycleState = LIFE_CYCLE_IOT_REGISTERED;
                    }

                    @Override
                    public void onFailure(
                            String errorCode, String errorMessage) {

                        showRegisterDialog(
                                StationHomePageActivity.this,
                                errorMessage,
                                errorCode);
                    }
                });
    }

    @Override
    public void queryAndFixPatch(boolean isSuccess, PatchListDTO patchList) {

    }

    @Override
    public void getDataCenterList(List<DataCenterValuateDTO> list) {

    }

    @Override
    public void isOpenProductSubscribe(boolean isOpen) {

    }

    /**
     * A JUMP action type opens the action's link, and the action value is reported with the
     * current popup's biz type; then the next popup shows if any remain. Example: with 3 popups at
     * index 2 the queue stops, since 3 is not below 3. A null action changes nothing.
     */
    private void handAction(GlobalPopuoAction action) {
        if (action != null) {
            if (action.getActionType().contains("JUMP")) {
                CommonGlobalPopDialog.jumpToUrl(action.getLink(), this);
            }

            if (popupDTO != null) {
                mPresenter.handPopupAction(
                        sourceFrom, popupDTO.getBizType(), action.getValue());
            }

            if (popDialogList != null && popDialogList.size() > 0) {
                if (mCurrentPopIndex + 1 < popDialogList.size()) {
                    mCurrentPopIndex++;
                    showNextPop();
                }
            }
        }
    }

    //依次展示全局弹窗
    private void showNextPop() {
        // Returns while the GPS dialog is showing; its buttons call this again. Popups with
        // winSize 2 open MsgCenterDetailActivity without advancing the index. Others are shown in
        // a CommonGlobalPopDialog whose button advances the queue through handAction. Content with
        // the new-version announcement is skipped, and the next entry is tried at once.
        if (mGpsDialog != null && mGpsDialog.isShowing()) {
            return;
        }

        if (popDialogList != null && popDialogList.size() > 0 &&
                mCurrentPopIndex < popDialogList.size()) {
            popupDTO = popDialogList.get(mCurrentPopIndex);
            if (popupDTO != null) {
                if (popDialog != null && popDialog.isShowing()) {
                    popDialog.dismiss();
                }
                if (popupDTO.getWinSize() == 2) {
                    Intent intent = new Intent();
                    intent.setClass(this, MsgCenterDetailActivity.class);
                    intent.putExtra("popup", popupDTO);
                    startActivity(intent);
                } else {
                    //不展示新版本更新弹窗
                    String content = popupDTO.getContent();
                    if (!TextUtils.isEmpty(content) &&
                            content.contains("驿站掌柜新版本来啦")) {
                        mCurrentPopIndex++;
                        showNextPop();
                        return;
                    }

                    popDialog = new CommonGlobalPopDialog(this, new CommonGlobalPopDialog.DialogClick() {
                        @Override
                        public void onButtonClick(GlobalPopuoAction action) {
                            popDialog.dismiss();
                            handAction(action);
                        }
                    }, popupDTO);
                    // Both closing by an outside touch and closing with back follow the popup's
                    // canClose flag.
                    popDialog.setCanceledOnTouchOutside(
                            popupDTO.isCanClose());
                    popDialog.setCancelable(popupDTO.isCanClose());
                    popDialog.show();
                }
            }
        }
    }

    // GPS 弹窗
    private CustomDialog mGpsDialog;

    @Override
    public void onBackPressed() {
        // Back from any non-home tab returns to position 0 instead of leaving, and a web view
        // fragment also gets goBack(). Only from the home tab, or before any fragment is current,
        // does back reach the default handler.
        if (mCurrentFragment != null && mCurrentFragment != mSaasHomeFragment &&
                mTabLayoutView != null) {
            mTabLayoutView.setCurrentItem(0);
            if (mCurrentFragment instanceof STWVWebViewBusinessFragment) {
                ((STWVWebViewBusinessFragment) mCurrentFragment).goBack();
            }
        } else {
            super.onBackPressed();
        }

    }

    // 设备注册失败弹窗
    private CustomDialog registerDialog;

    /**
     * Any earlier registration dialog is dismissed first. Retry registers again with the stored
     * station id; logout signs out through MilavanRuntime.
     */
    private void showRegisterDialog(Activity activity,
                                    String errorMessage,
                                    String errorCode) {
        try {
            if (registerDialog != null && registerDialog.isShowing()) {
                registerDialog.dismiss();
            }
            registerDialog = new CustomDialog.Builder(activity)
                    .setNoTitlebar(true)
                    .setTitle("设备注册失败")
                    .setMessage("设备注册失败，请开启手机存储读写权限，连接Wifi后重试：" + errorCode + ", " +
                            errorMessage)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(false)
                    .setPositiveButton(R.string.print_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Retry reads the station id from StationUtils rather than the
                                    // id passed to the failed attempt.
                                    registerDeviceForStationID(
                                            StationUtils.getStationId());
                                }
                            })
                    .setNegativeButton(R.string.logout,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    MilavanRuntime.getInstance().logout(
                                            activity);
                                }
                            }).create();
            registerDialog.show();
        } catch (Throwable e) {

        }
    }

    /**
     * Reads the location permission state; state 0 marks initialisation done even on the
     * isBaqiangVersion build, which returns before touching the SDK. On the standard build with
     * state 0, the async task manager and the human-activities SDK are set up with the user id,
     * logging off, a fixed biz code, the interval from remote config (default 5000 ms) and an
     * upload listener that logs each payload.
     */
    private void initHumanActivities() {
        try {
            int i = PermissionsUtil.getLocationPermissionState(this);
            initHuman = (i == 0);

            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                return;
            }

            if (i == 0) {
                long start = System.currentTimeMillis();
                AsyncTaskManager.getInstance(getApplication())
                        .init(MilavanRuntime.getInstance().getUserId());
                HumanActivities.init(getApplication());

                // 设置必要信息
                HumanActivitiesConfig.customUserId =
                        MilavanRuntime.getInstance().getUserId();
                // 用于控制录入log的值，关闭
                HumanActivitiesConfig.logEnable = false;
                // 用于控制向服务器上传数据的业务代码，由具体业务决定
                HumanActivitiesConfig.bizCode = "100001";
                // 用于控制数据采集的间隔时间，单位毫秒，这里是60000毫秒，即60秒
                HumanActivitiesConfig.setReportInterval(60 * 1000);
                // 用于控制数据采集的间隔时间
                HumanActivitiesConfig.setReportInterval(
                        OrangeConfigUtil.getConfig(
                                "common",
                                "acquisitionInterval",
                                5 * 1000));

                HumanActivities.registerUploadListener(
                        (Application) getApplicationContext(),
                        new HumanActivitiesReporter.UploadListener() {
                            @Override
                            public void onUpload(
                                    HumanActivitiesUploadModel uploadModel) {
                                String json = JSON.toJSONString(uploadModel);
                                Log.d("TraceSDK", json);
                            }
                        });
                Log.e("TraceSDK", "userId ===> " +
                        MilavanRuntime.getInstance().getUserId());
                Log.e("TraceSDK",
                      "interval ===> " +
                              (System.currentTimeMillis() - start) +
                              " utdid: " + UTDevice.getUtdid(getApplication()));
                Log.e("TraceSDK",
                      "current ===> " + (System.currentTimeMillis()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean joinSendHomeTask = false;
    private boolean mIsStartingHumanActivities = false;

    /**
     * Does nothing unless the station joined the send-home task. For permission states 0 or 3,
     * with GPS off a reminder dialog is shown. With GPS on and the standard build, collection
     * starts once when the remote switch is on and the current hour is within startHour to endHour
     * (defaults 9 and 20), and is stopped on every other call. Other permission states change
     * nothing.
     */
    private void enableHumanActivities() {

        if (!joinSendHomeTask) {
            return;
        }
        int i = PermissionsUtil.getLocationPermissionState(this);
        if (i == 0 || i == 3) {

            // GPS provider off: the shared PermissionDialog is reused as a plain reminder and
            // shown only if it is not already showing.
            if (!mLocationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER)) {
                // 判断定位是否开启
                if (permissionDialog == null) {
                    permissionDialog = new PermissionDialog(this);
                }
                permissionDialog.setContent("请开启" + "定位开关");
                permissionDialog.setButtonText("我知道了");
                permissionDialog.setOnButtonClickListener(new PermissionDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        permissionDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        permissionDialog.dismiss();
                    }
                });

                if (!permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            } else {
                // 定位已开启，按配置开启或停止人行采集
                if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                    //设置采集间隔
                    int interval = OrangeConfigUtil.getConfig(
                            "common",
                            "acquisitionInterval",
                            5 * 1000);
                    HumanActivitiesConfig.setReportInterval(
                            interval);
                    // 判断是否进行人行采集
                    boolean human = OrangeConfigUtil.getConfig(
                            "common",
                            "enableHumanActivities",
                            false);

                    int startHour = OrangeConfigUtil.getConfig(
                            "common", "startHour", 9);
                    int endHour = OrangeConfigUtil.getConfig(
                            "common", "endHour", 20);
                    Log.e("TraceSDK",
                          "总开关 ===> " + human + " 是否为签约站点 ===> " +
                                  joinSendHomeTask);
                    Log.e("TraceSDK", "采集间隔时间 ===> " + interval);
                    Log.e("TraceSDK", "startHour ===> " + startHour +
                            " endHour ===> " + endHour);

                    if (human && TimerUtil.isCurrentInTimeScope2(startHour,
                            endHour)) {
                        Log.e("TraceSDK",
                              "true mIsStartingHumanActivities ===> " +
                                      mIsStartingHumanActivities);
                        // mIsStartingHumanActivities keeps repeated resumes from starting the SDK
                        // twice; stop is called whatever its value.
                        if (!mIsStartingHumanActivities) {
                            HumanActivities.start(getApplication());
                            mIsStartingHumanActivities = true;
                        }
                    } else {
                        Log.e("TraceSDK",
                              "false mIsStartingHumanActivities ===> " +
                                      mIsStartingHumanActivities);
                        if (mIsStartingHumanActivities) {
                            mIsStartingHumanActivities = false;
                        }
                        HumanActivities.stop(getApplication());
                    }
                }

            }
        }
    }

    /**
     * Picks the permission text by state: 1 or 3 give the longer text asking for always-allow, and
     * any other value the standard text. Confirm opens the app settings and cancel only closes the
     * shared dialog.
     */
    private void tips(int i) {
        String des = "请授权驿站掌柜获取你的位置信息，如未授权，将影响上门服务激励。";
        if (i == 1 || i == 3) {
            des = "请授权驿站掌柜获取您的位置信息，并且必须选择'总是允许'，" +
                    "如未授权，将影响上门服务激励。";
        } else if (i == 2) {
            des = "请授权驿站掌柜获取您的位置信息，如未授权，将影响上门服务激励。";
        }
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
        }
        permissionDialog.setContent(des);

        permissionDialog.setOnButtonClickListener(new PermissionDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                // 去设置
                PermissionsUtil.goToSettings(StationHomePageActivity.this);
                permissionDialog.dismiss();
            }

            @Override
            public void onCancel() {
                // 取消
                permissionDialog.dismiss();
            }
        });

        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private PermissionDialog permissionDialog;

    private final PlatformSwitch mPlatformSwitch =
            new PlatformSwitch();

    /**
     * Public static holding the last platform-switch reply; it becomes true only when the result
     * is Boolean.TRUE, and a null or non-boolean result sets it to false.
     */
    public static boolean sPlatformSwitch;

    /**
     * Needs station info; without it nothing is requested and sPlatformSwitch keeps its value.
     * Sends the station id with key android, and is called from renderLayout, later resumes and
     * home-hide events.
     */
    private void requestPlatformSwitch() {

        try {
            StationInfoData sd = MilavanRuntime.getInstance().getStationInfo();
            if (sd == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("stationId", sd.stationId);
            map.put("key", "android");
            mPlatformSwitch.request(map,
                                    (success, result, extra, message) -> {
                                        sPlatformSwitch = Boolean.TRUE.equals(result);
                                        Log.e("TestPlatformSwitch",
                                                "sPlatformSwitch" + ": " +
                                                        sPlatformSwitch);
                                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
