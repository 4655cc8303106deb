/*
 * Fragment that shows a Weex 2 page named by its "url" argument. loadUrl tears down any old
 * WeexInstance, creates a new one with this fragment as its listener, and starts init and render.
 * Success callbacks place the root view in the container, dismiss the loading dialog and hide the
 * diagnose panel. Each failure callback goes to handleException. There, UI errors show an error
 * panel with back and reload buttons. Init errors with the network up load a backup bundle, which
 * is rendered through mainHandler unless the fragment is destroyed. Activity lifecycle, hidden
 * changes, back presses and scan events from EventBus are passed into the page as instance calls
 * or window events.
 */
package com.milavan.station.weex2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.base.BaseFragment;
import com.milavan.station.core.R;
import com.milavan.station.foundation.event.OnScanImageReceiveEvent;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.network.NetworkDiagnoseComponent;
import com.milavan.station.utils.fps.FPSCounter;
import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.WeexEventTarget;
import com.taobao.android.weex.WeexFactory;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceListener;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.WeexRenderType;
import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.config.WeexUnicornConfig;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

import app.util.LoadingDialog2;
import app.util.WeexPerfLogger;
import app.util.WeexReporter;

/**
 * title: weex 2.0 fragment
 */
public class StationWeex2Fragment extends BaseFragment implements WeexInstanceListener {

    private static final String TAG = "StationWeex2Fragment";

    /**
     * Taken from the "url" argument and reused by every reload; onHiddenChanged may swap it for a
     * new argument url.
     */
    private String pageUrl;
    private ViewGroup pageContainer;
    /**
     * At most one live instance: realDestroy destroys it and nulls it before each new one is
     * created.
     */
    private WeexInstance weexInstance;
    /**
     * Read only as a label for stats logging in the callbacks.
     */
    private WeexInstanceMode instanceMode = WeexInstanceMode.DOM;
    private WeexRenderType renderType;
    /**
     * Handler() binds to the looper of the thread that builds the fragment. It carries the posted
     * backup render, and every removeCallbacksAndMessages(null) call cancels a pending one.
     */
    private final Handler mainHandler = new Handler();
    private WeexPerfLogger statsLogger;
    private NetworkDiagnoseComponent diagnoseComponent;
    /**
     * Set once onRenderSuccess starts the counter, so onDestroy stops only a counter that was
     * started.
     */
    private final AtomicBoolean fpsRunning = new AtomicBoolean(false);
    /**
     * Checked by the posted backup render, so a backup that arrives after onDestroy never builds
     * an instance.
     */
    private boolean destroyed = false;
    private FPSCounter fpsCounter;

    /**
     * 是否需要刷新
     */
    private boolean reloadPending = false;

    protected LoadingDialog2 loadingIndicator;

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.weex_fragment, container, false);
    }

    @Override
    protected void initView() {
        pageContainer = (ViewGroup) findViewById(R.id.st_wx_page_container);
        loadingIndicator = new LoadingDialog2(getContext());
        // Shown as soon as views exist. Load success, any failure, and onPause dismiss it.
        loadingIndicator.show("加载中");
        //重新加载
        diagnoseComponent = (NetworkDiagnoseComponent) findViewById(R.id.network_diagnose_component);
        // The left button of the offline panel retries the load with the current pageUrl.
        diagnoseComponent.setLeftAction("", this::retryLoad);
        // The offline panel appears up front only when there is no network at view setup;
        // otherwise it stays hidden until an error.
        if (diagnoseComponent != null && getActivity() != null && !NetworkUtil.isNetworkAvailable(
                getActivity())) {
            TLogWrapper.loge("StationWeex2Fragment",TAG,"weex2  network unAvailable");
            diagnoseComponent.showSystemError(false, "");
            diagnoseComponent.setErrorCode("");
            diagnoseComponent.setVisibility(View.VISIBLE);
        }
        try{
            // Debuggable runtimes get a manual reload icon. The try keeps a failing runtime lookup
            // or view lookup from breaking view setup.
            if(MilavanRuntime.getInstance().isDebuggable()) {
                ImageView ivRefresh = (ImageView) findViewById(R.id.iv_reload_page);
                ivRefresh.setVisibility(View.VISIBLE);
                ivRefresh.setOnClickListener(this::reloadWithToast);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int requestedOrientation = newConfig.orientation;
        if (getActivity() != null) {
            // 获取当前的屏幕旋转角度
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            StringBuilder sb = new StringBuilder();
            sb.append("rotation: ");
            sb.append(rotation);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments no instance is created, but the fragment still registers for scan
        // events.
        Bundle data = getArguments();
        statsLogger = new WeexPerfLogger(TAG);
        if (data != null) {
            pageUrl = data.getString("url");
            TLogWrapper.logd("StationWeex2Fragment",TAG, "weex2 url = " + pageUrl);
            // Must run before loadUrl: the failure and success callbacks read instanceMode for
            // logging. An empty url leaves it at its default.
            setupRenderMode(pageUrl);
            // An empty url still reaches loadUrl; only the FPS counter is skipped.
            loadUrl(pageUrl);
            if (!TextUtils.isEmpty(pageUrl)) {
                fpsCounter = new FPSCounter(pageUrl);
            }

        }

        // EventBus throws when the same subscriber registers twice, so the check guards repeat
        // calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before callbacks are cleared, so a backup load that completes later and posts again
        // is also ignored.
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (fpsRunning.get() && fpsCounter != null) {
            fpsCounter.stop();
        }
        // Destroys the instance and empties the container.
        realDestroy();
    }

    @Override
    public void onDestroyed(WeexInstance weexInstance) {

    }

    @Override
    public void onEngineException(WeexInstance weexInstance, WeexErrorType weexErrorType,
                                  String s) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("weex2 lifecycle onEngineException");
        logBuilder.append(" weexErrorType = ");
        logBuilder.append(weexErrorType);
        logBuilder.append(" s = ");
        logBuilder.append(s);
        // Engine exceptions are logged to stats and the reporter, then handled as UI errors with
        // the back and reload panel.
        statsLogger.logFailure(pageUrl, instanceMode.toString(), weexErrorType.toString(), s);
        WeexReporter.report(pageUrl, "OnFailed", s);
        handleException(weexErrorType, s, true);
    }

    /**
     * EventBus 2 finds subscriber methods by the name onEvent, so renaming this stops delivery.
     * The scan is repackaged as {"result", "base64", "localFilePath"} and sent to the page as a
     * window "result" event. It is dropped when no instance exists.
     */
    public void onEvent(@NonNull OnScanImageReceiveEvent event) {
        if (weexInstance != null) {
            JSONObject json = new JSONObject();
            json.put("result", event.barcode);
            json.put("base64", event.base64);
            json.put("localFilePath", event.filePath);
            WeexValue params = WeexFactory.value().ofObject(json);
            weexInstance.dispatchEvent(WeexEventTarget.WINDOW_TARGET, "result", params);
        }
    }

    @Override
    public void onExecuteFailed(WeexInstance weexInstance, WeexErrorType weexErrorType, String s) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("weex2 lifecycle onExecuteFailed");
        logBuilder.append(" weexErrorType = ");
        logBuilder.append(weexErrorType.toString());
        logBuilder.append(" s = ");
        logBuilder.append(s);
        // Execute failures reach the error panel without a stats or reporter entry.
        handleException(weexErrorType, s, true);
    }

    @Override
    public void onExecuteSuccess(WeexInstance weexInstance) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (weexInstance != null) {
            JSONObject json = new JSONObject();
            json.put("hidden", hidden);
            WeexValue params = WeexFactory.value().ofObject(json);
            // Tells the page its visibility as a window "hiddenChange" event with {"hidden":
            // true|false}.
            weexInstance.dispatchEvent(WeexEventTarget.WINDOW_TARGET, "hiddenChange", params);

            // When shown again, the current argument url decides the action. An empty url or the
            // same one reloads only if reloadPending is set. A different url is loaded only when
            // isBaqiangVersion is true. Example: pageUrl "a" and argument "b" with that flag true
            // makes pageUrl "b" and reloads; with it false, nothing changes.
            if (!hidden && getArguments() != null) {
                String tmpUrl = getArguments().getString("url");
                if (TextUtils.isEmpty(tmpUrl) || pageUrl.equals(tmpUrl)) {
                    if (reloadPending) {
                        loadUrl(pageUrl);
                    }
                } else {
                    TLogWrapper.loge(TAG,"-refresh-", "tmpUrl: " + tmpUrl);
                    TLogWrapper.loge(TAG,"-refresh-", "mUrl: " + pageUrl);
                    try {
                        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                            pageUrl = tmpUrl;
                            loadUrl(pageUrl);
                        }
                    } catch (Exception e) {
                        TLogWrapper.loge(TAG,"-refresh-", "e: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    public void onInitFailed(WeexInstance weexInstance, boolean networkChange,
                             WeexErrorType weexErrorType, String s) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("weex2 lifecycle onInitFailed");
        logBuilder.append(" weexErrorType = ");
        logBuilder.append(weexErrorType.toString());
        logBuilder.append(" s = ");
        logBuilder.append(s);
        statsLogger.logFailure(pageUrl, instanceMode.toString(), weexErrorType.toString(), s);
        WeexReporter.report(pageUrl, "OnFailed", s);
        // uiError is false here, so handleException may fall back to the backup bundle instead of
        // showing the back and reload panel.
        handleException(weexErrorType, s, false);
    }


    @Override
    public void onInitSuccess(WeexInstance weexInstance, boolean networkChange) {
        // Cancels any queued backup render so it cannot replace this fresh instance.
        mainHandler.removeCallbacksAndMessages(null);
        if (pageContainer != null) {
            if (loadingIndicator != null) {
                loadingIndicator.dismiss();
            }
            // Cleared first so the container holds only this instance's root view.
            pageContainer.removeAllViews();
            pageContainer.addView(weexInstance.getRootView());
            pageContainer.requestLayout();
        }
        statsLogger.logNodeSuccess(pageUrl, instanceMode.toString(), "WeexTwoLoadChainCode",
                "WeexSourceDownloadNodeCode");
        WeexReporter.report(pageUrl, "PrepareFinish", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weexInstance != null) {
            weexInstance.onActivityPause();
        }
        // Dismissed so the dialog does not stay over a paused page.
        if (loadingIndicator != null) {
            loadingIndicator.dismiss();
        }

    }

    @Override
    public void onRenderFailed(WeexInstance weexInstance, boolean networkChange,
                               WeexErrorType weexErrorType, String bizErrorCode) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("weex2 lifecycle onRenderFailed");
        logBuilder.append(" weexErrorType = ");
        logBuilder.append(weexErrorType.toString());
        logBuilder.append(" s = ");
        logBuilder.append(bizErrorCode);
        logBuilder.append(" b = ");
        logBuilder.append(networkChange);
        if (loadingIndicator != null) {
            loadingIndicator.dismiss();
        }
        statsLogger.logFailure(pageUrl, instanceMode.toString(), weexErrorType.toString(), bizErrorCode);
        WeexReporter.report(pageUrl, "OnFailed", bizErrorCode);
        // The dialog is dismissed here as well as in handleException; the failure is reported with
        // the business error code.
        handleException(weexErrorType, bizErrorCode, true);

    }

    @Override
    public void onRenderSuccess(WeexInstance weexInstance, boolean networkChange) {
        // Render success also cancels any queued backup render.
        mainHandler.removeCallbacksAndMessages(null);
        statsLogger.logNodeSuccess(pageUrl, instanceMode.toString(), "WeexTwoLoadChainCode",
                "WeexRenderNodeCode");
        WeexReporter.report(pageUrl, "RenderFinish", "b: " + networkChange);
        if (fpsCounter != null) {
            // FPS sampling begins only after the first successful render.
            fpsCounter.start();
            fpsRunning.set(true);
        }
        if (loadingIndicator != null) {
            loadingIndicator.dismiss();
        }
        // Hides a panel left from an earlier error or from the offline check in initView.
        if (diagnoseComponent != null) {
            diagnoseComponent.setErrorCode("");
            diagnoseComponent.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does not pass resume on to its page.
        if (weexInstance != null && !isHidden()) {
            weexInstance.onActivityResume();
        }
    }

    @Override
    public void onScriptException(WeexInstance weexInstance, WeexErrorType weexErrorType,
                                  String s) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("weex2 lifecycle onScriptException");
        logBuilder.append(" weexErrorType = ");
        logBuilder.append(weexErrorType.toString());
        logBuilder.append(" s = ");
        logBuilder.append(s);
        statsLogger.logFailure(pageUrl, instanceMode.toString(), weexErrorType.toString(), s);
        WeexReporter.report(pageUrl, "OnFailed", s);
        handleException(weexErrorType, s, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (weexInstance != null) {
            weexInstance.onActivityStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weexInstance != null) {
            weexInstance.onActivityStop();
        }
    }

    /**
     * Pending handler work is dropped first, so a stale backup render cannot follow this error. A
     * UI error shows the system error panel, with back leaving the activity and reload calling
     * loadUrl. A non-UI error acts only when an activity exists and the network is up. It then
     * shows the error with its code and loads the backup bundle; with no network the panel is left
     * as it is.
     */
    private void handleException(WeexErrorType weexErrorType, String errorContent,
                                 boolean uiError) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("weex2 lifecycle handleException");
        logBuilder.append(" weexErrorType = ");
        logBuilder.append(weexErrorType);
        logBuilder.append(" errorContent = ");
        logBuilder.append(errorContent);
        TLogWrapper.loge(TAG,TAG, "weexErrorType = " + weexErrorType + " errorContent = "
                + errorContent + " isWeexException = " + uiError);
        mainHandler.removeCallbacksAndMessages(null);
        if (loadingIndicator != null) {
            loadingIndicator.dismiss();
        }
        if (diagnoseComponent != null) {
            if (uiError) {
                if (!MilavanRuntime.getInstance().isDebuggable()) {
                    diagnoseComponent.showSystemError(true, errorContent);
                } else {
                    diagnoseComponent.showSystemError(true, errorContent);
                }
                diagnoseComponent.setLeftAction("返回上级页面", this::finishActivity);
                diagnoseComponent.setRightAction("重新加载", this::reloadFromError);
            } else {
                if (getActivity() != null) {
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        TLogWrapper.loge(TAG,TAG, "weex2 load backup data");
                        diagnoseComponent.showSystemError(false, errorContent);
                        diagnoseComponent.setErrorCode(errorContent);
                        loadBackupCache();
                    }
                }
            }
        }
    }

    /**
     * Used by the offline panel; shows the dialog again because the earlier load already dismissed
     * it.
     */
    private void retryLoad(View view) {
        if (loadingIndicator != null) {
            loadingIndicator.show("加载中");
        }
        loadUrl(pageUrl);
    }

    private void finishActivity(View view) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void reloadFromError(View view) {
        if (loadingIndicator != null) {
            loadingIndicator.show("加载中...");
        }
        loadUrl(pageUrl);
    }

    /**
     * Debug reload from the icon: no loading dialog, just a toast.
     */
    private void reloadWithToast(View view) {
        loadUrl(pageUrl);
        ToastUtil.show(getActivity(), "重新加载中...");
    }

    /**
     * Swaps in an instance built from backup bytes via initWithData, with no instance config. The
     * listener is attached before init so backup success and failure go through the same
     * callbacks.
     */
    private void renderFromBackup(byte[] data) {
        // 使用备份数据重新创建实例
        realDestroy();
        WeexInstance weexInstance = WeexFactory.createInstance(
            getActivity(),
            pageUrl,
            WeexInstanceMode.DOM,
            WeexRenderType.UNICORN,
            null,
            null);
        weexInstance.addInstanceListener(this);
        this.weexInstance = weexInstance;
        this.weexInstance.initWithData(data, pageUrl);
        this.weexInstance.render(null);
    }

    /**
     * An empty url leaves the default mode and a null render type.
     */
    private void setupRenderMode(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        instanceMode = WeexInstanceMode.DOM;
        renderType = WeexRenderType.UNICORN;
    }

    /**
     * The container is cleared only when an instance existed to destroy.
     */
    private void realDestroy() {
        if (weexInstance != null) {
            weexInstance.destroy();
            weexInstance = null;
            if (pageContainer != null) {
                pageContainer.removeAllViews();
            }
        }
    }

    /**
     * Asynchronous; a failure is only logged, leaving the error panel on screen.
     */
    private void loadBackupCache() {
        WeexBackupLoader weexBackupLoader = WeexBackupLoader.getInstance();
        weexBackupLoader.loadBackupAsset(pageUrl, new LoadCallback() {
            @Override
            public void onFailure(String url, String errorMsg) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("getBackupCache failed");
                logBuilder.append(" errorMsg = ");
                logBuilder.append(errorMsg);
                TLogWrapper.loge(TAG,TAG, logBuilder.toString());
            }

            @Override
            public void onSuccess(String url, byte[] data) {
                // The bytes go through postBackupData so the render runs on mainHandler, where
                // later clears can cancel it.
                postBackupData(data);
            }
        });
    }

    private void postBackupData(byte[] data) {
        // A zero delay still queues the render on mainHandler instead of running it inline, so
        // success, error or destroy can cancel it. The destroyed check covers a render that runs
        // after teardown.
        mainHandler.postDelayed(() -> {
            if (!destroyed) {
                renderFromBackup(data);
            }
        }, 0);
    }

    /**
     * The order matters. reloadPending is cleared, the old instance is destroyed, and the new one
     * is created with texture render mode. The listener is added before initWithURL so no init
     * callback is missed, and markLoadStart then begins timing for the stats logger. Every shown
     * caller passes pageUrl as url.
     */
    private void loadUrl(String url) {
        reloadPending = false;
        WeexUnicornConfig unicornConfig = new WeexUnicornConfig();
        unicornConfig.setRenderMode(WeexUnicornConfig.RenderMode.texture);
        WeexInstanceConfig instanceConfig = new WeexInstanceConfig();
        instanceConfig.setUnicornConfig(unicornConfig);
        realDestroy();
        weexInstance = WeexFactory.createInstance(getActivity(), pageUrl, WeexInstanceMode.DOM, WeexRenderType.UNICORN, null, instanceConfig);
        weexInstance.addInstanceListener(this);
        weexInstance.initWithURL(url);
        weexInstance.render(null);
        statsLogger.markLoadStart();
    }

    public void dispatchBackPressed() {
        if (weexInstance != null) {
            // Public hook for the host: sends "onbackpressed" with no params to the page, and does
            // nothing when no instance exists.
            weexInstance.dispatchEvent(WeexEventTarget.WINDOW_TARGET, "onbackpressed", null);
        }
    }

    public void reload() {
        // Reloads the current pageUrl with a fresh instance.
        loadUrl(pageUrl);
    }

    public void setReloadPending(boolean reloadPending) {
        // The flag is stored only when RuntimeGlobals.sTLogSpecial is true; otherwise the call is
        // ignored.
        if (RuntimeGlobals.sTLogSpecial) {
            this.reloadPending = reloadPending;
        }
    }
}
