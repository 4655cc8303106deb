/*
 * Hosts a Muise page inside a fragment: it downloads or loads a cached template bundle, creates an
 * MUSInstance, and places the instance's view in the fragment's node_root. Control runs from
 * onCreate through bindViews, prepareAndLoad and loadBundle to
 * MUSTemplateManager.downloadOrLoadCache. BundleDownloadCallback then posts renderBundle, and the
 * instance answers through onCreateView and onRenderSuccess or onRenderFailed. parseArguments must
 * run before onCreate, because loading reads pageUrl and pageParams. Lifecycle changes are
 * forwarded to the instance as events, to ContainerManager, and to the PageLifecycleListeners. A
 * reload, from the error view or the debug key, destroys the previous instance and builds a new
 * one.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.R;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IWeexRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.ui.ISplashView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MuisePageController extends BasePageController implements IMUSOnCreateViewListener, IWeexRenderListener {
    /**
     * Used as the tag of every Console event that onJSLog tracks.
     */
    private static final String CONSOLE_TAG = "onJSLog";

    private Fragment fragment;
    private ViewGroup nodeRoot;
    private View errorView;
    private ProgressBar loadingView;
    /**
     * Set when an instance is created in loadBundle. onRenderSuccess reports the time elapsed
     * since then, which covers download plus render.
     */
    private long startTime = 0;
    private String pageName;
    private String pageUrl;
    private String routeKey;
    /**
     * When true, a back press only sends onBackPressed to the page and leaves the activity open.
     * onRenderFailed clears it so a broken page can still be left.
     */
    private boolean interceptBack = false;
    /**
     * Only ever increased. Its limit of 3 therefore caps delayed retries across all loads of this
     * controller, not per load.
     */
    private int retryCount = 0;
    /**
     * Package-visible so BundleDownloadCallback can decide whether to hide the loading view.
     */
    boolean showLoading;

    /**
     * The whole arguments bundle. Besides the page options, it is copied into urlParams for the
     * page.
     */
    private Bundle pageParams;
    /**
     * The current instance. It is replaced on each load and set to null in onDestroy, after which
     * renderBundle and fireEvent only reach ContainerManager.
     */
    private MUSInstance muiseInstance;

    /**
     * Copies the container adapter into AdapterRegistry only when none is registered yet, so an
     * adapter set elsewhere is kept. loadBundle repeats the same check.
     */
    public MuisePageController(Activity activity, Fragment fragment, PageConfig config) {
        super(activity, config);
        this.fragment = fragment;

        /**
         * 设置扩展适配器
         */
        if (ContainerManager.getInstance().getAdapter() != null && AdapterRegistry.getInstance().getAdapter() == null) {
            AdapterRegistry.getInstance().setAdapter(ContainerManager.getInstance().getAdapter());
        }
    }

    /**
     * Posts to the UI thread because the download callback may arrive on another thread.
     * loadingView stays allocated so showLoading can add it again on a later load.
     */
    final void hideLoading() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MuisePageController.this.loadingView != null && !activity.isFinishing()) {
                        ((ViewGroup) activity.getWindow().getDecorView()).removeView(loadingView);
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every load and reload. It hides the error view, applies page options from
     * pageParams, and starts loading. The params map built here travels through the download
     * callback and becomes the bundleParams argument of render.
     */
    private void prepareAndLoad() {
        errorView.setVisibility(View.GONE);
        if (pageParams != null) {
            if (pageParams.containsKey("softInput") && "resize".equals(pageParams.getString("softInput"))) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            if (pageParams.containsKey("interceptBack")) {
                if (!TextUtils.isEmpty(pageParams.getString("interceptBack"))) {
                    // Boolean.parseBoolean gives true only for "true" in any case, so "yes" gives
                    // false. An empty or missing value keeps the previous setting.
                    interceptBack = Boolean.parseBoolean(pageParams.getString("interceptBack"));
                }
            }
            // Bundle.getBoolean falls back to true when the key is absent or holds a non-boolean
            // value, such as the string "false".
            showLoading = pageParams.getBoolean("showLoading", true);
        }
        Map<String, Object> params = new HashMap<>();
        // With null pageParams, bundleToJson catches the failure and yields an empty object.
        params.put("urlParams", bundleToJson(pageParams));
        params.put("bundleUrl", pageUrl);
        // pageUrl is passed twice. The first argument ends up as the callback's bundleUrl.
        loadBundle(pageUrl, params);
    }

    /**
     * Needs the fragment's view to exist. Any lookup failure is printed and leaves the fields
     * unset. Tapping the error container reloads the page, and tapping the title bar finishes the
     * activity.
     */
    private void bindViews() {
        try {
            nodeRoot = (ViewGroup) fragment.getView().findViewById(R.id.node_root);
            errorView = fragment.getView().findViewById(R.id.error_view);
            fragment.getView().findViewById(R.id.error_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prepareAndLoad();
                }
            });
            fragment.getView().findViewById(R.id.title_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a centered, lazily created ProgressBar on top of the window's decor view. It runs on
     * the UI thread and is skipped while the activity is finishing.
     */
    private void showLoading() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (loadingView == null)
                        loadingView = new ProgressBar(activity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    loadingView.setLayoutParams(layoutParams);
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(loadingView);
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each key and raw value of the bundle. A null bundle or a failure partway returns an
     * empty or partly filled object instead of throwing.
     */
    private JSONObject bundleToJson(Bundle bundle) {
        JSONObject obj = new JSONObject();
        try {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                obj.put(key, bundle.get(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * In debug builds the cache is off unless the enableCache preference is true. Other builds
     * always allow the cache.
     */
    private boolean isCacheDisabled() {
        if (isDebug(activity)) {
            return !ConfigStore.getInstance(activity).getPreferences().getBoolean("enableCache", false);
        }
        return false;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Results are dropped when no instance exists yet.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (muiseInstance != null) {
            muiseInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Always reports the key as handled. The page first gets an onBackPressed event, then the
     * activity finishes unless interceptBack is set.
     */
    public boolean onBackPressed() {
        fireEvent("onBackPressed", new HashMap<String, Object>());
        if (!interceptBack) {
            activity.finish();
        }
        return true;
    }

    /**
     * Only listeners are told: entering multi-window counts as pause and leaving it as resume. The
     * instance and the page get no event.
     */
    public void onMultiWindowChanged(boolean isInMultiWindowMode) {
        /**
         * 非标准的 onResume 和 onPause 事件
         */
        if (isInMultiWindowMode) {
            for (PageLifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onPause(this.page);
                }
            }
        } else {
            for (PageLifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onResume(this.page);
                }
            }
        }
    }

    public void fireStartEvent() {
        fireEvent("onStart", new HashMap<String, Object>());
    }

    public void fireStopEvent() {
        fireEvent("onStop", new HashMap<String, Object>());
    }

    /**
     * Null arguments leave the earlier values in place. This lets onViewStateRestored pass a
     * missing saved bundle without clearing anything.
     */
    public void parseArguments(Bundle arguments) {
        if (arguments != null) {
            pageName = arguments.getString("pageName");
            pageUrl = arguments.getString("pageUrl");
            routeKey = arguments.getString("routeKey");
            pageParams = arguments;
        }
    }

    /**
     * The splash view is a transparent full-size frame. transitionToFlutter calls its callback at
     * once, so no transition is awaited.
     */
    public ISplashView createSplashProvider() {
        return new ISplashView() {
            @Nullable
            @Override
            public View createSplashView(@NonNull Context context, @Nullable Bundle savedInstanceState) {
                LogUtils.logInfo("pageAPM", "start create splash view: " + System.currentTimeMillis());
                FrameLayout splashView = new FrameLayout(context);
                splashView.setBackgroundColor(Color.TRANSPARENT);
                splashView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return splashView;
            }

            @Override
            public void transitionToFlutter(@NonNull final Runnable onTransitionComplete) {
                onTransitionComplete.run();
            }
        };
    }

    /**
     * Called on the UI thread by BundleRenderTask. It returns quietly if onDestroy already cleared
     * the instance. If a reload replaced the instance meanwhile, the bytes go to the newer one.
     */
    public void renderBundle(byte[] bundle, JSONObject requestParam, @Nullable Map<String, Object> bundleParams) {
        if (muiseInstance == null) {
            return;
        }
        JSONObject transmitData = new JSONObject();
        transmitData.put("url", pageUrl);
        transmitData.put("bundleUrl", pageUrl);
        // Sets the instanceInfo environment, with url and bundleUrl both set to pageUrl, before
        // initWithData. initWithData must come before render.
        muiseInstance.addInstanceEnv("instanceInfo", transmitData.toJSONString());
        LogUtils.logInfo("pageAPM", "start initWithData: " + System.currentTimeMillis());
        this.muiseInstance.initWithData(bundle, Uri.parse(pageUrl));
        LogUtils.logInfo("pageAPM", "start render: " + System.currentTimeMillis());
        this.muiseInstance.render(requestParam, bundleParams);
        LogUtils.logInfo("pageAPM", "end render: " + System.currentTimeMillis());
    }

    /**
     * Loads the bundle at pageUrl into a fresh instance, waiting for the engine if needed. The
     * bundle argument is only forwarded to the callback as bundleUrl. Requires pageParams to be
     * non-null, since wx_opaque is read from it.
     */
    public void loadBundle(String bundle, @Nullable Map<String, Object> params) {
        // While the engine is not ready, it retries after 1000 ms. For example: the first call
        // sets the count to 1, a retry at 1 s sets 2, and one at 2 s sets 3. If the engine is
        // still not ready at 3 s, the check at the next guard reports failure.
        if ((MUSEnvironment.sApp == null || !MUSEngine.isInitDone())
                && retryCount < 3) {
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MuisePageController.this.loadBundle(bundle, params);
                }
            }, 1000);
            retryCount++;
            return;
        }
        /**
         * 设置扩展适配器
         */
        if (ContainerManager.getInstance().getAdapter() != null && AdapterRegistry.getInstance().getAdapter() == null) {
            AdapterRegistry.getInstance().setAdapter(ContainerManager.getInstance().getAdapter());
        }

        // The old instance loses this listener before it is destroyed, so its late callbacks
        // cannot reach this controller.
        if (this.muiseInstance != null) {
            this.muiseInstance.removeRenderListener();
            this.muiseInstance.destroy();
        }

        final MUSInstanceConfig config = new MUSInstanceConfig();
        config.setMusRenderType(MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn);
        config.setUseDomAPI(true);
        config.setSplashView(createSplashProvider());
        config.setOnCreateViewListener(this);
        config.setRenderMode(MUSInstanceConfig.RenderMode.texture);

        // wx_opaque comes from the page parameters first, with the URL query parameter as a
        // fallback.
        String wxOpaque = this.pageParams.getString("wx_opaque");
        if (TextUtils.isEmpty(wxOpaque)) {
            Uri uri = Uri.parse(pageUrl);
            if (null != uri) {
                wxOpaque = uri.getQueryParameter("wx_opaque");
            }
        }
        // wx_opaque=0 turns opaque rendering off
        if ("0".equals(wxOpaque)) {
            config.setOpaque(false);
        }
        // Reached with the engine still not ready only once retries are used up. It reports code
        // 12 through onRenderFailed, passing the previous instance, which may be null or already
        // destroyed.
        if ((MUSEnvironment.sApp == null || !MUSEngine.isInitDone())) {
            onRenderFailed(this.muiseInstance, 12, "Muise Init not done when create MUSInstance after retry", true);
            return;
        }
        // The controller registers as render listener on the new instance. startTime is taken
        // here, so render timing includes the download.
        this.muiseInstance = MUSInstanceFactory.getInstance().createInstance(this.activity, config);
        this.muiseInstance.registerRenderListener(this);
        this.startTime = System.currentTimeMillis();

        // Sent as the first argument of render. The params map from prepareAndLoad goes along
        // separately as bundleParams.
        JSONObject requestParams = new JSONObject();
        requestParams.put("urlParams", bundleToJson(this.pageParams));
        requestParams.put("bundleUrl", pageUrl);
        requestParams.put("pageName", "HxWeexV2_" + pageName);
        requestParams.put("containerVersion", "1");

        Uri uri = Uri.parse(pageUrl);
        // Built from scheme, host and path, so the download request drops the query and fragment
        // of pageUrl.
        String deviceUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        if (TextUtils.isEmpty(deviceUrl)) {
            deviceUrl = pageUrl;
        }
        LogUtils.logInfo("pageAPM", "start download bundle: " + System.currentTimeMillis());
        final long startDownloadTime = System.currentTimeMillis();
        // Shown here and hidden in BundleDownloadCallback.onSuccess, both depending on the same
        // showLoading flag.
        if (showLoading) {
            showLoading();
        }
        MUSTemplateManager.getInstance().downloadOrLoadCache(deviceUrl, null, null, isCacheDisabled(), muiseInstance.getMonitorInfo(), new BundleDownloadCallback(this, requestParams, params, startDownloadTime, bundle));
    }

    /**
     * A null dictionary sends a null parameter. ContainerManager is notified even when no instance
     * exists, for example while a load is still waiting for the engine.
     */
    public void fireEvent(String eventName, Map<String, Object> dictionary) {
        if (this.muiseInstance != null) {
            JSONObject eventParam = null;
            if (dictionary != null) {
                eventParam = new JSONObject(dictionary);
            }
            this.muiseInstance.fireEvent(0, eventName, eventParam);
        }
        ContainerManager.getInstance().onEventFired();
    }

    /**
     * Only listeners are told: gaining focus counts as resume and losing it as pause.
     */
    public void dispatchWindowFocus(boolean hasWindowFocus) {
        /**
         * 非标准的 onResume 和 onPause 事件
         */
        if (hasWindowFocus) {
            for (PageLifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onResume(this.page);
                }
            }
        } else {
            for (PageLifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onPause(this.page);
                }
            }
        }
    }

    /**
     * bindViews must come before prepareAndLoad, which touches errorView. If loading was deferred
     * for engine start-up, the onCreate event reaches only ContainerManager, because no instance
     * exists yet.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ContainerManager.getInstance().registerPage(this.page);
        bindViews();
        prepareAndLoad();
        // Applied after prepareAndLoad, so the window always ends up in resize mode whatever the
        // softInput option says.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        fireEvent("onCreate", new HashMap<String, Object>());
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onCreate(this.page);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Fired while the instance still exists, so the page receives it before destruction.
        fireEvent("onDestroy", new HashMap<String, Object>());
        if (this.muiseInstance != null) {
            this.muiseInstance.destroy();
            this.muiseInstance = null;
        }
        ContainerManager.getInstance().unregisterPage(this.page);
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onDestroy(this.page);
            }
        }
    }

    @Override
    public void onPause() {
        // The instance hears about the pause first, then the page event, then listeners. onResume
        // keeps the same order.
        if (this.muiseInstance != null) {
            this.muiseInstance.onActivityPause();
        }
        fireEvent("onPause", new HashMap<String, Object>());
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onPause(this.page);
            }
        }
    }

    @Override
    public void onResume() {
        if (this.muiseInstance != null) {
            this.muiseInstance.onActivityResume();
        }
        fireEvent("onResume", new HashMap<String, Object>());
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onResume(this.page);
            }
        }
    }

    @Override
    public void onCreateView(View view) {
        // Replaces whatever nodeRoot held with the instance's view at full size. The view is told
        // not to fit system windows.
        if (nodeRoot != null && view != null) {
            nodeRoot.removeAllViews();
            view.setFitsSystemWindows(false);
            nodeRoot.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {

    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String errMsg) {
        // Reports to listeners, plus a dialog in debug builds. Unlike onRenderFailed, it does not
        // show the error view.
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onError(this.page, String.valueOf(errCode), errMsg);
            }
        }
        try {
            if (isDebug(activity)) {
                showErrorDialog("Fatal Exception", "Code: " + errCode + "\nMsg: \n" + errMsg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onForeground(MUSInstance instance) {

    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String errMsg) {
        // Handled the same way as a fatal exception: listeners are told, and debug builds show a
        // dialog.
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onError(this.page, String.valueOf(errCode), errMsg);
            }
        }
        try {
            if (isDebug(activity)) {
                showErrorDialog("JS Exception", "Code: " + errCode + "\nMsg: \n" + errMsg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJSLog(MUSInstance instance, int level, String message) {
        Map<String, Object> params = new HashMap<String, Object>();
        String levelStr = "info";
        switch (level) {
            case 0:
                levelStr = "info";
                break;
            case 1:
                levelStr = "info";
                break;
            case 2:
                levelStr = "debug";
                break;
            case 3:
                levelStr = "info";
                break;
            case 4:
                levelStr = "warn";
                break;
            case 5:
                levelStr = "error";
                break;
            default:
                break;
        }
        params.put("level", levelStr);
        params.put("data", message);
        params.put("tag", CONSOLE_TAG);
        EventTracker.getInstance().trackEvent("Console", params);
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {

    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String errMsg, boolean isFatal) {

    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {

    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String errMsg, boolean isFatal) {
        interceptBack = false;
        errorView.setVisibility(View.VISIBLE);
        nodeRoot.removeAllViews();
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onError(this.page, String.valueOf(errCode), errMsg);
            }
        }
        try {
            if (isDebug(activity)) {
                showErrorDialog("Render Failed", "Code: " + errCode + "\nMsg: \n" + errMsg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        LogUtils.logInfo("pageAPM", "render success: " + System.currentTimeMillis());
        for (PageLifecycleListener listener : listeners) {
            if (listener != null) {
                // The elapsed time runs from instance creation in loadBundle, so it covers bundle
                // download and rendering together.
                listener.onRenderSuccess(this.page, System.currentTimeMillis() - startTime);
            }
        }
    }

    public void showErrorDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The title gets a suffix marking that the dialog appears only in debug builds.
        builder.setTitle(title + "(Debug包提示)");
        builder.setMessage(msg);
        builder.show();
    }

    public boolean handleKeyEvent(KeyEvent event) {
        /**
         * 增加 Bundle URL 测试快捷键：按音量 - 键，刷新一次
         */
        if (isDebug(activity) && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Only the key release is consumed. The key press returns false, so the system still
            // handles it.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                prepareAndLoad();
                return true;
            }
        }
        return false;
    }

    public String getPageName() {
        return pageName;
    }

    /** The id of the page's MUS instance; null before one is made. */
    public String getPageId() {
        return muiseInstance == null ? null : String.valueOf(muiseInstance.getInstanceId());
    }

    /** Debug builds show the vConsole panel when the enableVConsole setting is on. */
    public boolean isVConsoleEnabled(Context context) {
        return isDebug(context) && ConfigStore.getInstance(context).getPreferences().getBoolean("enableVConsole", false);
    }

    /** A hidden page counts as paused and a shown one as resumed, for listeners only. */
    public void onHiddenChanged(boolean hidden) {
        dispatchWindowFocus(!hidden);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        dispatchWindowFocus(isVisibleToUser);
    }

    /** Keeps the page parameters, so a page made again from saved state loads the same bundle. */
    public void onSaveInstanceState(Bundle outState) {
        if (pageParams != null) {
            outState.putBundle("pageParams", pageParams);
        }
    }

    /**
     * Restores only when no arguments were parsed, reading the bundle kept by onSaveInstanceState.
     * That bundle carries pageName, pageUrl and routeKey as well.
     */
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (pageParams == null && savedInstanceState != null) {
            parseArguments(savedInstanceState.getBundle("pageParams"));
        }
    }
}
