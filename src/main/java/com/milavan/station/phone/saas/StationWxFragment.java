/*
 * Hosts a Weex page inside a fragment. onCreate takes the page URL from the "url" argument and
 * renders it with a cached Weex instance, and the render callbacks drive a loading dialog, a
 * network diagnose panel and an FPS counter. renderUrl and reloadWeex destroy the current instance
 * before they build and register a new one, so the field only ever holds the latest instance. The
 * host steers the fragment through setChangeStation, setEditDataChanged, setIsRealyOnResume and
 * updateUrl. When the fragment is shown again, onHiddenChanged reloads or re-renders the page and
 * sends it an "onTabChanged" event, and several lifecycle calls are passed on to the instance when
 * it exists.
 */
package com.milavan.station.phone.saas;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.station.base.BaseFragment;
import com.milavan.station.base.WeexLoadingTracer;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.network.NetworkDiagnoseComponent;
import com.milavan.station.phone.weex.cache.WXCacheSDKInstance;
import com.milavan.station.utils.UriHelper;
import com.milavan.station.utils.fps.FPSCounter;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.LoadingDialog2;
import app.util.PageLoadingContract;
import app.util.PageTracker;

public class StationWxFragment extends BaseFragment implements IWXRenderListener, PageLoadingContract.PageLoadingHost {

    private static final String TAG = "StationWxFragment";
    /**
     * Set from the "url" argument in onCreate or by updateUrl; updateUrl alone renders nothing, so
     * the new value takes effect on the next renderUrl, reloadWeex or show.
     */
    private String pageUrl;
    private WXSDKInstance weexInstance;
    /**
     * Created only in onCreate when arguments exist; it is shown on each load and dismissed on
     * render success, refresh success, exception and pause.
     */
    protected LoadingDialog2 loadingView;
    private NetworkDiagnoseComponent diagnoseComponent;
    private WeexLoadingTracer loadingTracer;
    private PageLoadingContract.ContentPageLoadingListener loadingListener;
    private FPSCounter fpsCounter;
    /**
     * Payload of the "onTabChanged" global event: at most one pair from setEditDataChanged plus
     * the "hidden" flag.
     */
    Map<String, Object> eventParams = new HashMap<>();
    /**
     * Set by setChangeStation and cleared the first time the fragment is shown again, which then
     * runs a full reloadWeex instead of a plain re-render.
     */
    private boolean needsReload = false;
    /**
     * Gates onResume and handleBackPressed; it starts false, so until the host calls
     * setIsRealyOnResume(true) neither is passed on.
     */
    private boolean active = false;
    /**
     * Records whether fpsCounter is running so that start and stop are each sent once per run; it
     * only changes when fpsCounter is not null.
     */
    private final AtomicBoolean fpsRunning = new AtomicBoolean(false);

    @Override
    protected View inflateFragment(ViewGroup inflate) {
        return null;
    }

    @Override
    protected void initView() {

    }

    /**
     * Retry action for Weex-side errors: it shows the loading dialog again and renders the page on
     * a new instance.
     */
    private void retryLoad(View v) {
        if (loadingView != null) {
            loadingView.showLoading("加载中...");
        }
        renderUrl();
    }

    /**
     * Action for other errors: it renders on a new instance and hides the panel at once, rather
     * than waiting for a render callback to do it.
     */
    private void reloadOnError(View v) {
        renderUrl();
        diagnoseComponent.setErrorCode("");
        diagnoseComponent.setVisibility(View.GONE);
    }

    private void stopFpsCounter() {
        if (!fpsRunning.get()) {
            return;
        }

        if (fpsCounter != null) {
            fpsCounter.stop();
            fpsRunning.set(false);
        }
    }

    /**
     * With an empty pageUrl the old instance is still destroyed and a new one registered, but
     * nothing renders and no loading is shown.
     */
    private void reloadWeex() {
        PageTracker.markLaunching(this);
        if (weexInstance != null) {
            weexInstance.destroy();
        }
        weexInstance = new WXCacheSDKInstance(getContext());
        weexInstance.registerRenderListener(this);
        if (!TextUtils.isEmpty(pageUrl)) {
            if (loadingView != null) {
                loadingView.showLoading("加载中...");
            }
            loadingTracer.onStartRending();
            weexInstance.renderByUrl(pageUrl,
                    pageUrl, null, null,
                    WXRenderStrategy.APPEND_ASYNC);
        }
    }


    private void startFpsCounter() {
        if (!fpsRunning.get()) {
            if (fpsCounter != null) {
                fpsCounter.start();
                fpsRunning.set(true);
            }
        }
    }

    /**
     * A back press goes both to the instance and to the page script as a global "onBackPressed"
     * event, but only while the host has marked the fragment active.
     */
    public void handleBackPressed() {
        if (active && weexInstance != null) {
            weexInstance.onBackPressed();
            weexInstance.fireGlobalEventCallback("onBackPressed", null);
        }
    }

    @Override
    public Uri getLoadingUri() {
        // Parsed from the current pageUrl on each call, so it follows updateUrl.
        return UriHelper.parseUrl(pageUrl);
    }

    /**
     * Unlike reloadWeex, this does not skip an empty pageUrl.
     */
    public void renderUrl() {
        PageTracker.markLaunching(this);
        loadingTracer.onStartRending();
        if (weexInstance != null) {
            weexInstance.destroy();
        }
        weexInstance = new WXCacheSDKInstance(getContext());
        weexInstance.registerRenderListener(this);
        weexInstance.renderByUrl(pageUrl,
                pageUrl, null, null,
                WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Same as reloadWeex: a full rebuild that skips rendering when pageUrl is empty.
     */
    public void reflashView() {
        reloadWeex();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (weexInstance != null) {
            weexInstance.onActivityCreate();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageTracker.markLaunching(this);
        super.onCreate(savedInstanceState);
        BaseBundle bundle = getArguments();
        // The tracer is created even without arguments, because renderUrl, onException and
        // onRenderSuccess all call it.
        loadingTracer = new WeexLoadingTracer(TAG, null);
        // Without arguments nothing renders, loadingView stays null and no FPS counter is made.
        if (bundle != null) {
            pageUrl = bundle.getString("url");
            loadingView = new LoadingDialog2(getContext());
            loadingView.showLoading("加载中");
            weexInstance = new WXCacheSDKInstance(getContext());
            weexInstance.registerRenderListener(this);
            loadingTracer.onStartRending();
            // Rendering starts before any view exists; the page view is attached later by the Weex
            // onViewCreated callback.
            weexInstance.renderByUrl(pageUrl, pageUrl, null, null,
                    WXRenderStrategy.APPEND_ASYNC);
            TLogWrapper.loge(TAG, "-onCreate-", "url: " + pageUrl);

            // The first matching substring picks the counter label, so a URL containing both
            // "send_home" and "station_inventory" gets "send_home". For "check_library" the whole
            // URL is the label, and with no match fpsCounter stays null, so starting and stopping
            // it do nothing.
            if (!TextUtils.isEmpty(pageUrl)) {
                if (pageUrl.contains("station_query_package")) {
                    fpsCounter = new FPSCounter("package_manegement");
                } else if (pageUrl.contains("check_library")) {
                    fpsCounter = new FPSCounter(pageUrl);
                } else if (pageUrl.contains("send_home")) {
                    fpsCounter = new FPSCounter("send_home");
                } else if (pageUrl.contains("station_move_package")) {
                    fpsCounter = new FPSCounter("station_move_package");
                } else if (pageUrl.contains("station_inventory")) {
                    fpsCounter = new FPSCounter("station_inventory");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // The Weex view later replaces every other child of this root; the diagnose panel is kept.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.weex_fragment, container, false);
        // Looked up once here; onViewCreated re-adds it after the Weex view so that it is drawn on
        // top.
        diagnoseComponent = rootView.findViewById(R.id.network_diagnose_component);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weexInstance != null) {
            weexInstance.onActivityDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // The listener hears of the failure first, before the tracer and the log.
        if (loadingListener != null) {
            loadingListener.onLoadFailed();
        }
        loadingTracer.onException(instance, errCode, msg);
        TLogWrapper.loge(TAG, "-onException-", "errCode: " + errCode + " msg: " + msg);
        loadingView.dismiss();
        // Errors that isSpecialWeexError accepts leave the panel hidden. Weex errors get a right
        // "重新加载" button that runs retryLoad, and any other error gets a left action and the text
        // "错误码: " plus errCode.
        if (!NetworkDiagnoseComponent.isSpecialWeexError(errCode, msg)) {
            diagnoseComponent.setVisibility(View.VISIBLE);
            if (NetworkDiagnoseComponent.isWeexError(errCode)) {
                diagnoseComponent.showSystemError(true, errCode);
                diagnoseComponent.setVisibilityLeftAction(false);
                diagnoseComponent.setRightAction("重新加载", v -> retryLoad(v));
            } else {
                diagnoseComponent.showSystemError(false, "");
                diagnoseComponent.setLeftAction(null, v -> reloadOnError(v));
                diagnoseComponent.setErrorCode("错误码: " + errCode);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the page is fully rebuilt if setChangeStation asked for it. Otherwise
        // the existing instance renders the same URL again.
        if (!hidden) {
            if (needsReload) {
                needsReload = false;
                reloadWeex();
            } else {
                if (weexInstance != null && !TextUtils.isEmpty(pageUrl)) {
                    loadingTracer.onStartRending();

                    weexInstance.renderByUrl(pageUrl,
                            pageUrl, null, null,
                            WXRenderStrategy.APPEND_ASYNC);
                }
            }

            // Counting resumes when the fragment is shown and stops when it is hidden; fpsRunning
            // keeps a running counter from being started twice.
            startFpsCounter();
        } else {
            stopFpsCounter();
        }
        // Recreated here as well as in setEditDataChanged because the field is package-visible and
        // could be set to null from outside.
        if (eventParams == null) {
            eventParams = new HashMap<>();
        }
        // When hidden, only the "hidden" flag is sent. When shown, any pair from setEditDataChanged
        // goes along with it.
        if (hidden) {
            eventParams.clear();
        }
        // Written after any pair from setEditDataChanged, so a pair whose key is "hidden" is
        // overwritten by the flag.
        eventParams.put("hidden", hidden);
        if (weexInstance != null) {
            weexInstance.fireGlobalEventCallback("onTabChanged", eventParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weexInstance != null) {
            weexInstance.onActivityPause();
        }
        // The dialog is dismissed even if loading is still going on, and onResume does not show it
        // again.
        if (null != loadingView) {
            loadingView.dismiss();
        }

        stopFpsCounter();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        // Unlike onRenderSuccess, a refresh does not notify the tracer or loadingListener and does
        // not start the FPS counter.
        loadingView.dismiss();

        if (diagnoseComponent != null) {
            diagnoseComponent.setErrorCode("");
            diagnoseComponent.setVisibility(View.GONE);
        }
        TLogWrapper.loge("wxcache", "onRefreshSuccess: ", "url: " + pageUrl + " width: " + width + " height: " + height);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        loadingTracer.onRenderSuccess(instance, width, height);
        loadingView.dismiss();
        if (diagnoseComponent != null) {
            diagnoseComponent.setErrorCode("");
            diagnoseComponent.setVisibility(View.GONE);
        }

        if (loadingListener != null) {
            loadingListener.onLoadSuccess();
        }

        // Counting also starts after a successful render, in addition to resume and show.
        startFpsCounter();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Until the host sets the fragment active, a resume is neither passed to the instance nor
        // starts the counter.
        if (!active) {
            return;
        }
        if (weexInstance != null) {
            weexInstance.onActivityResume();
        }
        startFpsCounter();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setURLFragmentPage("http://station.example/station_home_page?tab=package_management");
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        PageTracker.trackPage(this, view);
        // Skipped if the fragment view does not exist yet. Otherwise every child is dropped, so
        // only the Weex view and the diagnose panel remain.
        ViewGroup parent = (ViewGroup) getView();
        if (parent != null) {
            parent.removeAllViews();
            parent.addView(view);
            if (diagnoseComponent != null) {
                // The panel is detached from whatever parent it still has, because addView throws
                // IllegalStateException for a child that already has one.
                if (diagnoseComponent.getParent() instanceof ViewGroup) {
                    ((ViewGroup) diagnoseComponent.getParent()).removeView(diagnoseComponent);
                }
                parent.addView(diagnoseComponent);
            }
            parent.requestLayout();
        }
    }

    public void setChangeStation(boolean blChangedStation) {
        this.needsReload = blChangedStation;
    }

    /**
     * Only the latest pair is kept, and an empty key or value just empties the map, so
     * setEditDataChanged("a", "") leaves no pair. The pair reaches the page on the next show, but
     * a hide before that clears it.
     */
    public void setEditDataChanged(String key, String value) {
        if (eventParams == null) {
            eventParams = new HashMap<>();
        }
        eventParams.clear();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            eventParams.put(key, value);
        }
    }

    public void setIsRealyOnResume(boolean blActive) {
        this.active = blActive;
    }

    /**
     * Only stores the URL; call renderUrl or reflashView to load it.
     */
    public void updateUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @Override
    public void setOnLoadingListener(PageLoadingContract.ContentPageLoadingListener listener) {
        loadingListener = listener;
    }
}
