/*
 * Hosts a Weex page inside an Activity. It resolves a bundle URL from the launching intent,
 * renders it through a WXCacheSDKInstance and keeps a loading dialog up until render success, an
 * exception or a pause. It forwards each Activity lifecycle call to the instance and fires a
 * matching global event so the page can react. On errors it shows the network diagnose panel with
 * reload actions. Back presses go to the page, to a registered JS catcher or to finish(), and
 * activity results are routed by request code to the scanner EventBus, the photo JS callback or a
 * reload.
 */
package com.milavan.station.phone.weex;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.base.WeexLoadingTracer;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.network.NetworkDiagnoseComponent;
import com.milavan.station.offline.OfflineSignUpServiceV3;
import com.milavan.station.phone.weex.cache.WXCacheSDKInstance;
import com.milavan.station.phone.weex.model.STScanEvent;
import com.milavan.station.phone.weex.module.CNCNavigator;
import com.milavan.station.phone.weex.module.STSendHomeStorageModule;
import com.milavan.station.phone.weex.module.STWifiModule;
import com.milavan.station.phone.weex.utils.CNWXBaseCallBack;
import com.milavan.station.phone.weex.utils.UTHelper;
import com.milavan.station.utils.ImageUtils;
import com.milavan.station.utils.UriHelper;
import com.milavan.station.utils.fps.FPSCounter;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.DeviceFeatureHelper;
import app.util.FloatingButtonHelper;
import app.util.FloatingPopupConfig;
import app.util.HomeSyncHelper;
import app.util.LoadingDialog2;
import app.util.PageLoadingContract;
import app.util.PopupManager;

public class STWXPageActivity extends BaseActivity implements IWXRenderListener, PageLoadingContract.PageLoadingHost {
    /**
     * Taken from the runtime class, so subclasses log and trace under their own simple name; it is
     * also the tag given to the WeexLoadingTracer.
     */
    private final String TAG = this.getClass().getSimpleName();
    protected LoadingDialog2 mProgressDialog;
    private View mWAView;
    private ViewGroup mContainer;
    private WXSDKInstance mInstance;
    /**
     * Render options passed to renderByUrl; loadWXfromService writes bundleUrl, urlParams and
     * sourceFrom on every load, so a reload replaces the earlier values in place.
     */
    private final Map<String, Object> mConfigMap = new HashMap<>();
    private String paramStr;
    private Uri mUri;
    /**
     * Set from outside through the public setters; when nativeGoBackCatcher is true, back()
     * answers a back press by invoking this id/callback pair instead of finishing.
     */
    private String nativeGoBackCatcherId = "";
    private String nativeGoBackCatcherCallback = "";
    private boolean nativeGoBackCatcher = false;
    /**
     * URL actually rendered; stays empty unless onCreate sees an http, https or file scheme, and
     * reLoad, statistics, FPS naming and floating popups all key off it.
     */
    private String mLastUrl = "";
    /**
     * Turned on only by a hijackBackPress=true query parameter on mLastUrl; when set, every back
     * press goes to the page and native code never finishes.
     */
    private boolean hijackBackPress = false;
    private WeexLoadingTracer weexLoadingTracer;
    private FPSCounter fpsCounter;

    /**
     * Receives the photo result built in handlePicResult for request code 18100.
     */
    protected JSCallback photoNavigatorJSCallback;
    private NetworkDiagnoseComponent mNetworkDiagnoseComponent; // 诊断

    private PageLoadingContract.ContentPageLoadingListener mContentPageLoadingListener;

    /**
     * Back presses already handed to the page on the special bundles; it is only compared for the
     * certify container pages, where it lets the third press finish the Activity.
     */
    protected int mBackPressCounts = 0;
    private int mRetryTimes = 0; // 可重试的次数
    /**
     * Set once the FPS counter has been started in onRenderSuccess, so onDestroy stops only a
     * counter that really runs.
     */
    private final AtomicBoolean isStartCounting = new AtomicBoolean(false);

    /**
     * The listener is told onLoadFailed from onException and onLoadSuccess from onRenderSuccess.
     */
    @Override
    public void setOnLoadingListener(PageLoadingContract.ContentPageLoadingListener listener) {
        this.mContentPageLoadingListener = listener;
    }

    private void back() {

        // With a live instance and one of these bundle paths, the page handles back itself through
        // the onBackPressed global event instead of the Activity closing.
        if (mInstance != null && (
                mUri.getPath().endsWith("/dispatch.js") ||
                        mUri.getPath().endsWith("/dispatch.vue.js") ||
                        mUri.getPath().endsWith("/inventory_obo.vue.js") ||
                        mUri.getPath().endsWith("/inventory_obo.vue.js") ||
                        mUri.getPath().endsWith("/send_order_certify_container.js") ||
                        mUri.getPath().endsWith("/send_order_certify_container.vue.js") ||
                        mUri.getPath().endsWith("/bind_wifi_switch.vue.js"))) {
            // Certify container pages get two forwarded presses; with the count at 0 and then 1
            // the event fires, and at 2 the third press finishes.
            if (mUri.getPath().endsWith("/send_order_certify_container.js")
                    || mUri.getPath().endsWith("/send_order_certify_container.vue.js")) {
                if (mBackPressCounts > 1) {
                    finish();
                    return;
                }
            }
            // Counted before firing, so the next press sees the updated value.
            mBackPressCounts++;
            mInstance.fireGlobalEventCallback("onBackPressed", null);
        } else {
            // Other pages: a registered catcher gets a success callback and the page stays open;
            // without one the Activity closes.
            if (nativeGoBackCatcher) {
                WXSDKManager.getInstance().callback(nativeGoBackCatcherId, nativeGoBackCatcherCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
            } else {
                finish();
            }
        }
    }


    /**
     * Each call replaces the stored callback; the latest one gets the next photo result.
     */
    public void setNavigatorJSCallback(JSCallback callback) {
        photoNavigatorJSCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (photoNavigatorJSCallback != null) {
            TLogWrapper.logd("STWeexPhoto", "onActivityResult", "requestCode:" + requestCode + ", resultCode" + resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
        // Scanner result: a missing intent or an empty scan_result extra is ignored, otherwise the
        // text is posted as an STScanEvent on the default EventBus for any subscriber.
        if (requestCode == 1) {
            if (data == null) return;
            String result = data.getStringExtra("scan_result");
            if (TextUtils.isEmpty(result)) {
                return;
            }
            STScanEvent event = new STScanEvent();
            event.result = result;
            EventBus.getDefault().post(event);
        } else if (requestCode == 18100) {
            handlePicResult(requestCode, resultCode, data);
        } else if (requestCode == 188) {
            // Request 188 reloads the page only when the called screen reports RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                reLoad();
            }
        } else {
            String tag = STWifiModule.TAG;
        }
    }

    /**
     * Reads the image from the Uri given by BitmapUtils.getUri, turns it into a file path,
     * compresses it and makes sure the result carries a file scheme for the page.
     */
    private void handlePicResult(int requestCode, int resultCode, Intent data) {
        TLogWrapper.logd("STWeexPhoto", "onActivityResult_handlePicResult", "start");
        Uri uri = BitmapUtils.getUri(this, false);
        String compressedPath = "";
        try {
            String realFilePath = getRealFilePath(STWXPageActivity.this, uri);
            compressedPath = ImageUtils.compressImage(realFilePath);
            boolean isNeedCorrect = !TextUtils.isEmpty(compressedPath) && !compressedPath.startsWith("file:");
            if (isNeedCorrect) {
                compressedPath = "file://" + compressedPath;
            }

        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("STWeexPhoto", "onActivityResult_handlePicResult error", e.getMessage());
        }
        HybridResponse callbackData;
        // Success needs both an accepted result code and a non-empty path; the failure response
        // carries the request code.
        if (isResultSuccess(resultCode) && !TextUtils.isEmpty(compressedPath)) {
            callbackData = HybridResponse.newSuccessResponseWithKV("photoURL", compressedPath);
        } else {
            callbackData = HybridResponse.newFailResponse(requestCode, "");
            TLogWrapper.loge("STWeexPhoto", "onActivityResult_handlePicResult error", "resultCode:" + resultCode);
        }
        if (photoNavigatorJSCallback != null) {
            photoNavigatorJSCallback.invoke(callbackData);
        } else {
            TLogWrapper.loge("STWeexPhoto", "onActivityResult_handlePicResult error", "photoNavigatorJSCallback is null.");
        }

    }

    @Override
    public void onBackPressed() {
        // When back press is hijacked nothing native closes the page; without an instance the
        // press is simply dropped.
        if (!hijackBackPress) {
            back();

        } else {
            if (mInstance != null) {
                mInstance.fireGlobalEventCallback("onBackPressed", null);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initUIAndData, since that method looks up views from it.
        super.onCreate(savedInstanceState);
        weexLoadingTracer = new WeexLoadingTracer(TAG, null);
        setContentView(R.layout.st_wx_activity_wxpage);
        initUIAndData();

        mProgressDialog = new LoadingDialog2(this);
        // Shown before anything loads; it is dismissed in onRenderSuccess, onException or onPause.
        mProgressDialog.show("加载中");
        mUri = getIntent().getData();
        Bundle bundleExtras = getIntent().getExtras();
        // When extras exist, WEEX_LOADING_URL overrides the intent data Uri; if extras have no
        // URL, mUri stays the data Uri and bundleUrl is filled later by loadWXfromService.
        if (bundleExtras != null) {
            paramStr = bundleExtras.getString(CNWXConstant.WEEX_LOADING_PARAM);
            String url = bundleExtras.getString(CNWXConstant.WEEX_LOADING_URL);
            if (url != null) {
                mConfigMap.put("bundleUrl", url);
                mUri = Uri.parse(url);
            }
        } else {
            if (mUri != null) {
                mConfigMap.put("bundleUrl", mUri.toString());
            } else {
                mConfigMap.put("bundleUrl", "");
            }
        }

        // Devices whose CPU Weex does not support close the page before any load starts.
        if (!WXEnvironment.isCPUSupport()) {
            Toast.makeText(this, "该设备不支持打开此页面（Weex）", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (mUri == null) {
            Toast.makeText(this, "the uri is empty!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        initUIAndData();
        // mail_mobile pages get their own statistics page name and a floating button; a failure to
        // show the button is only printed.
        if (!TextUtils.isEmpty(mUri.toString()) && mUri.toString().contains("mail_mobile")) {
            setPageName("Page_cnStationMailMobile");
            try {
                showInsideFloatingButton();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (TextUtils.equals("http", mUri.getScheme())
                || TextUtils.equals("https", mUri.getScheme())) {
            String url = mUri.getQueryParameter("_wx_tpl");
            if (TextUtils.isEmpty(url)) {
                url = mUri.toString();
            }
            mLastUrl = url;
            loadWXfromService(url);
        } else if (TextUtils.equals("file", mUri.getScheme())) {
            mLastUrl = mUri.toString();
            loadWXfromService(mLastUrl);
        }
        TLogWrapper.logi("STWeexNav", "onCreate", "url===> " + mLastUrl);
        // Only the first matching substring picks the FPS counter name, and URLs matching none get
        // no counter.
        if (!TextUtils.isEmpty(mLastUrl)) {
            if (mLastUrl.contains("station_query_package")) {
                fpsCounter = new FPSCounter("package_manegement");
            } else if (mLastUrl.contains("check_library")) {
                fpsCounter = new FPSCounter(mLastUrl);
            } else if (mLastUrl.contains("send_home")) {
                fpsCounter = new FPSCounter(mLastUrl);
            } else if (mLastUrl.contains("station_move_package")) {
                fpsCounter = new FPSCounter("station_move_package");
            } else if (mLastUrl.contains("station_inventory")) {
                fpsCounter = new FPSCounter("station_inventory");
            }
        }

        try {
            if (!TextUtils.isEmpty(mLastUrl)) {
                Uri myUri = Uri.parse(mLastUrl);
                // Boolean.parseBoolean accepts true in any letter case; any other value or a parse
                // problem leaves hijackBackPress false.
                String param = myUri.getQueryParameter("hijackBackPress");
                if (!TextUtils.isEmpty(param)) {
                    boolean paramBool = Boolean.parseBoolean(param);
                    if (paramBool) {
                        hijackBackPress = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        // mInstance exists only if one of the loads above ran.
        if (mInstance != null) {
            mInstance.onActivityCreate();
        }

        try {
            // Send-home pages prune expired scanner images from that folder each time they open.
            if (!TextUtils.isEmpty(mLastUrl) && mLastUrl.contains("send_home")) {//把过期的图片文件删除了
                STSendHomeStorageModule.deleteExpiredFiles(this, "/weex_scanner_images");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Debuggable builds show a reload button that re-renders mLastUrl.
            if (MilavanRuntime.getInstance().isDebuggable()) {
                ImageView reloadPage = findViewById(R.id.iv_reload_page);
                reloadPage.setVisibility(View.VISIBLE);
                reloadPage.setOnClickListener(v -> {
                    reLoad();
                    ToastUtil.show(this, "重新加载中...");
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLogWrapper.loge("STWeexNav", "-onDestroy-", "mLastUrl: " + mLastUrl);
        // The counter is stopped only if onRenderSuccess started it.
        if (isStartCounting.get() && fpsCounter != null) {
            fpsCounter.stop();
        }
        if (mInstance != null) {
            mInstance.onActivityDestroy();
            mInstance.fireGlobalEventCallback("onActivityDestroy", null);
        }
        // The dialog is released last, after the page has been told the Activity is going away.
        if (mProgressDialog != null) {
            mProgressDialog.release();
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // The loading listener, tracer and dialog are updated for every exception; the diagnose
        // panel shows only for errors that NetworkDiagnoseComponent does not class as special.
        if (mContentPageLoadingListener != null) {
            mContentPageLoadingListener.onLoadFailed();
        }
        weexLoadingTracer.onException(instance, errCode, msg);
        mProgressDialog.dismiss();
        if (mNetworkDiagnoseComponent != null && !NetworkDiagnoseComponent.isSpecialWeexError(errCode, msg)) {
            mNetworkDiagnoseComponent.setVisibility(View.VISIBLE);
            // Weex errors get back and reload actions; debuggable builds show the message next to
            // the code.
            if (NetworkDiagnoseComponent.isWeexError(errCode)) {
                if (!MilavanRuntime.getInstance().isDebuggable()) {
                    mNetworkDiagnoseComponent.showSystemError(true, errCode);
                } else {
                    mNetworkDiagnoseComponent.showSystemError(true, errCode + " " + msg);
                }
                mNetworkDiagnoseComponent.setLeftAction("返回上级页面", v -> finish());
                mNetworkDiagnoseComponent.setRightAction("重新加载", v -> {
                    if (mProgressDialog != null) {
                        mProgressDialog.show("加载中...");
                    }
                    reLoad();
                });

            } else {
                // Other errors show the code text, and instance creation failure adds the special
                // station message.
                mNetworkDiagnoseComponent.showSystemError(false, errCode);
                mNetworkDiagnoseComponent.setErrorCode("错误码: " + errCode);
                if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())) {
                    mNetworkDiagnoseComponent.handleWithSpecialError(getString(R.string.network_for_station_special_error));
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mInstance != null) {
                mInstance.onActivityPause();
                mInstance.fireGlobalEventCallback("onActivityPause", null);
            }

            // Dismissed here so a load still running when the user leaves does not keep the dialog
            // up.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            UTHelper.pageDidDisappear(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        // A successful refresh clears any earlier error state from the panel.
        if (mNetworkDiagnoseComponent != null) {
            mNetworkDiagnoseComponent.setErrorCode("");
            mNetworkDiagnoseComponent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

        // A counter exists only when onCreate matched one of the tracked URLs.
        if (fpsCounter != null) {
            fpsCounter.start();
            isStartCounting.set(true);
        }
        TLogWrapper.logi("STWeexNav", "-onRenderSuccess-", "width: " + width + " height: " + height + "mLastUrl: " + mLastUrl);
        weexLoadingTracer.onRenderSuccess(instance, width, height);

        try {
            // The statistics event always has the url; isZYT is added only when the device is a
            // ZYT device with the feature on, and any failure here is ignored so rendering is not
            // affected.
            Map<String, String> ctrlArgs = new HashMap<String, String>();
            ctrlArgs.put("url", mLastUrl);
            try {
                boolean isZYT = DeviceFeatureHelper.isZytDevice() && DeviceFeatureHelper.isZytEnabled(this);
                if (isZYT) {
                    ctrlArgs.put("isZYT", "true");
                }
            } catch (Exception e) {

            }
            MilavanStatistics.makeUt("Weex1Page", "onRenderSuccess", ctrlArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mProgressDialog.dismiss();
        if (mContentPageLoadingListener != null) {
            mContentPageLoadingListener.onLoadSuccess();
        }
        if (mNetworkDiagnoseComponent != null) {
            mNetworkDiagnoseComponent.setErrorCode("");
            mNetworkDiagnoseComponent.setVisibility(View.GONE);
        }

    }


    /**
     * Only logs mLastUrl; no page state is restored here.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        TLogWrapper.loge("STWeexNav", "-onRestoreInstanceState-", "mLastUrl: " + mLastUrl);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Floating buttons and popups are shown only when an instance exists, using the rendered
        // URL.
        if (mInstance != null) {
            mInstance.onActivityResume();
            mInstance.fireGlobalEventCallback("onActivityResume", null);
            showFloatingAndPopup4Weex(mLastUrl);
        }
        try {
            // The CNCNavigator module is registered again on every resume; a Throwable is caught
            // so a registration error cannot crash the resume.
            WXSDKEngine.registerModule("CNCNavigator", CNCNavigator.class);
            UTHelper.pageAppear(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Send-home pages keep the offline service in line with two preference flags. If neither
        // flag is "1", a running service is stopped only when both are empty or "2"; if either is
        // "1" and it is not running, it is started.
        if (mUri != null && mUri.toString().contains("wireless_station/send_home")) {
            try {
                String mAutoUploadingEnable = mSharePreferenceHelper.getString("autoUploadingEnable");
                String mAutoDownloadPackagesEnable = mSharePreferenceHelper.getString("autoDownloadPackagesEnable");
                // Example: autoUploadingEnable "0" and autoDownloadPackagesEnable "" match neither
                // branch, so the service state is left unchanged.
                if (!("1".equals(mAutoUploadingEnable)) && !("1".equals(mAutoDownloadPackagesEnable))) {
                    if ((TextUtils.isEmpty(mAutoUploadingEnable) || "2".equals(mAutoUploadingEnable))
                            && (TextUtils.isEmpty(mAutoDownloadPackagesEnable) || "2".equals(mAutoDownloadPackagesEnable))
                            && StationHomeActivityV2.offlineServiceRunning) {
                        Intent intent = new Intent();
                        intent.setClass(this, OfflineSignUpServiceV3.class);
                        this.stopService(intent);
                        StationHomeActivityV2.offlineServiceRunning = false;
                    }
                } else if (!StationHomeActivityV2.offlineServiceRunning) {
                    Intent intent = new Intent();
                    intent.setClass(this, OfflineSignUpServiceV3.class);
                    // From Android O on, a background start must go through
                    // startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    StationHomeActivityV2.offlineServiceRunning = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Home sync status is refreshed on each send-home resume, whatever the service branch
            // did.
            HomeSyncHelper.syncStatus(getApplication(), false);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only logs mLastUrl; nothing is written into outState here.
        TLogWrapper.loge("STWeexNav", "-onSaveInstanceState-", "mLastUrl: " + mLastUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards the start to Weex and fires a global event the page can listen for.
        if (mInstance != null) {
            mInstance.onActivityStart();
            mInstance.fireGlobalEventCallback("onActivityStart", null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forwards the stop to Weex and fires a global event the page can listen for.
        if (mInstance != null) {
            mInstance.onActivityStop();
            mInstance.fireGlobalEventCallback("onActivityStop", null);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs, and only for these three trim levels.
        if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            TLogWrapper.loge("STWeexNav", "-onTrimMemory-", "level: " + level + " mLastUrl: " + mLastUrl);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // A reload creates a new root view; the old one is removed only if it still sits in the
        // container, so the container holds one rendered view.
        if (mWAView != null && mContainer != null) {
            ViewParent parent = mWAView.getParent();
            if (parent == mContainer) {
                mContainer.removeView(mWAView);
            }
        }
        mWAView = view;
        if (mContainer != null) {
            mContainer.addView(mWAView);
            mContainer.requestLayout();
        }
        // A new root view means rendering is under way, so the error panel is hidden.
        if (mNetworkDiagnoseComponent != null) {
            mNetworkDiagnoseComponent.setVisibility(View.GONE);
        }
    }

    /**
     * The three catcher values are set from outside, and back() reads them together to call back
     * into the page.
     */
    public void setNativeGoBackCatcher(boolean nativeGoBackCatcher) {
        this.nativeGoBackCatcher = nativeGoBackCatcher;
    }

    public String getNativeGoBackCatcherCallback() {
        return nativeGoBackCatcherCallback;
    }

    public void setNativeGoBackCatcherCallback(String nativeGoBackCatcherCallback) {
        this.nativeGoBackCatcherCallback = nativeGoBackCatcherCallback;
    }

    public String getNativeGoBackCatcherId() {
        return nativeGoBackCatcherId;
    }

    public void setNativeGoBackCatcherId(String nativeGoBackCatcherId) {
        this.nativeGoBackCatcherId = nativeGoBackCatcherId;
    }

    /**
     * mUri is non-null once onCreate got past its checks.
     */
    public String getURL() {
        return mUri.toString();
    }

    private void initUIAndData() {
        // Looks up the page container and the diagnose panel; onException may later replace the
        // left action set here.
        mContainer = findViewById(R.id.st_wx_page_container);

        mNetworkDiagnoseComponent = findViewById(R.id.network_diagnose_component);

        // Default left action shows the dialog and re-renders mLastUrl.
        mNetworkDiagnoseComponent.setLeftAction("", v -> {
            if (mProgressDialog != null) {
                mProgressDialog.show("加载中");
            }
            reLoad();
        });

    }

    private boolean isResultSuccess(int resultCode) {
        // Activity.RESULT_OK 是 -1，这里做兼容
        return resultCode == Activity.RESULT_OK || resultCode == 10001;
    }

    private void loadWXfromService(String url) {
        // Any previous instance is destroyed before a new cached instance replaces it, so only one
        // instance renders into the container.
        if (mInstance != null) {
            mInstance.destroy();
        }
        mInstance = new WXCacheSDKInstance(this);
        weexLoadingTracer.onStartRending();
        // Registering this Activity routes onViewCreated, onRenderSuccess, onRefreshSuccess and
        // onException back here.
        mInstance.registerRenderListener(STWXPageActivity.this);
        mConfigMap.put("urlParams", paramStr);
        // Tells the page which build variant of the app opened it.
        String sourceFrom = MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone";
        mConfigMap.put("sourceFrom", sourceFrom);
        mConfigMap.put("bundleUrl", url);
        // The URL is passed as both page name and bundle URL, and rendering is asynchronous, so
        // results arrive through the listener methods.
        mInstance.renderByUrl(url, url, mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);
        if (mNetworkDiagnoseComponent != null) {
            mNetworkDiagnoseComponent.setVisibility(View.GONE);
        }
    }


    private void reLoad() {
        // Needs an existing instance and a rendered URL; otherwise it only clears and hides the
        // error panel.
        if (mInstance != null && !TextUtils.isEmpty(mLastUrl)) {
            weexLoadingTracer.onStartRending();
            loadWXfromService(mLastUrl);
        }
        if (mNetworkDiagnoseComponent != null) {
            mNetworkDiagnoseComponent.setErrorCode("");
            mNetworkDiagnoseComponent.setVisibility(View.GONE);
        }
    }

    /**
     * 展示悬浮的所有悬浮组件
     */
    private void showFloatingAndPopup4Weex(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String requestUrl = "";
        if (!TextUtils.isEmpty(url)) {
            String reg = "/\\d+\\.\\d+\\.\\d+/";
            Pattern pattern = Pattern.compile(reg);
            Matcher m = pattern.matcher(url);
            if (m.find()) {
                int pos = m.end();
                if (pos > 0 && url.length() > pos) {
                    requestUrl = url.substring(pos);
                }

            }
        }
        if (!TextUtils.isEmpty(requestUrl)) {
            // The same key can show both a floating button and a type 6 popup tagged with the
            // configured page tag.
            if (FloatingPopupConfig.floatingButtonMap != null) {
                if (FloatingPopupConfig.floatingButtonMap.containsKey(requestUrl)) {
                    FloatingButtonHelper.show(this, FloatingPopupConfig.floatingButtonMap.get(requestUrl));
                }
            }
            if (FloatingPopupConfig.popupPageMap != null) {
                if (FloatingPopupConfig.popupPageMap.containsKey(requestUrl)) {
                    String pageTag = FloatingPopupConfig.popupPageMap.get(requestUrl);
                    PopupManager.GLOBAL_POPUP_INSTANCE.showPopup(6, this, false, pageTag);
                }
            }
        }
    }

    public String getRealFilePath(Context context, Uri uri) {
        // A null Uri gives null. With no scheme or a file scheme the path is used directly, and a
        // content Uri is looked up through the DATA column of its first row; any other scheme
        // gives null.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row or the column was found.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public Uri getLoadingUri() {
        // Parsed from mLastUrl, so it reflects the bundle actually rendered and not the launching
        // URL.
        return UriHelper.parseUrl(mLastUrl);
    }
}
