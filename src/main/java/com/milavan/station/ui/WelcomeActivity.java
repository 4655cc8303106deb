/*
 * Runs the launch screen: it waits for a login result, optionally shows a rotating splash advert,
 * and then routes the user to the home screen, a station picker or a company list. Setup runs from
 * onCreate when the stored "HAS_AUTHORIZE_ALERT" flag is set, or later from an
 * AfterPermissionEvent. Either way it initializes helpers, hands the session check to
 * MilavanRuntime and starts the MQTT service. Login outcomes arrive through EventBus as
 * LoginStatusEvent. Adverts are fetched, filtered to cacheable entries, stored in shared
 * preferences and picked in turn by a persisted index. Every route to the home screen goes through
 * goToRealMainPage, which cancels the countdown, unregisters from EventBus and reads a target URL
 * from the launch intent.
 */
package com.milavan.station.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.customer.sdk.CnmEmployeeService;
import com.milavan.cnloginsdk.customer.sdk.CnmcLogin;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.event.AfterPermissionEvent;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.toolkit.image.DownloadImageThread;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.CountdownHandler;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.init.login.YYQSwitchStationActivity;
import com.milavan.station.jsbridge.CNStationMtopWVPlugin;
import com.milavan.station.mtop.business.datamodel.EmpStaRelationDTO;
import com.milavan.station.mtop.business.datamodel.GetOpenScreenAnimDTO;
import com.milavan.station.mtop.business.request.MtopMilavanGetBindStationRequest;
import com.milavan.station.mtop.standard.request.GetOpenScreenAnim;
import com.milavan.station.ui.activity.mock.MtopHeaderSettingActivity;
import com.milavan.station.widgets.ui.OpenScreenView;
import com.milavan.station.wireless.mqtt.MilavanIotMqttService;
import com.milavan.wireless.cndevice.DeviceInformationManager;
import com.taobao.login4android.Login;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.LoginStatusEvent;
import app.util.DeviceFeatureHelper;
import app.util.LocalCacheUtils;
import app.util.EdgeBoxManager;
import app.util.KeyValueStore2;
import app.util.AudioToastPlayer;
import app.util.FinishEvent;
import app.util.AccountManager;

public class WelcomeActivity extends Activity {
    private static final String TAG = "WelcomeActivity";
    /**
     * Created by the first displayOpenScreen call only. It is cancelled by goToRealMainPage, by
     * the advert click handler and by onDestroy, so a late tick cannot navigate after the activity
     * has left.
     */
    private CountdownHandler mCountdownHandler;
    private String mPageName = null;

    /**
     * 目标页面
     */
    private String mTargetUrl;

    private TextView mTvCountdown;
    private OpenScreenView mOpenScreenView;
    /**
     * Advert picked by the rotation in requestOpenScreen; the skip handler reads it for
     * statistics. It stays null when nothing was cached, and then skip events carry only site,
     * user and station fields.
     */
    private GetOpenScreenAnimDTO.BeanData mBeanData;


    /**
     * Replaces the whole "open_screen_list" entry on each call. Null or empty input stores an
     * empty JSON array, so the rotation then finds nothing. Only entries whose needCache is
     * exactly the string "true" are kept: inputs marked "true", "false" and null store one entry.
     */
    private void cacheOpenScreen(Context context, List<GetOpenScreenAnimDTO.BeanData> data) {
        if (data == null || data.size() <= 0) {
            List<GetOpenScreenAnimDTO.BeanData> tempData = new ArrayList<>();
            SharedPreUtils.getInstance(context).saveStorage("open_screen_list", JSON.toJSONString(tempData));
        } else {
            List<GetOpenScreenAnimDTO.BeanData> tempData = new ArrayList<>();
            for (GetOpenScreenAnimDTO.BeanData beanData : data) {
                if ("true".equals(beanData.needCache)) {
                    tempData.add(beanData);
                }
            }
            SharedPreUtils.getInstance(context).saveStorage("open_screen_list", JSON.toJSONString(tempData));
        }
    }

    /**
     * Passes the session state to MilavanRuntime: an invalid session starts a fresh login with
     * empty arguments, a valid one reports auto-login success. Nothing is returned to this
     * activity here.
     */
    private void checkLoginValidate() {
        boolean result = CnmcLogin.checkSessionValid();
        if (!result) {
            // 重新登录
            MilavanRuntime.getInstance().milavanLogin(false, "", "");
        } else {
            MilavanRuntime.getInstance().autoLoginSuccess();
        }
    }

    /**
     * The countdown starts before the image download. If the download fails or yields null, the
     * timer alone still forwards to the home screen after duration seconds. The duration goes
     * through Integer.parseInt, so a non-numeric value throws NumberFormatException. Because of
     * the null check, a second call reuses the running countdown.
     */
    private void displayOpenScreen(GetOpenScreenAnimDTO.BeanData beanData) {
        if (mCountdownHandler == null) {
            mCountdownHandler = new CountdownHandler(Integer.parseInt(beanData.duration), 1, (finish, progress) -> {
                if (finish) {
                    // A finished countdown navigates with isAccountLoginReport false.
                    goToRealMainPage(false);
                } else {
                    mTvCountdown.setVisibility(View.VISIBLE);
                    // With progress 3 the label reads "跳过 3S". The next tick is requested by
                    // calling countdown() again from inside this callback.
                    String str = "跳过 " + progress + "S";
                    mTvCountdown.setText(str);
                    mCountdownHandler.countdown();
                }
            });

            mCountdownHandler.countdown();
        }

        // The image appears, and becomes clickable, only after a non-null bitmap arrives. Until
        // then the skip label and the timer are the only ways out.
        DownloadImageThread downloadImageThread = new DownloadImageThread(this, beanData.dataUri, new DownloadImageThread.OnDownloadSuccess() {
            @Override
            public void fail(String msg) {
            }

            @Override
            public void success(Bitmap bitmap) {
                if (bitmap != null) {
                    try {
                        //埋点
                        HashMap<String, String> args = new HashMap<>();
                        args.put("dataUri", beanData.dataUri);
                        args.put("url", beanData.url);

                        // The siteId value depends only on isPreEnv.
                        if (MilavanRuntime.getInstance().isPreEnv()) {
                            args.put("siteId", "72");  //预发环境的站点id
                        } else {
                            args.put("siteId", "73"); //线上环境的站点id
                        }
                        args.put("contentId", beanData.id);
                        // Concatenating with "" turns any user id value, null included, into a
                        // string.
                        args.put("userId", "" + AccountManager.getUserId());
                        String stationId = MilavanRuntime.getInstance().getStationId();
                        // The station id is reported only when it is non-empty and not "-1".
                        if (!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)) {
                            args.put("stationId", stationId);
                        }

                        // The exposure event is sent before the image is set. Any exception from
                        // building or sending it is caught, so the advert is still shown.
                        MilavanStatistics.ctrlClick("Advertisement_Exposure", args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mOpenScreenView.setImage(bitmap);
                    // A click first goes to the home screen, then logs the click and opens the
                    // advert URL in the hybrid navigator. Unlike the exposure and skip events,
                    // these click parameters carry no siteId.
                    mOpenScreenView.setOnClickListener(v -> {
                        goToRealMainPage(false);
                        try {
                            HashMap<String, String> params = new HashMap<>();

                            params.put("dataUri", beanData.dataUri);
                            params.put("url", beanData.url);
                            params.put("contentId", beanData.id);
                            params.put("userId", "" + AccountManager.getUserId());
                            String stationId = MilavanRuntime.getInstance().getStationId();
                            if (!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)) {
                                params.put("stationId", stationId);
                            }
                            MilavanStatistics.ctrlClick("Advertisement_Click", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //跳转到推广页面
                        goToPromotionPage(WelcomeActivity.this, beanData.url);

                        if (mCountdownHandler != null) {
                            mCountdownHandler.cancel();
                        }

                    });
                }
            }
        });
        downloadImageThread.start();
    }

    /**
     * Splits on "&" and returns the text after the first '=' of the first segment that starts with
     * "param=". The first segment still holds everything before "?". For "a?x=1&y=2", param "y"
     * gives "2" and param "x" gives null. It also returns null when the url does not contain
     * param.
     */
    private String extractParamValue(String url, String param) {
        if (url.contains(param)) {
            String[] strings = url.split("&");
            for (String string : strings) {
                if (string.startsWith(param + "=")) {
                    return string.substring(string.indexOf('=') + 1);
                }
            }
        }
        return null;
    }

    /**
     * Asks for the stations bound to the current employee, then leaves this activity by one of
     * several routes. Every route calls finish(); in the employee-switch route it is called inside
     * the switch callback.
     */
    private void getBindStationList() {
        MtopMilavanGetBindStationRequest request = new MtopMilavanGetBindStationRequest();
        request.request(new HashMap(), (success, result, requestInfo, error) -> {
            if (success) {
                // When switching is allowed, a non-empty list is passed as JSON under
                // "extra_bind_station_list" to YYQSwitchStationActivity. An empty or null list
                // goes straight to the home page.
                if (result.isCanSwitchStation()) {
                    List<EmpStaRelationDTO> list = result.getBindStationList();
                    if (list != null && !list.isEmpty()) {
                        Intent intent = new Intent(this, YYQSwitchStationActivity.class);
                        intent.putExtra("extra_bind_station_list", JSON.toJSONString(list));
                        startActivity(intent);
                        finish();
                    } else {
                        MilavanRuntime.getInstance().goToHomePage(this, false);
                        finish();
                    }
                } else {
                    // A null list is treated as empty, which falls through to the company list
                    // page.
                    List<EmpStaRelationDTO> result2 = result.getBindStationList() != null ? result.getBindStationList() : new ArrayList<>();
                    for (EmpStaRelationDTO empStaRelationDTO : result2) {
                        //判断设置默认站点
                        if (empStaRelationDTO.getStationFeatureMap() != null && "1".equals(empStaRelationDTO.getStationFeatureMap().getI_p_s())) {
                            CnmEmployeeService.switchEmployee(Long.valueOf(empStaRelationDTO.getCnEmployeeId()), switchResult -> {
                                if (switchResult.isSuccess()) {
                                    // On a successful switch, cached station info is cleared in
                                    // the runtime, in the "StationInfoGet.txt" file and in
                                    // StationAndDeviceInfoUtils before home opens, so no earlier
                                    // station's data is left.
                                    MilavanRuntime.getInstance().setStationInfo(null);
                                    LocalCacheUtils.deleteFileByName(MilavanRuntime.getInstance().getApplication(),
                                            "StationInfoGet.txt");
                                    StationAndDeviceInfoUtils.getInstance().setStationInfo(null, "");
                                    MilavanRuntime.getInstance().goToHomePage(this, false);
                                } else {
                                    MilavanRuntime.getInstance().goToCompanyListPage(this);
                                }
                                try {
                                    HashMap<String, String> args = new HashMap<String, String>();
                                    args.put("userId", Login.getUserId());
                                    args.put("success", String.valueOf(switchResult.isSuccess()));
                                    args.put("errorCode", switchResult.getErrorCode());
                                    args.put("errorMessage", switchResult.getErrorMessage());
                                    // manual=false marks this switch as automatic rather than
                                    // user-chosen in the statistics.
                                    args.put("manual", String.valueOf(false));
                                    MilavanStatistics.ctrlClick("Account_Switch_Station_Result", args);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finish();
                            });
                            return;
                        }
                    }
                    MilavanRuntime.getInstance().goToCompanyListPage(this);
                    finish();
                }
            } else {
                // A failed request also falls back to the company list.
                MilavanRuntime.getInstance().goToCompanyListPage(this);
                finish();
            }
        });
    }

    /**
     * 按顺序轮流取缓存的开屏中的一个
     */
    private GetOpenScreenAnimDTO.BeanData getCurrentOpenScreen(Context context) {
        // The stored index names the next advert to show. With three cached adverts, indexes 0, 1
        // and 2 return items 0, 1 and 2 and store 1, 2 and 3. Index 3 is out of range, so it
        // returns item 0 and stores 1. A list that shrank below the index also restarts at item 0.
        // Parse or storage exceptions are logged and give null.
        try {
            int currentIndex = SharedPreUtils.getInstance(context).getIntegerStorage("open_screen_current", 0);
            String listStr = SharedPreUtils.getInstance(context).getStorage("open_screen_list", "");
            if (!TextUtils.isEmpty(listStr)) {
                List<GetOpenScreenAnimDTO.BeanData> list = JSON.parseArray(listStr, GetOpenScreenAnimDTO.BeanData.class);
                if (list != null && list.size() > 0) {
                    if (currentIndex <= (list.size() - 1)) {
                        SharedPreUtils.getInstance(context).saveStorage("open_screen_current", currentIndex + 1);
                        return list.get(currentIndex);
                    } else {
                        //超出范围，从第一个重新开始
                        SharedPreUtils.getInstance(context).saveStorage("open_screen_current", 1);
                        return list.get(0);
                    }
                }
            }
        } catch (Exception e) {
            TLogWrapper.loge(TAG, " current ", e.getMessage());
        }
        return null;
    }

    /**
     * Wraps the URL in a JSON object under "url" for HybridNavigatorUtils. Any exception is
     * swallowed, so the caller never sees a navigation failure.
     */
    private void goToPromotionPage(Context context, String url) {
        try {
            JSONObject args = new JSONObject();
            args.put("url", url);
            HybridNavigatorUtils.getInstance().openUrl(context, args.toJSONString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * isAccountLoginReport becomes the "accountLoginReport" extra. Only LoginStatusEvent state 0
     * passes true. Only NullPointerException is caught, so other exceptions propagate.
     */
    private void goToRealMainPage(boolean isAccountLoginReport) {
        try {
            // Unregistering first means later login events cannot start a second navigation or
            // station lookup.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            if (null != mCountdownHandler) {
                mCountdownHandler.cancel();
            }

            // Mock headers are loaded from the "mockHeaders" key only when the runtime reports a
            // debuggable build.
            if (MilavanRuntime.getInstance().isDebuggable()) {
                // 设置自定义Header
                try {
                    String mockHeaders = KeyValueStore2.getInstance(getApplicationContext()).getString("mockHeaders");
                    MtopHeaderSettingActivity.setMockHeaders(mockHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent main = new Intent();
            if (null != getIntent()) {
                Uri uri = getIntent().getData();
                if (null != uri) {
                    String realUrl = uri.toString();
                    if (realUrl.contains("#")) {
                        String[] array = realUrl.split("#");
                        String welcomeUrl = array[0];
                        String jsUrl = realUrl.substring(welcomeUrl.length() + 1);
                        String url = Uri.parse(welcomeUrl).getQueryParameter("url");
                        if (null != url && url.contains("#")) {
                            mTargetUrl = url.substring(0, url.indexOf('#')) + '#' + jsUrl;
                        } else if (null != url) {
                            mTargetUrl = url + '#' + jsUrl;
                        }
                    } else if (realUrl.contains("welcome?url=")) {
                        try {
                            String str = realUrl.replace("welcome?url=", "welcomeurl=");
                            mTargetUrl = str.split("welcomeurl=")[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The query parameter is decoded by Uri; unlike the branch above, any
                        // extra '&' parameters of the launch URI are not included.
                        mTargetUrl = uri.getQueryParameter("url");
                    }
                }
            }
            if (!TextUtils.isEmpty(mTargetUrl)) {
                main.putExtra("url", mTargetUrl);
            }
            try {
                TLogWrapper.loge("requestGlobalPopup", "BUNDLE_KEY_ACCOUNT_LOGIN_REPORT", "loginManually: " + isAccountLoginReport);
            } catch (Exception e) {
                e.printStackTrace();
            }

            main.putExtra("accountLoginReport", isAccountLoginReport);
            main.setClass(this, StationHomeActivityV2.class);
            startActivity(main);
            // Finishing removes the welcome screen, so Back from home does not return to it.
            finish();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * The skip listener is set before any advert exists. The label is GONE until the first
     * countdown tick, and a GONE view receives no clicks.
     */
    private void hasPermissionGranted() {
        lazyInitialize();
        mTvCountdown.setOnClickListener(v -> {
            //计入点击统计
            try {
                HashMap<String, String> params = new HashMap<>();

                if (null != mBeanData) {
                    params.put("dataUri", mBeanData.dataUri);
                    params.put("url", mBeanData.url);
                    params.put("contentId", mBeanData.id);
                }

                if (MilavanRuntime.getInstance().isPreEnv()) {
                    params.put("siteId", "72");  //预发环境的站点id
                } else {
                    params.put("siteId", "73"); //线上环境的站点id
                }
                params.put("userId", "" + AccountManager.getUserId());
                String stationId = MilavanRuntime.getInstance().getStationId();
                if (!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)) {
                    params.put("stationId", stationId);
                }


                MilavanStatistics.ctrlClick("Advertisement_Skip_Click", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            goToRealMainPage(false);

        });
        checkLoginValidate();
    }

    /**
     * Registers CNStationMtopWVPlugin under the bridge name "MtopWVPlugin" and initializes the
     * audio, edge-box and device-information helpers with the application context.
     */
    private void lazyInitialize() {
        AudioToastPlayer.init(getApplication());
        EdgeBoxManager.getInstance().init(getApplication());
        DeviceInformationManager.getInstance().initialize(getApplication());
        WVPluginManager.registerPlugin("MtopWVPlugin", CNStationMtopWVPlugin.class);
    }

    /**
     * Adverts are skipped on the Baqiang version, or when the "common"/"openScreenV6" switch is
     * off. Its default is false, so an unreadable configuration also goes straight home.
     */
    private void requestOpenScreen() {
        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
            //跳转到主页面
            goToRealMainPage(false);
            return;
        }

        if (!OrangeConfigUtil.getConfig("common", "openScreenV6", false)) {
            //如果配置里面没有打开开屏开关，就直接跳转到首页面
            goToRealMainPage(false);
            return;
        }

        //请求开屏数据，并且缓存
        GetOpenScreenAnim getOpenScreenAnim = new GetOpenScreenAnim();
        HashMap<String, String> args = new HashMap<>();
        getOpenScreenAnim.request(args, (success, result, requestInfo, error) -> {
            // Fresh data is cached before the rotation reads it, so the rotation works on the
            // newest cacheable list. If none was cacheable but the response has items, the first
            // item is passed to displayOpenScreen and goToRealMainPage is called in the same
            // branch.
            if (success) {
                cacheOpenScreen(WelcomeActivity.this, result.data);
                GetOpenScreenAnimDTO.BeanData beanData = getCurrentOpenScreen(WelcomeActivity.this);
                mBeanData = beanData;
                if (null != beanData) {
                    displayOpenScreen(beanData);
                } else {
                    List<GetOpenScreenAnimDTO.BeanData> latestData = result.data;
                    if (latestData != null && latestData.size() > 0) {
                        displayOpenScreen(result.data.get(0));
                    }


                    //跳转到主页面
                    goToRealMainPage(false);
                }
            } else {
                // When the request fails, the rotation uses the list cached by an earlier launch,
                // so an advert can still be shown.
                GetOpenScreenAnimDTO.BeanData beanData = getCurrentOpenScreen(WelcomeActivity.this);
                if (null != beanData) {
                    displayOpenScreen(beanData);
                } else {
                    //跳转到主页面
                    goToRealMainPage(false);
                }
            }
        });
    }

    /**
     * Not started on the Baqiang version. startService can throw IllegalStateException on newer
     * Android versions when the app may not start services, and that is caught here.
     */
    private void startMqttService() {
        try {
            if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                Intent connectIntent = new Intent(this, MilavanIotMqttService.class);
                startService(connectIntent);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public String getPageName() {
        return mPageName;
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering first ensures that login events posted while setup runs are received.
        // Unregistration happens in goToRealMainPage, in onDestroy and in some LoginStatusEvent
        // branches.
        EventBus.getDefault().register(this);

        setContentView(R.layout.layout_welcome);

        setPageName("Page_CnSaasOpenScreenPage");

        mTvCountdown = (TextView) findViewById(R.id.tv_countdown);
        // The skip label stays hidden until the first countdown tick makes it visible.
        mTvCountdown.setVisibility(View.GONE);

        mOpenScreenView = (OpenScreenView) findViewById(R.id.osv);
        mOpenScreenView.setImage(null);

        // When the flag is false, nothing further happens until an AfterPermissionEvent arrives.
        boolean hasAuthorizeAlert = SharedPreUtils.getInstance(getApplicationContext()).getBooleanStorage("HAS_AUTHORIZE_ALERT", false);
        if (hasAuthorizeAlert) {
            hasPermissionGranted();
            startMqttService();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops countdown callbacks from navigating out of a destroyed activity.
        if (null != mCountdownHandler) {
            mCountdownHandler.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 处理登录态事件
     */
    public void onEvent(@NonNull LoginStatusEvent event) {
        if (mOpenScreenView != null) {
            mOpenScreenView.postDelayed(() -> {
                Long cnEmployeeId = AccountManager.getCnEmployeeId();
                String accountType = MilavanRuntime.getInstance().getAccountType();
                switch (event.state) {
                    case 0:
                        if ((cnEmployeeId != null && cnEmployeeId.longValue() != 0L) || "2".equals(accountType)) {
                            goToRealMainPage(true);
                            finish();
                        } else {
                            getBindStationList();
                        }

                        if (EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().unregister(this);
                        }

                        break;
                    case 1:
                        if ((cnEmployeeId != null && cnEmployeeId.longValue() != 0L) || "2".equals(accountType)) {
                            // The activity stays registered here, so later login events can still
                            // reach it until navigation unregisters it.
                            requestOpenScreen();
                        } else {
                            if (EventBus.getDefault().isRegistered(this)) {
                                EventBus.getDefault().unregister(this);
                            }
                            getBindStationList();
                        }
                        break;
                    case 2:
                    case 3:
                        if (EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().unregister(this);
                        }
                        finish();
                        break;
                }
            }, 100);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setPageName(String name) {
        mPageName = name;
    }

    /**
     * Any FinishEvent posted on the default bus closes this screen.
     */
    public void onEvent(@NonNull FinishEvent event) {
        finish();
    }

    /**
     * Device features are stored before hasPermissionGranted, so the later reads of
     * isBaqiangVersion in requestOpenScreen and startMqttService see the detected value. Only the
     * runtime writes are guarded by try; the StationFoundation calls below repeat the detection
     * without a guard. With forceQuit set, the activity just finishes.
     */
    public void onEvent(@NonNull AfterPermissionEvent event) {
        if (!event.forceQuit) {
            try {
                boolean isBaqiangVersion = DeviceFeatureHelper.isBaqiangDevice(this);
                MilavanRuntime.getInstance().setIsBaqiangVersion(isBaqiangVersion);
                MilavanRuntime.getInstance().setIsFullScreenPDAVersion(DeviceFeatureHelper.isFullScreenPdaDevice(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            StationAndDeviceInfoUtils.getInstance().initialize(getApplication());
            StationFoundation.setFullScreenPDAVersion(DeviceFeatureHelper.isFullScreenPdaDevice(getApplicationContext()));
            StationFoundation.setBaqiangVersion(DeviceFeatureHelper.isBaqiangDevice(getApplicationContext()));

            hasPermissionGranted();
            startMqttService();
        } else {
            // let the application quit by itself.
            finish();
        }
    }
}
