/*
 * Shows a web page in a web view declared in the layout, with a title bar, a progress bar and a
 * network diagnose component that replaces the web view when a load fails. The base class's
 * inflateFragment and initView hooks build the UI. initView configures the web view, installs
 * handlers for errors, permission requests and progress, and loads the url taken from the fragment
 * arguments. A page's permission requests are granted only when its origin matches the scheme,
 * host and port of that argument url. onDestroy tears the web view down and clears the field,
 * after which reloadURL does nothing.
 */
package com.milavan.station.ui.activity.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.WVCommonConfig;
import android.text.TextUtils;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.milavan.station.base.BaseFragment;
import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.network.NetworkDiagnoseComponent;
import com.milavan.station.utils.UriHelper;
import com.uc.webview.export.PermissionRequest;
import com.uc.webview.export.WebView;

import org.jetbrains.annotations.NotNull;

import app.util.PageLoadingContract;
import app.util.PageTracker;
import app.util.StationConstants;

public class STWVWebViewBusinessFragmentUC extends BaseFragment implements PageLoadingContract.PageLoadingHost {





    private StationTitlebar mStationTitlebar;
    private ProgressBar mPbPageLoading;
    private NetworkDiagnoseComponent mNetworkDiagnoseComponent;
    private WVUCWebView mWebView = null;
    private PageLoadingContract.ContentPageLoadingListener mContentPageLoadingListener;

    private void showNetworkError(boolean show) {
        mNetworkDiagnoseComponent.setVisibility(show ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private boolean isFromLoadedPage(Uri origin) {
        Bundle arguments = getArguments();
        // With no origin or no arguments, the answer is false, so the request is denied.
        if (origin == null || arguments == null) {
            return false;
        }
        Uri page = UriHelper.parseUrl(arguments.getString(StationConstants.urlKey));
        // An empty origin host never matches, even when the page host is also empty.
        return page != null
                && !TextUtils.isEmpty(origin.getHost())
                && TextUtils.equals(origin.getScheme(), page.getScheme())
                && TextUtils.equals(origin.getHost(), page.getHost())
                && origin.getPort() == page.getPort();
    }

    @Override
    protected boolean autoTracePage() {
        return false;
    }

    @Override
    public Uri getLoadingUri() {
        return UriHelper.parseUrl(mWebView.getUrl());
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        // Marks the launch before the layout is inflated.
        PageTracker.markLaunching(this);
        return mInflater.inflate(R.layout.st_webview_business_container_uc, container, false);
    }

    @Override
    public void onActivityCreated(android.os.Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the web view, removes its children, detaches it from its parent and loads a blank
        // page before destroy(). Setting the field to null afterwards turns reloadURL into a
        // no-op.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if(mWebView.getParent()!=null){
                ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            }
            mWebView.loadUrl("about:blank");
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView() {
        mPbPageLoading = (ProgressBar) findViewById(R.id.pb_page_loading);
        mStationTitlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        if (getContext() != null) {
            mStationTitlebar.setShadow(DisplayUtil.dip2px(getContext(), 4f));
        }

        mNetworkDiagnoseComponent = (NetworkDiagnoseComponent) findViewById(R.id.network_diagnose_component);

        // The left action reloads the page and hides the diagnose component at once; another
        // failure shows the component again.
        mNetworkDiagnoseComponent.setLeftAction(null, v -> {
            reloadURL();
            showNetworkError(false);
        });

        mWebView = (WVUCWebView) findViewById(R.id.wvucwebview);
        // Writes a static shared setting, not one scoped to this fragment.
        WVCommonConfig.commonConfig.needZipDegrade=true;
        mWebView.getSettings().setSavePassword(false);
        // On a load error the web view is hidden and the diagnose component is shown in its place.
        mWebView.setWebViewClient(new WVUCWebViewClient(getContext()) {
            @Override
            public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showNetworkError(true);
            }
        });
        mWebView.setWebChromeClient(new WVUCWebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                // A matching origin is granted exactly the resources it asked for; any other
                // origin is denied everything.
                if (isFromLoadedPage(permissionRequest.getOrigin())) {
                    permissionRequest.grant(permissionRequest.getResources());
                } else {
                    permissionRequest.deny();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress 100 hides the bar, and any other value shows it and sets it. The
                // listener, if set, receives the value out of 100.
                super.onProgressChanged(view, progress);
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
                if (mContentPageLoadingListener != null) {
                    mContentPageLoadingListener.onProgress(progress, 100);
                }
            }
        });
        // Without arguments no page is loaded here. Otherwise the url is read from the urlKey
        // entry.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString(StationConstants.urlKey);
            mWebView.loadUrl(url);
        }

        TLogWrapper.loge("WVWebViewUC","","initView");
        // Tracking starts after the handlers are installed and the first load has been requested.
        PageTracker.trackPage(this, mWebView);
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The fixed address given to the base class is separate from the url the web view loads,
        // which comes from the arguments.
        setURLFragmentPage("http://portal.example/station_home_page?tab=business");
    }



    public void reloadURL() {
        // Does nothing before initView or after onDestroy, when mWebView is null.
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void setOnLoadingListener(PageLoadingContract.ContentPageLoadingListener listener) {
        this.mContentPageLoadingListener = listener;
    }

    public void setTitleBar(String title) {
        // Does nothing before initView has found the title bar.
        if (mStationTitlebar != null) {
            mStationTitlebar.setTitle(title, "#333333");
        }
    }
}
