/*
 * Hosts a child web-view fragment below a title bar, with a progress bar and a network-error
 * panel. onCreateView inflates the container and wires the refresh and retry buttons.
 * onViewCreated then creates the child fragment, keeps its WebView, installs clients, and commits
 * the child into the browser container. Load errors swap that container for the error panel, and
 * progress updates drive the bar and an optional loading listener. After setAutoReload(true), the
 * page reloads each time the fragment becomes visible again.
 */
package com.milavan.station.ui.activity.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavan.station.base.WVWebViewClientTracer;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.utils.UriHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.PageLoadingContract;
import app.util.PageTracker;

public class STWVWebViewBusinessFragment extends BaseRoboFragment implements PageLoadingContract.PageLoadingHost {


    /**
     * Container that receives the child web fragment; it is hidden whenever the error panel is
     * shown.
     */
    @Nullable
    RelativeLayout browserFragmentLayout;

    private static final String TAG = "STWVWebViewBusinessFragment";

    private StationTitlebar mStationTitlebar;
    private ProgressBar mPbPageLoading;
    private LinearLayout mLlNetworkError;
    private WebView webView = null;
    /**
     * Starts false, so onHiddenChanged does not reload unless setAutoReload(true) has been called.
     */
    private boolean mAutoReload = false;

    /**
     * The panel and the browser container are always set to opposite visibility.
     */
    private void showNetworkError(boolean show) {
        mLlNetworkError.setVisibility(show ? View.VISIBLE : View.GONE);
        browserFragmentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Optional; when set, it receives every progress update as a value out of 100.
     */
    private PageLoadingContract.ContentPageLoadingListener mContentPageLoadingListener;

    @Override
    protected boolean autoTracePage() {
        // Automatic tracing is turned off; this class calls PageTracker itself in onCreateView and
        // onViewCreated.
        return false;
    }

    @Override
    public Uri getLoadingUri() {
        // Parses the web view's current URL, not the URL it was first given.
        return UriHelper.parseUrl(webView.getUrl());
    }

    @Override
    public List<BasePresenter> getPresenters() {
        // No presenters are attached to this fragment.
        return null;
    }

    public void goBack() {
        // Does nothing when the page has no back history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The launch is marked before inflation, so the time spent building the view falls within
        // the tracked launch.
        PageTracker.markLaunching(this);
        View contentView = inflater.inflate(R.layout.st_webview_business_container, container, false);

        mPbPageLoading = (ProgressBar) contentView.findViewById(R.id.pb_page_loading);
        browserFragmentLayout = (RelativeLayout)contentView.findViewById(R.id.st_business_browser_fragment_layout);
        mStationTitlebar = contentView.findViewById(R.id.station_title_bar);
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        // The 4dp shadow needs a context for the dp-to-pixel conversion, so it is skipped without
        // one.
        if (getContext() != null) {
            mStationTitlebar.setShadow(DisplayUtil.dip2px(getContext(), 4f));
        }
        mStationTitlebar.setFarRightImgUrl(R.drawable.icon_titlebar_refresh_grey, 2, v -> {
            reloadURL();
        });
        mLlNetworkError = contentView.findViewById(R.id.ll_network_error);
        TextView mTvRetry = contentView.findViewById(R.id.tv_retry);
        // Retry hides the panel at once; if the reload fails again, onReceivedError shows the
        // panel again.
        mTvRetry.setOnClickListener(v -> {
            reloadURL();
            showNetworkError(false);
        });
        initPtrFrameLayout();

        return contentView;
    }

    /**
     * Empty hook, run last in onCreateView, that subclasses can override.
     */
    protected void initPtrFrameLayout() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment turns visible, the activity is still alive and auto
        // reload is on.
        if (!hidden) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (webView != null && mAutoReload) {
                webView.reload();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the runtime class name, so each subclass is tracked under its own page name.
        setPageName(this.getClass().getSimpleName());
        WVWebViewFragment wvWebViewFragment = new WVWebViewFragment(this.getActivity());
        FragmentManager fm = this.getChildFragmentManager();
        // Without a child manager nothing is set up and webView stays null, which goBack,
        // reloadURL and onHiddenChanged tolerate.
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // The WebView is taken from the child before the commit, so its settings and tracking are
        // in place before the child is attached.
        webView = wvWebViewFragment.getWebView();
        PageTracker.trackPage(this, webView);
        // Writes a static shared setting, not one scoped to this fragment.
        WVCommonConfig.commonConfig.needZipDegrade=true;
        webView.getSettings().setSavePassword(false);

        // The client is wrapped in a tracer tagged with TAG. The super call runs before the error
        // panel replaces the browser container.
        wvWebViewFragment.setWebViewClient(new WVWebViewClientTracer(TAG, new WVWebViewClient(getContext()) {
            @Override
            public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showNetworkError(true);
            }
        }));

        wvWebViewFragment.setWebchormeClient(new WVWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress 100 hides the bar. Any other value, such as 40, makes the bar visible
                // if it was hidden and sets it to 40, and the listener receives (40, 100).
                if (mPbPageLoading != null) {
                    if (progress == 100) {
                        mPbPageLoading.setVisibility(View.GONE);
                    } else {
                        if (mPbPageLoading.getVisibility() == View.GONE) {
                            mPbPageLoading.setVisibility(View.VISIBLE);
                        }
                        mPbPageLoading.setProgress(progress);
                    }
                }
                super.onProgressChanged(view, progress);
                if (mContentPageLoadingListener != null) {
                    mContentPageLoadingListener.onProgress(progress, 100);
                }
            }
        });
        // Passes this fragment's own arguments to the child unchanged.
        wvWebViewFragment.setArguments(getArguments());

        // Replaces whatever the browser container holds, which is the same view that
        // showNetworkError hides and shows.
        ft.replace(R.id.st_business_browser_fragment_layout, wvWebViewFragment);
        ft.commit();
    }

    /**
     * Does nothing until onViewCreated has assigned webView.
     */
    public void reloadURL() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void setAutoReload(boolean autoReload) {
        mAutoReload = autoReload;
    }


    @Override
    public void setOnLoadingListener(PageLoadingContract.ContentPageLoadingListener listener) {
        this.mContentPageLoadingListener = listener;
    }

    /**
     * Does nothing before onCreateView has found the title bar.
     */
    public void setTitleBar(String title) {
        if (mStationTitlebar != null) {
            mStationTitlebar.setTitle(title, "#333333");
        }
    }
}
