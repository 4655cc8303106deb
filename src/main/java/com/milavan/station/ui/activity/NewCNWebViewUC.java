package com.milavan.station.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.titlebar.ITitlebarAction;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.io.FileUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.NetworkUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.network.NetworkDiagnoseComponent;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.utils.CameraUtils;
import com.milavan.station.utils.ImageUtils;
import com.milavan.station.utils.UriHelper;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.uc.webview.export.PermissionRequest;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.PopupActionListener;
import app.util.NoticePopWindow;
import app.util.CompanyInfoCache;
import app.util.DateFormatUtil;
import app.util.DeviceFeatureHelper;
import app.util.FloatingButtonHelper;
import app.util.FloatingPopupConfig;
import app.util.PageLoadingContract;
import app.util.PopupManager;
import app.util.RemoteConfigParser;
import app.util.StationConstants;
import app.util.TraceWebViewClient;

public class NewCNWebViewUC extends BaseRoboActivity implements ITitlebarAction, PageLoadingContract.PageLoadingHost {
    private static final String TAG = NewCNWebViewUC.class.getSimpleName();
    /**
     * Extra keys read by getIntentData: the page address and the initial title-bar text.
     */
    public static final String WEBVIEW_URL = "url";
    public static final String WEBVIEW_TITLE = "webview_title";
    @Nullable
    private String url = "";
    /**
     * Replaced by a new instance in onRenderProcessGone and set to null by doRealDestroy, which is
     * why most uses check it for null first.
     */
    private WVUCWebView webView;
    /**
     * Receives load progress as (progress, 100) from onProgressChanged; set through
     * setOnLoadingListener.
     */
    private PageLoadingContract.ContentPageLoadingListener mContentPageLoadingListener;
    private ProgressBar mPbPageLoading;
    private StationTitlebar mStationTitlebar;
    private FrameLayout flWebViewContainer;

    /**
     * Listeners installed through setBackButton and setCloseButton; when non-null they take over
     * the title bar's back and close taps completely.
     */
    private View.OnClickListener mOnBackClickListener;
    private View.OnClickListener mOnCloseClickListener;
    private View mRootView;
    /**
     * Starts true and can be overridden by the useNativeTitleBar query parameter. Because
     * initTitleBar runs before the intent is read, getIntentData applies the visibility a second
     * time.
     */
    private boolean isUseNativeTitleBar = true;

    /**
     * Set in onPageStarted until the first onPageFinished is logged, so the logged interval runs
     * from the latest start before that first finish; a redirect restarts the clock.
     */
    private long mStartTime;
    /**
     * Turned on by hijackBackPress=true in the URL. While on, back from the title bar or
     * onBackPressed is sent to the page as an "onBackPressed" JS event and web history is left
     * alone.
     */
    private boolean hijackBackPress = false;
    private NetworkDiagnoseComponent mNetworkDiagnoseComponent;
    /**
     * Set together with FLAG_SECURE on the window when the URL carries forbidScreenShot=true.
     */
    private boolean forbidScreenShot = false;
    /**
     * Latches true on the first onPageFinished so only the first load is timed and reported. It is
     * not reset when a crashed renderer is rebuilt, so that reload is not timed.
     */
    private boolean isLoggedFirstRender;

    /**
     * Request codes for the image picker started by takePhoto, the photo capture from openCamera,
     * and video capture. Code 130 is shared by the system capture in openVideoCapture and the
     * in-app recorder in openVideoCaptureSmall.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 128;
    private static final int FILE_CAMERA_RESULT_CODE = 129;
    private static final int FILE_CAMERA_VIDEO_RESULT_CODE = 130;
    /**
     * Upload-choice popup built by showDialog. Item taps, onCancel and onBackPressedForce dismiss
     * it.
     */
    NoticePopWindow mPopWindow;
    /**
     * Container that takes the page's full-screen view (for example a playing video) while
     * onShowCustomView is active; mCustomView being non-null marks that state.
     */
    private ViewGroup mCustomViewContainer;
    @Nullable
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    @Nullable
    private WVUCWebChromeClient mWebChromeClient;

    /**
     * Popup labels in display order; the parallel map turns a tapped position back into an action.
     */
    private final List<String> noticeString = new ArrayList<>();
    /**
     * Single-URI upload callback. onActivityResult and onCancelHandle answer it only when the
     * array callback is null, and clear it after answering.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * for Android >= 5.0 upload file
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Code 2 is both the mode openFileChooser(1, ...) resolves to and the request code whose
     * results are compressed. Code 3 is the request code for the "any file" chooser, whose URI is
     * returned as is.
     */
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANY_FILE_FORMAT = 3;

    /**
     * Absolute path of the file created for a camera capture. onActivityResult falls back to it
     * when the camera returns no data URI, and addTextToImage reads the photo from it.
     */
    private String cameraFielPath;
    /**
     * Name and folder of the watermarked copy that addTextToImage writes under the external
     * storage Download directory.
     */
    private String waterMaskPictrueName = "";
    private final String waterMaskPictrueFolder = Environment.getExternalStorageDirectory()
            + "/Download/";
    @NonNull
    FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    /**
     * Limits the floating-button check in onResume to the first resume.
     */
    private boolean mFirstResume = true;
    /**
     * Set on load error; errorDesc holds the engine's description and is cleared again on each
     * onPageFinished.
     */
    private boolean isSuccess = true;
    private String errorDesc = "";
    /**
     * Maps each popup label to its list position, or -1 when that label is not shown; onItemClick
     * compares the tapped position against it.
     */
    private final Map<String, Integer> map = new HashMap<>();

    /**
     * new File(null) throws NullPointerException, which is caught here, so a null path reads as
     * "no file" rather than failing.
     */
    public static boolean hasFile(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwebview_uc);

        initTitleBar();

        flWebViewContainer = (FrameLayout) findViewById(R.id.fl_webview_container);
        webView = (WVUCWebView) findViewById(R.id.cnwebview);
        mPbPageLoading = (ProgressBar) findViewById(R.id.pb_page_loading);
        mRootView = findViewById(R.id.webview_rootview);
        mCustomViewContainer = (ViewGroup) findViewById(R.id.custom_view_container);

        mNetworkDiagnoseComponent = findViewById(R.id.network_diagnose_component);

        initWebView();
        getIntentData();
        initTitleButtonRight();
    }

    /**
     * Also called on the fresh view built after a renderer crash, so every setting and client must
     * be applied here and not only in the layout.
     */
    private void initWebView() {
        webView.setPadding(0, 0, 0, 0);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        // Mixed content is refused, so an https page cannot pull http subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // The anonymous client below is wrapped in a TraceWebViewClient together with TAG and this
        // activity before it is installed.
        webView.setWebViewClient(new TraceWebViewClient(TAG, this, new WVUCWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel")) {
                    callPhone(url);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    TLogWrapper.loge("TestH5File", "", "url: " + url);
                    view.loadUrl(url);
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    TLogWrapper.loge("alipay", "", "url: " + url);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // Reached when no activity can take the Alipay URI. The dialog offers to
                        // open the Alipay download page in the browser.
                        new AlertDialog.Builder(NewCNWebViewUC.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (dialog, which) -> openAlipayDownload(dialog, which))
                                .setNegativeButton("取消", null).show();
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            private void openAlipayDownload(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("https://d.alipay.com");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isLoggedFirstRender) {
                    mStartTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Map<String, String> args = new HashMap<>();
                args.put("appVersion", DeviceFeatureHelper.getAppVersion(MilavanApplication.getInstance()));
                args.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                args.put("sourceFrom", MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone");

                errorDesc = "";

                String userAgent = view.getSettings().getUserAgentString();

                if (webView != null && !isFinishing()) {
                    mStationTitlebar.setCloseVisibility(webView.canGoBack());
                }

                if (!isLoggedFirstRender) {
                    isLoggedFirstRender = true;
                    // For example, a start at 1000 ms and a finish at 1850 ms log an interval of
                    // 850, sent with the URL under the "UCCore_onPageFinished" event.
                    long interval = System.currentTimeMillis() - mStartTime;
                    TLogWrapper.loge("newcnweb", "", "interval: " + interval + " url: " + url);
                    try {
                        args.put("interval", String.valueOf(interval));
                        args.put("url", url);

                        MilavanStatistics.ctrlClick("UCCore_onPageFinished", args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isSuccess = false;
                errorDesc = description;
                if (!TextUtils.isEmpty(url) && url != null && url.contains("clover-actions/index.html") && url.contains("operate-center")) {
                    mNetworkDiagnoseComponent.setLeftAction("去签收", buttonView -> openHomeSignUrl(view, buttonView));
                } else {
                    mNetworkDiagnoseComponent.setLeftAction(null, buttonView -> reloadPage(buttonView));
                }

                mNetworkDiagnoseComponent.setVisibility(View.VISIBLE);
                mStationTitlebar.setTitle("无连接", null);
                // A network quality check of tp.milavan.com starts only when the failing request
                // targets that host and no ping is already running.
                if (failingUrl.contains("tp.milavan.com") && !NetworkUtils.sIsPinging) {
                    try {
                        NetworkUtils.getNetworkQuality(StationAndDeviceInfoUtils.getInstance().getApplication(), "tp.milavan.com");
                    } catch (Exception e) {
                        TLogWrapper.loge("newcnweb", "", "failingUrl: " + failingUrl + " e: " + e.getMessage());
                    }
                }
                TLogWrapper.loge("newcnweb", "", "==> url: " + url + "\nerrorCode: " + errorCode);
            }

            // Sends {"url": homeSignUrl} as a JSON string to the hybrid navigator. It clears the
            // title but leaves the diagnosis panel visible.
            private void openHomeSignUrl(WebView view, View buttonView) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("url", RemoteConfigParser.homeSignUrl);
                    HybridNavigatorUtils.getInstance().openUrl(view.getContext(), params.toString(), "");
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }

                mStationTitlebar.setTitle("", null);
            }

            // Hides the diagnosis panel and clears the title; the reload is skipped if the view
            // has been torn down.
            private void reloadPage(View buttonView) {
                if (webView != null) {
                    webView.reload();
                }
                mStationTitlebar.setTitle("", null);
                mNetworkDiagnoseComponent.setVisibility(View.GONE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.contains("stationlocalimage://")) {
                    String imgPath = url.replace("stationlocalimage://", "");
                    try {
                        File file = new File(imgPath.trim());
                        if (isInPrivateDataDir(file)) {
                            return super.shouldInterceptRequest(view, request);
                        }
                        if (!file.exists()) {
                            TLogWrapper.loge("PROTOCOL_LOCAL_IMAGE", "", " imgPath: " + imgPath);
                        }
                        FileInputStream in = new FileInputStream(file);
                        return new WebResourceResponse("image/jpg", "UTF-8", in);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean crashed = detail.didCrash();
                    TLogWrapper.loge(NewCNWebViewUC.TAG, "-onRenderProcessGone-", "didCrash:" + crashed);
                    if (crashed) {
                        int rendererPriority = detail.rendererPriorityAtExit();
                        TLogWrapper.loge(NewCNWebViewUC.TAG, "-onRenderProcessGone-", "rendererPriorityAtExit: " + rendererPriority + " url: " + view.getUrl());
                        // recreate the crashed WebView in place and reload the page
                        if (view == webView && !TextUtils.isEmpty(url) && !isFinishing()) {
                            ViewGroup webViewParent = (ViewGroup) webView.getParent();
                            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                            doRealDestroy();
                            webView = new WVUCWebView(NewCNWebViewUC.this);
                            webView.setId(R.id.cnwebview);
                            webViewParent.addView(webView, 0, layoutParams);
                            initWebView();
                            webView.loadUrl(url);
                        }
                        return true;
                    }
                }
                return super.onRenderProcessGone(view, detail);
            }
        }));

        mWebChromeClient = new WVUCWebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                new AlertDialog.Builder(NewCNWebViewUC.this)
                        .setMessage(request.getOrigin() + " 请求使用摄像头/麦克风")
                        .setPositiveButton("允许", (dialog, which) -> request.grant(request.getResources()))
                        .setNegativeButton("拒绝", (dialog, which) -> request.deny())
                        .setOnCancelListener(dialog -> request.deny())
                        .show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mPbPageLoading != null) {
                    if (newProgress == 100) {
                        mPbPageLoading.setVisibility(View.GONE);
                    } else {
                        if (mPbPageLoading.getVisibility() == View.GONE) {
                            mPbPageLoading.setVisibility(View.VISIBLE);
                        }
                        mPbPageLoading.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
                if (mContentPageLoadingListener != null) {
                    mContentPageLoadingListener.onProgress(newProgress, 100);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMessageForAndroid5 = filePathCallback;
                showDialog(fileChooserParams);
                return true;
            }

            @Override
            public void onShowCustomView(View view, @NonNull CustomViewCallback callback) {
                // if a view already exists then immediately terminate the new one
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mCustomViewContainer.removeAllViews();
                mCustomViewContainer.addView(view, COVER_SCREEN_GRAVITY_CENTER);
                mCustomView = view;
                mCustomViewCallback = callback;

                webView.setVisibility(View.GONE);
                flWebViewContainer.setVisibility(View.GONE);
                mStationTitlebar.setVisibility(View.GONE);

                mCustomViewContainer.setVisibility(View.VISIBLE);
                mCustomViewContainer.bringToFront();
            }

            @Override
            public void onHideCustomView() {
                if (mCustomView == null) {
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mStationTitlebar.setVisibility(View.VISIBLE);
                mCustomView.setVisibility(View.GONE);
                mCustomViewContainer.removeView(mCustomView);
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();
                flWebViewContainer.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
            }
        };
        webView.setWebChromeClient(mWebChromeClient);
        // Downloads are handed to an external browser rather than saved by the web view.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> downloadByBrowser(url));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !hijackBackPress && mCustomView == null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void getIntentData() {
        Bundle extraBundle = getIntent().getExtras();
        try {
            String title = "";
            if (extraBundle != null) {
                url = extraBundle.containsKey(WEBVIEW_URL) ? extraBundle.getString(WEBVIEW_URL) : "";
                if (TextUtils.isEmpty(url)) {
                    url = extraBundle.containsKey(WEBVIEW_URL) ? extraBundle.getString(WEBVIEW_URL) : "";
                }
                if (!TextUtils.isEmpty(url)) {
                    String useNativeTitleBar = Uri.parse(url).getQueryParameter("useNativeTitleBar");
                    if (!TextUtils.isEmpty(useNativeTitleBar)) {
                        // Boolean.valueOf is true only for "true" ignoring case, so any other
                        // non-empty value such as "1" turns the native title bar off.
                        isUseNativeTitleBar = Boolean.valueOf(useNativeTitleBar);
                    }
                    String hijackBackPressValue = Uri.parse(url).getQueryParameter("hijackBackPress");
                    if (!TextUtils.isEmpty(hijackBackPressValue) && Boolean.parseBoolean(hijackBackPressValue)) {
                        hijackBackPress = true;
                    }
                    String forbidScreenShotValue = Uri.parse(url).getQueryParameter("forbidScreenShot");
                    if (!TextUtils.isEmpty(forbidScreenShotValue) && Boolean.parseBoolean(forbidScreenShotValue)) {
                        forbidScreenShot = true;
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                    String zoomable = Uri.parse(url).getQueryParameter("zoomable");
                    webView.getSettings().setBuiltInZoomControls(!TextUtils.isEmpty(zoomable) && Boolean.parseBoolean(zoomable));
                }

                title = extraBundle.containsKey(WEBVIEW_TITLE) ? extraBundle.getString(WEBVIEW_TITLE) : "";
                if (mStationTitlebar != null) {
                    mStationTitlebar.setTitle(title, "#333333");
                    mStationTitlebar.setVisibility(isUseNativeTitleBar ? View.VISIBLE : View.GONE);
                }
            }

            if (!TextUtils.isEmpty(url) && webView != null) {
                webView.loadUrl(url);
            } else {
                ToastUtil.show(getApplicationContext(), "网络繁忙!");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down the current view: hides it, detaches it from its parent, destroys the core unless
     * already destroyed, and nulls the field. Errors are only printed. Used by onDestroy and by
     * crash recovery.
     */
    private void doRealDestroy() {
        try {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                if (!webView.isDestroied()) {
                    webView.coreDestroy();
                }
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        doRealDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
            webView.fireEvent("station_onResume");
            //弹层
            showFloatingAndPopup4UCH5();
        }

        if (mFirstResume) {
            //隐藏首页的floating button
            if (url != null && url.contains("station-ai-analysis")) {
                hideInsideFloatingButton();
            }
            mFirstResume = false;
        }
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The trailing separator stops
     * a sibling such as ".../app2" from matching ".../app". If canonicalisation fails, the file
     * counts as private and is not served.
     */
    private boolean isInPrivateDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dataDir);
        } catch (IOException e) {
            return true;
        }
    }

    private void initTitleBar() {
        mStationTitlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        initTitleBarTitle();
    }

    private void initTitleBarTitle() {
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey);
        mStationTitlebar.setCloseImgUrl(R.drawable.icon_titlebar_close_grey);
        mStationTitlebar.setCloseVisibility(false);
        // onBack: when back goes to the page, it only posts the JS event. Otherwise a custom back
        // listener wins, then web history, and finally the click is logged and the activity
        // finishes. onClose finishes unless a custom close listener is set.
        mStationTitlebar.setOnTitlebarListener(new StationTitlebar.OnTitlebarListener() {
            @Override
            public void onBack(View view) {
                if (!hijackBackPress) {
                    if (mOnBackClickListener != null) {
                        mOnBackClickListener.onClick(view);
                    } else {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            try {
                                TBS.Page.ctrlClicked(CT.Button, "back");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    }
                } else {
                    WVStandardEventCenter.postNotificationToJS(webView, "onBackPressed", "");
                }
            }

            @Override
            public void onClose(View view) {
                if (mOnCloseClickListener != null) {
                    mOnCloseClickListener.onClick(view);
                } else {
                    finish();
                }
            }

            @Override
            public void onFarRight(View view) {
                if (mOnFarRightClickListener != null) {
                    mOnFarRightClickListener.onClick(view);
                }
            }

            @Override
            public void onSecondRight(View view) {
                if (mOnSecondRightClickListener != null) {
                    mOnSecondRightClickListener.onClick(view);
                }
            }
        });
        // Still uses the default true here; getIntentData applies the URL's value afterwards.
        mStationTitlebar.setVisibility(isUseNativeTitleBar ? View.VISIBLE : View.GONE);
    }

    /**
     * Only for one exact URL, compared trimmed and ignoring case, a far-right icon opens the page
     * outside the app. Its listener goes straight to the title bar and not into
     * mOnFarRightClickListener.
     */
    private void initTitleButtonRight() {
        if (!TextUtils.isEmpty(url) && url.trim().equalsIgnoreCase("https://alimarket.m.taobao.com/markets/cnwww/zyd")) {
            mStationTitlebar.setFarRightImgUrl(R.drawable.webview_link, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(url);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mCustomView != null) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onHideCustomView();
            } else if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
            }
            mCustomView = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (!hijackBackPress) {
            if (mCustomView != null && (mWebChromeClient != null)) {
                mWebChromeClient.onHideCustomView();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            WVStandardEventCenter.postNotificationToJS(webView, "onBackPressed", "");
        }
    }

    /**
     * Ignores the page's back handling. An open upload popup is dismissed first and its pending
     * upload answered with null; otherwise it goes back in history or finishes.
     */
    public void onBackPressedForce() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            onCancelHandle();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public Uri getLoadingUri() {
        return UriHelper.parseUrl(url);
    }

    @Override
    @Nullable
    public List<BasePresenter> getPresenters() {
        // No presenters are attached to this page.
        return null;
    }

    @Override
    public void setSecondRightButton(String title, String color, String imgUrl, View.OnClickListener listener) {
        mOnSecondRightClickListener = listener;
        if (mStationTitlebar != null) {
            mStationTitlebar.setSecondRightText(title, color);
            mStationTitlebar.setSecondRightImgUrl(imgUrl, 2);
        }
    }

    /**
     * Declared here but read by the title-bar listener set up in initTitleBarTitle.
     */
    private View.OnClickListener mOnSecondRightClickListener;
    private View.OnClickListener mOnFarRightClickListener;

    @Override
    public void setFarRightButton(String title, String color, String imgUrl, View.OnClickListener listener) {
        mOnFarRightClickListener = listener;
        if (mStationTitlebar != null) {
            mStationTitlebar.setFarRightText(title, color);
            mStationTitlebar.setFarRightImgUrl(imgUrl, 2);
        }
    }

    @Override
    public void setOnLoadingListener(PageLoadingContract.ContentPageLoadingListener contentPageLoadingListener) {
        mContentPageLoadingListener = contentPageLoadingListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                onCancelHandle();
                showToast("请授于麦克风权限");
            } else {
                openVideoCaptureSmall();
            }
        }
    }

    @Override
    public void setBackButton(String buttonTitle, String titleColor, String imgUrl, View.OnClickListener listener) {
        mOnBackClickListener = listener;
        if (mStationTitlebar != null) {
            mStationTitlebar.setBackText(buttonTitle, titleColor);
            mStationTitlebar.setBackImgUrl(imgUrl);
        }
    }

    @Override
    public void setCloseButton(String buttonTitle, String titleColor, String imgUrl, View.OnClickListener listener) {
        mOnCloseClickListener = listener;
        if (mStationTitlebar != null) {
            mStationTitlebar.setCloseText(buttonTitle, titleColor);
            mStationTitlebar.setCloseImgUrl(imgUrl);
        }
    }

    @Override
    public void setTitle(String title, String color) {
        if (mStationTitlebar != null) {
            mStationTitlebar.setTitle(title, color);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (mStationTitlebar != null) {
            mStationTitlebar.setVisibility(visibility);
        }
    }

    @Override
    public void setBackgroundColor(String bgColor) {
        mStationTitlebar.setBackgroundColor(bgColor);
    }

    //拍照，录制短视频时，选择图片
    //压缩图片，添加水印
    private String addTextToImage(boolean addWarterMarkFlag) {
        String filePath = "";
        try {
            if (addWarterMarkFlag) {
                filePath = new File(cameraFielPath).getAbsolutePath();
                String companyName = CompanyInfoCache.getInstance(MilavanApplication.getInstance()).getCompanyName();
                String time = DateFormatUtil.format(new Date());
                Bitmap src = BitmapFactory.decodeFile(filePath);
                Bitmap watermaskbitmap = ImageUtils.addTextWatermark(src, companyName + "-" + time,
                        DisplayUtil.dip2px(this, 60), R.color.white, 0, DisplayUtil.dip2px(this,
                                200), true);
                waterMaskPictrueName = System.currentTimeMillis() + ".jpg";
                String originalPath = filePath;
                filePath = waterMaskPictrueFolder + waterMaskPictrueName;
                File file;
                // An existing file at the target path is deleted; otherwise an empty one is
                // created before the save.
                if (hasFile(filePath)) {
                    file = new File(filePath);
                    file.delete();
                } else {
                    file = new File(filePath);
                    file.createNewFile();
                }
                ImageUtils.save(watermaskbitmap, file, Bitmap.CompressFormat.JPEG, true);
                file = new File(originalPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            filePath = "";
        }
        return filePath;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    private void callPhone(String url) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse(url);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 从H5调起下载，用户点击调用浏览器下载链接
     */
    private void downloadByBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Asks for one fatal WRITE_EXTERNAL_STORAGE permission with the given rationale and reports
     * the outcome to the listener.
     */
    private void checkExternalStorage(String rationalStr, PermissionListener listener) {
        BeanPermission permission = new BeanPermission();
        permission.isFatal = true;
        permission.fatalDesc = rationalStr;
        permission.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permission.permissionExplain = StationConstants.permissionRationaleThree;

        PermissionChecker.check(this, new BeanPermission[]{permission}, listener);
    }

    private void takePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent destIntent = Intent.createChooser(intent, "Image Chooser");
        startActivityForResult(destIntent, FILE_CHOOSER_RESULT_CODE);
    }

    public static boolean acceptImages(WebChromeClient.FileChooserParams params) {
        for (String acceptType : params.getAcceptTypes()) {
            if (acceptType.startsWith("image/")) { // accept image/jpeg, image/png etc.
                return true;
            }
        }
        return false;
    }

    private boolean acceptAllType(WebChromeClient.FileChooserParams params) {
        for (String acceptType : params.getAcceptTypes()) {
            if (acceptType.startsWith("*/*")) { // accept all file type.
                return true;
            }
        }
        return false;
    }

    public static boolean acceptVideos(WebChromeClient.FileChooserParams params) {
        for (String acceptType : params.getAcceptTypes()) {
            if (acceptType.startsWith("video/")) { // accept video/mp4, video/avi etc.
                return true;
            }
        }
        return false;
    }

    // 这里需要根据params.getAcceptTypes()去判断web页面接收哪种类型的文件
    public static boolean acceptImagesCapture(WebChromeClient.FileChooserParams params) {
        if (!params.isCaptureEnabled()) {
            return false;
        }

        for (String acceptType : params.getAcceptTypes()) {
            if (acceptType.startsWith("image/")) { // accept image/jpeg, image/png etc.
                return true;
            }
        }
        return false;
    }

    private void showDialog(WebChromeClient.FileChooserParams params) {
        if (params != null) {
            String[] acceptTypes = params.getAcceptTypes();

            if (acceptTypes != null) {
                for (String type : acceptTypes) {
                    TLogWrapper.logi(TAG, "-showDialog-", "==> acceptType: " + type);
                }
            }

        }

        if (null != mPopWindow) {
            mPopWindow.dismiss();
        }
        noticeString.clear();
        map.clear();
        //这个map用于记录需要动态加载的item,这些item不是固定的
        //使map的value为动态的；值会随着增加或减少的item添加一个；或减1
        int lastIndex;
        if (params != null) {
            if (acceptImagesCapture(params)) {
                openCamera();
                return;
            }
            int index = 0;
            if (acceptImages(params)) { // accept image/jpeg, image/png etc.
                noticeString.add("拍照上传");
                map.put("拍照上传", 0);
                index = 1;
            } else {
                map.put("拍照上传", -1);
            }
            // "视频拍摄上传" and "视频拍摄上传 " are separate keys that differ only by a trailing space. The
            // first starts the system video capture, the second the in-app recorder, and only the
            // second is listed when the page accepts video.
            map.put("视频拍摄上传", -1);
            if (acceptVideos(params)) {
                noticeString.add("视频拍摄上传 ");
                map.put("视频拍摄上传 ", index);
                index++;
            } else {
                map.put("视频拍摄上传 ", -1);
            }
            // Either "任意文件上传" or "相册上传" is offered, never both. lastIndex is the position after
            // the last action.
            if (acceptAllType(params)) { // accept all file type.
                noticeString.add("任意文件上传");
                map.put("任意文件上传", index);
                lastIndex = index + 1;
                map.put("相册上传", -1);
            } else {
                map.put("任意文件上传", -1);
                noticeString.add("相册上传");
                map.put("相册上传", index);
                lastIndex = index + 1;
            }
        } else {
            noticeString.add("拍照上传");
            map.put("拍照上传", 0);

            noticeString.add("视频拍摄上传");
            map.put("视频拍摄上传", 1);

            noticeString.add("相册上传");
            map.put("相册上传", 2);

            noticeString.add("视频拍摄上传 ");
            map.put("视频拍摄上传 ", 3);

            noticeString.add("任意文件上传");
            map.put("任意文件上传", 4);
            lastIndex = 4;
        }

        noticeString.add("取消");
        map.put("取消", lastIndex + 1);
        mPopWindow = new NoticePopWindow(mRootView, noticeString, this);
        mPopWindow.setItemClickListener(new PopupActionListener() {
            @Override
            public void onItemClick(int position) {
                // Every key looked up here is put in both branches of showDialog, so unboxing
                // never meets a null; positions that match no action fall through to cancel.
                if (position == map.get("拍照上传")) {     //"拍照上传"
                    openCamera();
                } else if (position == map.get("视频拍摄上传")) {       //"视频拍摄上传"
                    openVideoCapture();
                } else if (position == map.get("相册上传")) {//"相册上传"
                    openFileChooser(1, params);
                } else if (position == map.get("视频拍摄上传 ")) {//"视频拍摄上传 "
                    openVideoCaptureSmall();
                } else if (position == map.get("任意文件上传")) {
                    openFileChooser(2, params);
                } else {
                    onCancelHandle();
                }
                if (null != mPopWindow) {
                    mPopWindow.dismiss();
                }
            }

            @Override
            public void onCancel() {
                onCancelHandle();

                if (null != mPopWindow) {
                    mPopWindow.dismiss();
                }
            }
        });
        mPopWindow.setTitle("请选择图片/拍摄上传");
    }

    /**
     * Answers each pending upload callback with null and clears it, so the page's request is
     * settled and a later chooser starts clean. A second call does nothing because the fields are
     * null by then.
     */
    private void onCancelHandle() {
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }

        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    private void openFileChooser(int resultCode, WebChromeClient.FileChooserParams params) {
        final int currentResultCode = resultCode;
        checkExternalStorage("当您上传、存储图片时，需要系统授权相册读写权限", new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                String[] acceptTypes = params.getAcceptTypes();
                String fileType = "*/*";
                if (acceptTypes.length > 0) {
                    String acceptType = acceptTypes[0];
                    if (TextUtils.isEmpty(acceptType)) {
                        fileType = "*/*";
                    } else {
                        // all types are accepted when the accept type is neither image nor video
                        fileType = "*/*";
                        if (acceptType.contains("image")) {
                            fileType = "image/*";
                        }

                        if (acceptType.contains("video")) {
                            fileType = "video/*";
                        }

                        if (acceptType.contains("image") && acceptType.contains("video")) {
                            fileType = "*/*";
                        }
                    }
                }

                i.setType(fileType);
                TLogWrapper.loge("NewWebView", "-permissionGranted-", "fileType: " + i.getType());
                // When the page allows multiple files, the picker may return several through
                // ClipData, which case 2 of onActivityResult collects.
                if (params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }

                if (currentResultCode == FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5) {
                    Intent destIntent = Intent.createChooser(i, "Select a file");
                    // resolveActivity is checked on the inner intent; with no app able to pick
                    // files, the user is told and the upload is answered with null.
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(destIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANY_FILE_FORMAT);
                    } else {
                        ToastUtil.show(NewCNWebViewUC.this, "该设备没有可用的文件管理应用");
                        onCancelHandle();
                    }
                } else {
                    startActivityForResult(i, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResult, boolean isFatalDenied) {
                ToastUtil.show(NewCNWebViewUC.this, "当您上传、存储图片时，需要系统授权相册读写权限", Toast.LENGTH_LONG);
                onCancelHandle();
            }
        });
    }

    /**
     * Creates the target file first and records its path, so onActivityResult can find the photo
     * even if the camera returns no data URI. Any failure answers the upload with null.
     */
    private void openCamera() {
        TLogWrapper.logi(TAG, "openCamera", "uc use app-specific external storage");
        try {
            File dir = FileUtil.getCameraStorageDir(this);
            File file = FileUtil.createImageFile(dir.getAbsolutePath());
            cameraFielPath = file.getAbsolutePath();
            CameraUtils.openPicCapture(this, file, FILE_CAMERA_RESULT_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, "相机开启失败，请到系统设置中，检查是否已授权：相机权限、媒体文件（存储）权限");
            onCancelHandle();
        }
    }

    /**
     * Uses the same file setup as openCamera but reports under the video request code.
     */
    private void openVideoCapture() {
        File dir = FileUtil.getCameraStorageDir(this);
        File file = FileUtil.createImageFile(dir.getAbsolutePath());
        cameraFielPath = file.getAbsolutePath();
        CameraUtils.openPicCapture(this, cameraFielPath, FILE_CAMERA_VIDEO_RESULT_CODE);
    }

    /**
     * Checks storage, camera and microphone together as fatal permissions. On grant it starts
     * VideoRecorderActivity with output name upload.mp4 and bit rate 1024 * 1024 = 1,048,576,
     * reporting under request code 130.
     */
    private void openVideoCaptureSmall() {
        BeanPermission permission = new BeanPermission();
        permission.isFatal = true;
        permission.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permission.permissionExplain = "录制视频需要媒体文件的读写权限";

        BeanPermission permission2 = new BeanPermission();
        permission2.isFatal = true;
        permission2.permission = Manifest.permission.CAMERA;
        permission2.permissionExplain = "录制视频需要相机权限";

        BeanPermission permission3 = new BeanPermission();
        permission3.isFatal = true;
        permission3.permission = Manifest.permission.RECORD_AUDIO;
        permission3.permissionExplain = "录制视频需要麦克风权限";

        PermissionChecker.check(this, new BeanPermission[]{permission, permission2, permission3}, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                Intent videoIntent = new Intent(NewCNWebViewUC.this, VideoRecorderActivity.class);
                videoIntent.putExtra("output_file_name", "upload.mp4");
                videoIntent.putExtra("BitRate", 1024 * 1024);
                startActivityForResult(videoIntent, FILE_CAMERA_VIDEO_RESULT_CODE);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResult, boolean isFatalDenied) {
                ToastUtil.show(NewCNWebViewUC.this, "您拒绝了录制视频相关的必要权限，可以到系统设置中对驿站掌柜授予这些权限", Toast.LENGTH_LONG);
                onCancelHandle();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result = null;
        if (intent != null && resultCode == RESULT_OK) {
            result = intent.getData();
        }

        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, intent);
        }

        if (resultCode != RESULT_OK) {
            onCancelHandle();
            return;
        }

        switch (requestCode) {
            case FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5: {
                if (null == mUploadMessageForAndroid5) {
                    return;
                }
                // Multi-selection arrives in ClipData; each URI is compressed, and all are
                // returned together in one array.
                if (intent != null && intent.getClipData() != null) { // handle multi-selection
                    List<Uri> uriList = new ArrayList<>();
                    int clipDataItemCount = intent.getClipData().getItemCount();
                    for (int index = 0; index < clipDataItemCount; ++index) {
                        ClipData.Item item = intent.getClipData().getItemAt(index);
                        Uri uri = item.getUri();
                        uriList.add(ImageUtils.compressImage(getBaseContext(), uri));
                    }
                    Uri[] uriArray = uriList.toArray(new Uri[0]);
                    mUploadMessageForAndroid5.onReceiveValue(uriArray);
                    // Debug builds show how many URIs were returned.
                    if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                        ToastUtil.show(this, "uriArray size：" + uriArray.length);
                    }
                } else {
                    Uri uri = ImageUtils.compressImage(getBaseContext(), result);
                    if (null != uri) { // handle single-selection
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
                    } else {
                        // A selection that yields no compressed URI is answered with an empty
                        // array rather than null.
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    }
                }
                mUploadMessageForAndroid5 = null;
                break;
            }
            case FILE_CHOOSER_RESULT_CODE_FOR_ANY_FILE_FORMAT: {
                if (null == mUploadMessageForAndroid5) {
                    return;
                }
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
                break;
            }
            case FILE_CAMERA_RESULT_CODE: {
                // When the camera returns no data URI, the recorded capture path is used if the
                // file exists. If neither is available, null is delivered.
                if (intent != null && intent.getData() != null) {
                    result = intent.getData();
                }

                TLogWrapper.loge("TestH5File", "", "hasFile: " + hasFile(cameraFielPath));
                if (result == null) {
                    if (hasFile(cameraFielPath)) {
                        result = Uri.fromFile(new File(cameraFielPath));
                    }
                }
                TLogWrapper.loge("TestH5File", "", "result: " + result);

                if (null != mUploadMessageForAndroid5) {
                    TLogWrapper.loge("TestH5File", "", "mUploadMessageForAndroid5111");
                    mUploadMessageForAndroid5.onReceiveValue(result != null ? new Uri[]{result} : null);
                    TLogWrapper.loge("TestH5File", "", "mUploadMessageForAndroid5222");
                    mUploadMessageForAndroid5 = null;
                } else if (null != mUploadMessage) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                break;
            }
            case FILE_CAMERA_VIDEO_RESULT_CODE: {
                // The returned video is copied into app storage and that copy's URI is delivered;
                // a failed copy delivers null to the array callback.
                if (result != null) {
                    Uri videoLocalUri = CameraUtils.copyMediaStoreVideoToAppStorage(this, result);
                    if (null != mUploadMessageForAndroid5) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("mUploadMessageForAndroid5 != null, fileProviderUri: ").append(videoLocalUri);
                        mUploadMessageForAndroid5.onReceiveValue(videoLocalUri != null ? new Uri[]{videoLocalUri} : null);
                        mUploadMessageForAndroid5 = null;
                    } else if (null != mUploadMessage) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("mUploadMessage != null, fileProviderUri: ").append(videoLocalUri);
                        mUploadMessage.onReceiveValue(videoLocalUri);
                        mUploadMessage = null;
                    }
                } else {
                    if (null != mUploadMessageForAndroid5) {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                        mUploadMessageForAndroid5 = null;
                    } else if (null != mUploadMessage) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both lookups use the exact launch URL as key, so a URL that differs in any character, such
     * as an extra query parameter, gets neither the floating button nor the popup.
     */
    private void showFloatingAndPopup4UCH5() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //悬浮框
        Map<String, String> floatingUrlMap = FloatingPopupConfig.floatingUrlMap;
        if (floatingUrlMap != null && floatingUrlMap.containsKey(url)) {
            FloatingButtonHelper.show(this, FloatingPopupConfig.floatingUrlMap.get(url));
        }
        //弹层
        Map<String, String> popupUrlMap = FloatingPopupConfig.popupUrlMap;
        if (popupUrlMap != null && popupUrlMap.containsKey(url)) {
            String popupUrl = FloatingPopupConfig.popupUrlMap.get(url);
            PopupManager.GLOBAL_POPUP_INSTANCE.show(4, this, false, popupUrl);
        }

    }

}
