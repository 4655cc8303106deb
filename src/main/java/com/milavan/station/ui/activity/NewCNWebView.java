/*
 * Hosts a WVWebView page whose url comes from the intent extras, with a native title bar, a
 * progress bar, fullscreen video support and a network-diagnose panel that appears on load errors.
 * onCreate looks up the views and then runs initTitleBar, initWebView and getIntentData in that
 * order. As a result the WebView is configured before the url loads, and the url's query
 * parameters adjust the title bar, back handling, screenshots and zoom. A page file input goes
 * through onShowFileChooser, which stores the page's callback in mUploadMessageForAndroid5 and
 * shows a picker popup. Camera, recorder or gallery activities start with request codes, and
 * onActivityResult or onCancelHandle answers the stored callback and clears it. The
 * ITitlebarAction and PageLoadingHost methods at the end let other code replace title-bar actions
 * and observe loading progress.
 */
package com.milavan.station.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.base.WVWebViewClientTracer;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.fastball.FastballNoticeManager;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.titlebar.ITitlebarAction;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.io.FileUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.NetworkUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.network.NetworkDiagnoseComponent;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.utils.CameraUtils;
import com.milavan.station.utils.ImageCompressor;
import com.milavan.station.utils.UriHelper;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.DeviceFeatureHelper;
import app.util.FloatingButtonHelper;
import app.util.FloatingPopupConfig;
import app.util.NoticePopWindow;
import app.util.PageLoadingContract;
import app.util.PopupActionListener;
import app.util.PopupManager;
import app.util.RemoteConfigParser;
import app.util.StationConstants;

public class NewCNWebView extends BaseRoboActivity implements ITitlebarAction, PageLoadingContract.PageLoadingHost {
    // h5页面与安卓交互
    public static final String PROTOCOL_LOCAL_IMAGE = "stationlocalimage://";
    // 官方学习资料展示页面URL
    public static final String STUDY_CENTER_URL = "https://learning-center.example/markets/index";
    /**
     * Extra keys written by goToWebView and read by getIntentData; the title key is optional and
     * falls back to an empty title.
     */
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String WEBVIEW_URL = "url";
    private static final String TAG = NewCNWebView.class.getSimpleName();
    /**
     * Request codes tell onActivityResult which activity answered; new codes must not reuse any of
     * these values or results would be routed to the wrong branch.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 128;// 表单的图片文件选择结果的返回码
    private static final int FILE_CAMERA_RESULT_CODE = 129;// 表单的相机拍照情况下的选择结果返回码
    private static final int FILE_CAMERA_VIDEO_RESULT_CODE = 130;// 表单的视频选择结果的返回码
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;// 表单的图片文件选择结果的返回码
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANY_FILE_FORMAT = 3;// 相册上传任意格式的文件的返回码

    /**
     * Popup labels in display order. For every label that opens a picker, its index here must
     * equal its value in map, since onItemClick compares the clicked position with map entries.
     */
    private final List<String> noticeString = new ArrayList<>();
    private final String waterMaskPictrueFolder = Environment.getExternalStorageDirectory() + "/Download/";
    /**
     * Centered, wrap-content layout used when a page's fullscreen view is added to
     * mCustomViewContainer.
     */
    @NonNull
    FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
    );
    /**
     * Upload picker popup. showDialog dismisses any earlier instance before building a new one,
     * and a back press dismisses it and cancels the pending upload.
     */
    NoticePopWindow mPopWindow;
    private WVWebView webView;
    private FrameLayout flWebViewContainer;
    private StationTitlebar mStationTitlebar;
    private View mRootView;
    /**
     * Kept so onBackPressed and onStop can call onHideCustomView on the same client that entered
     * fullscreen.
     */
    @Nullable
    private WVWebChromeClient mWebChromeClient;
    private View.OnClickListener mOnSecondRightClickListener;
    private View.OnClickListener mOnCloseClickListener;
    private View.OnClickListener mOnBackClickListener;
    private View.OnClickListener mOnFarRightClickListener;
    private ProgressBar mPbPageLoading;
    /**
     * Page address from the extras. It can become null because Bundle.getString may return null,
     * which is why later checks use TextUtils.isEmpty or an explicit null test.
     */
    @Nullable
    private String url = "";
    /**
     * These three flags are set from the url's query parameters in getIntentData and are not
     * changed afterwards.
     */
    private boolean isUseNativeTitleBar = true;
    private boolean hijackBackPress = false;
    private boolean forbidScreenShot = false;
    /**
     * Absolute path of the file prepared before a capture starts; onActivityResult falls back to
     * it when the camera result intent carries no Uri.
     */
    private String cameraFielPath;
    private String waterMaskPictrueName = "";

    private PageLoadingContract.ContentPageLoadingListener mContentPageLoadingListener;
    /**
     * Non-null exactly while a page's fullscreen view is shown: onShowCustomView sets it, and
     * onHideCustomView and onStop clear it.
     */
    @Nullable
    private View mCustomView;
    private ViewGroup mCustomViewContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Set on the first onPageFinished so the load interval is logged once; until then every
     * onPageStarted resets mStartTime.
     */
    private boolean isLoggedFirstRender;
    private long mStartTime;
    /**
     * Pending result callback of the page's file input, stored by onShowFileChooser. Each path
     * that answers it, with Uris or null, sets it to null afterwards so the next chooser starts
     * from a fresh callback.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Makes the floating items and first-resume statistics in onResume run once per activity
     * instance.
     */
    private boolean mFirstResume = true;
    /**
     * Error panel shown by onReceivedError; its left action either reloads the page or opens the
     * sign page.
     */
    private NetworkDiagnoseComponent mNetworkDiagnoseComponent;
    private boolean isSuccess = true;
    private String errorDesc = "";

    /**
     * Maps each popup label to its list position, or to -1 when that entry is not offered, so the
     * entry matches no list position. Labels with and without a trailing space are distinct keys,
     * and they open different recorders.
     */
    private final Map<String, Integer> map = new HashMap<>();

    @Override
    public Uri getLoadingUri() {
        return UriHelper.parseUrl(url);
    }

    /**
     * This screen has no presenters and answers null rather than an empty list.
     */
    @Nullable
    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }

    private boolean acceptAllType(@NonNull FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        for (String acceptType : acceptTypes) {
            if (acceptType.startsWith("*/*")) {
                return true;
            }
        }
        return false;
    }

    private boolean acceptImages(@NonNull FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        for (String acceptType : acceptTypes) {
            if (acceptType.startsWith("image/")) {
                return true;
            }
        }
        return false;
    }

    private boolean acceptImagesCapture(@NonNull FileChooserParams fileChooserParams) {
        if (!fileChooserParams.isCaptureEnabled()) {
            return false;
        }
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        for (String acceptType : acceptTypes) {
            if (acceptType.startsWith("image/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any accepted type begins with "video/", which adds the recorder entry to the
     * popup.
     */
    private boolean acceptVideos(@NonNull FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        for (String acceptType : acceptTypes) {
            if (acceptType.startsWith("video/")) {
                return true;
            }
        }
        return false;
    }

    // 跳转到拨号界面
    private void callPhone(String url) {

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; the link, for example "tel:123", is used as the data Uri unchanged.
        Intent call = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse(url);
        call.setData(uri);
        startActivity(call);
    }

    /**
     * Wraps one fatal WRITE_EXTERNAL_STORAGE request with the caller's explanation; the outcome
     * arrives through the listener's permissionGranted or permissionDenied.
     */
    private void checkExternalStorage(String fatalDesc, PermissionListener listener) {
        BeanPermission externalStorage = new BeanPermission();
        externalStorage.isFatal = true;
        externalStorage.fatalDesc = fatalDesc;
        externalStorage.permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        externalStorage.permissionExplain = StationConstants.permissionRationaleThree;
        PermissionChecker.check(this, new BeanPermission[]{externalStorage}, listener);
    }

    /**
     * 真正开始销毁操作
     */
    private void doRealDestroy() {
        // The order matters. about:blank stops the current page first, the view is detached from
        // its parent before destroy, and JavaScript is turned off before the view is cleared. Any
        // exception is printed and ignored, and webView ends up null so later null-checked
        // callbacks skip it.
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过浏览器下载链接
     */
    private void downloadByBrowser(@Nullable String url) {
        // Passes a download link to whatever activity handles a browsable ACTION_VIEW. Empty or
        // null urls are ignored, and a missing handler only prints the exception.
        new StringBuilder().append("downloadByBrowser url:").append(url);
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the url and title extras, applies the url's query switches and then loads the page. It
     * relies on webView and mStationTitlebar already being found and set up in onCreate.
     */
    private void getIntentData() {
        BaseBundle bundle = getIntent().getExtras();
        try {
            if (bundle != null) {
                // A missing key yields "" rather than null, but a key that holds null leaves url
                // null.
                url = bundle.containsKey(WEBVIEW_URL) ? bundle.getString(WEBVIEW_URL) : "";
                if (TextUtils.isEmpty(url)) {
                    url = bundle.containsKey(WEBVIEW_URL) ? bundle.getString(WEBVIEW_URL) : "";
                }

                if (!TextUtils.isEmpty(url)) {
                    // The native bar is hidden when the parameter is present and is anything other
                    // than "true", ignoring case. Boolean.parseBoolean returns false for every
                    // other value, so "useNativeTitleBar=false" and "useNativeTitleBar=0" both
                    // hide it. An absent or empty value keeps the bar.
                    String useNativeTitleBarStr =
                            Uri.parse(url).getQueryParameter("useNativeTitleBar");
                    if (!TextUtils.isEmpty(useNativeTitleBarStr) && !Boolean.parseBoolean(useNativeTitleBarStr)) {
                        isUseNativeTitleBar = false;
                    }

                    // Back interception turns on only for "true", ignoring case. After that, both
                    // the title-bar back and the system back post an onBackPressed event to the
                    // page instead of navigating.
                    String hijackBackPress =
                            Uri.parse(url).getQueryParameter("hijackBackPress");
                    if (!TextUtils.isEmpty(hijackBackPress) && Boolean.parseBoolean(hijackBackPress)) {
                        this.hijackBackPress = true;
                    }

                    String forbidScreenShotStr =
                            Uri.parse(url).getQueryParameter("forbidScreenShot");
                    if (!TextUtils.isEmpty(forbidScreenShotStr) && Boolean.parseBoolean(forbidScreenShotStr)) {
                        this.forbidScreenShot = true;
                        // FLAG_SECURE keeps the window out of screenshots and screen recordings
                        // for as long as the activity lives.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                    String zoomAble = Uri.parse(url).getQueryParameter("zoomable");
                    // Built-in zoom controls are on only for "zoomable=true"; an absent, empty or
                    // other value turns them off.
                    webView.getSettings()
                            .setBuiltInZoomControls(!(TextUtils.isEmpty(zoomAble) || !Boolean.parseBoolean(zoomAble)));
                }

                // The title from the extras is set in dark grey; onReceivedTitle may later replace
                // it with the page's own title.
                String title =
                        bundle.containsKey(WEBVIEW_TITLE) ? bundle.getString(WEBVIEW_TITLE) : "";
                if (mStationTitlebar != null) {
                    mStationTitlebar.setTitle(title, "#333333");
                    mStationTitlebar.setVisibility(isUseNativeTitleBar ? View.VISIBLE : View.GONE);
                }
            }

            // The page loads only when url is non-empty; otherwise a toast reports the empty link
            // and the view stays blank.
            if (!TextUtils.isEmpty(url) && webView != null) {
                webView.loadUrl(url);
            } else {
                ToastUtil.show(getApplicationContext(), "url链接为空");
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the size in bytes, or -1 when neither lookup works. The MediaStore SIZE column is
     * tried first and accepted only when it is positive. Otherwise the file descriptor's stat size
     * is used: 0 is accepted there, while the negative value getStatSize gives for an unknown size
     * falls through to -1.
     */
    public static long getVideoFileSize(Context context, Uri videoUri) {
        // 方法1: 通过ContentResolver查询文件大小
        try (Cursor cursor = context.getContentResolver().query(
                videoUri,
                new String[]{MediaStore.Video.Media.SIZE},
                null, null, null)) {
            // try-with-resources closes the cursor even when the column lookup throws. A null
            // cursor or an empty result moves on to the descriptor lookup.
            if (cursor != null && cursor.moveToFirst()) {
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                if (size > 0) return size;
            }
        } catch (Exception e) {
            // 继续尝试其他方法
        }

        // 方法2: 通过ParcelFileDescriptor获取文件大小
        try (ParcelFileDescriptor pfd = context.getContentResolver()
                .openFileDescriptor(videoUri, "r")) {
            if (pfd != null) {
                long size = pfd.getStatSize();
                if (size >= 0) return size;
            }
        } catch (Exception e) {
            // 获取失败时返回 -1
        }

        return -1;
    }

    /**
     * Puts the url, and the title only when it is non-empty, under the keys getIntentData reads.
     * It then navigates to the address that RuntimeGlobals.changeWebViewContainer builds from the
     * url.
     */
    public static void goToWebView(Context context, @NonNull String url, String optTitleBarText) {
        Bundle bundle = new Bundle();
        bundle.putString(NewCNWebView.WEBVIEW_URL, url);
        if (!TextUtils.isEmpty(optTitleBarText)) {
            bundle.putString(NewCNWebView.WEBVIEW_TITLE, optTitleBarText);
        }
        Nav.from(context.getApplicationContext()).withExtras(bundle).toUri(RuntimeGlobals.changeWebViewContainer(url));
    }

    /**
     * Returns false instead of throwing. A null path makes new File throw NullPointerException,
     * which is caught, so a camera result that arrives before any file was prepared finds no file.
     */
    public static boolean hasFile(String path) {
        boolean hasFile = false;
        try {
            File file = new File(path);
            hasFile = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasFile;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix check. The trailing
     * separator stops a sibling such as "/data/data/app2" from matching a dir of "/data/data/app".
     * If either path cannot be resolved, the method answers true so the caller declines to serve
     * the file.
     */
    private boolean isInPrivateDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dataDir);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Sets a white bar with grey back and close icons and keeps the close icon hidden until
     * onPageFinished finds history to go back to. Each bar button is routed to the listener field
     * that the matching ITitlebarAction setter fills.
     */
    private void initTitleBar() {
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey);
        mStationTitlebar.setCloseImgUrl(R.drawable.icon_titlebar_close_grey);
        mStationTitlebar.setCloseVisibility(false);

        mStationTitlebar.setOnTitlebarListener(new StationTitlebar.OnTitlebarListener() {
            // Precedence: page interception first, then a listener from setBackButton, then
            // WebView history, and finally finishing the activity.
            @Override
            public void onBack(View v) {
                if (!hijackBackPress) {
                    if (mOnBackClickListener != null) {
                        mOnBackClickListener.onClick(v);
                    } else {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            try {
                                // The tracking call is wrapped so that a statistics failure cannot
                                // stop finish from running.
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

            // A listener from setCloseButton replaces the default, which finishes the activity
            // even when history remains.
            @Override
            public void onClose(View v) {
                if (mOnCloseClickListener != null) {
                    mOnCloseClickListener.onClick(v);
                } else {
                    finish();
                }
            }

            // Does nothing until setFarRightButton stores a listener.
            @Override
            public void onFarRight(View v) {
                if (mOnFarRightClickListener != null) {
                    mOnFarRightClickListener.onClick(v);
                }
            }

            // Does nothing until setSecondRightButton stores a listener.
            @Override
            public void onSecondRight(View v) {
                if (mOnSecondRightClickListener != null) {
                    mOnSecondRightClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Adds an open-in-browser button only for the study-center address; a click opens the current
     * url through ACTION_VIEW outside the app.
     */
    private void initTitleButtonRight() {
        if (TextUtils.isEmpty(url) || url == null || mStationTitlebar == null) {
            return;
        }
        // 官方学习资料页面展示 「在浏览器中打开」按钮
        if (url.trim().equalsIgnoreCase(STUDY_CENTER_URL)) {
            mStationTitlebar.setFarRightImgUrl(R.drawable.webview_link, View.VISIBLE, view -> {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            });
        }
    }

    /**
     * Configures whatever instance webView holds at the time. onRenderProcessGone calls this again
     * for a newly created WVWebView, so the settings and clients here are applied afresh to the
     * replacement.
     */
    private void initWebView() {
        webView.setPadding(0, 0, 0, 0);
        // WebView的滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript and file access are enabled and saved passwords are off. Mixed content is
        // refused, so an https page cannot load http sub-resources.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        WVWebChromeClient chromeClient = new WVWebChromeClient() {
            // Returning true tells WebView that the app now owns filePathCallback; it is answered
            // later by onActivityResult or onCancelHandle.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMessageForAndroid5 = filePathCallback;

                showDialog(fileChooserParams);
                return true;
            }

            // At 100 the bar is hidden; below that it is shown again if it was hidden, then
            // advanced. The loading listener receives the same progress as a value out of 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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


            // Titles that look like an address, an image file name or the WebView error page are
            // skipped. For example, "photo.png" or "Webpage not available" leave the previous
            // title in place.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                try {
                    if (!TextUtils.isEmpty(title) && !title.contains("https://") && !title.contains("http://")
                            && !title.contains(".jpg") && !title.contains(".jpeg") && !title.contains(".png") &&
                            !title.contains(".webp")
                            && !"Web page not available".equals(title) && !"Webpage not available".equals(title) &&
                            !"web page not available".equals(title) && !"webpage not available".equals(title)) {
                        if (mStationTitlebar != null) {
                            mStationTitlebar.setTitle(title, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A second fullscreen request while one is already shown is refused by hiding the new
            // view at once. Otherwise the activity switches to landscape fullscreen, places the
            // view in mCustomViewContainer, and hides the web content and title bar behind it.
            @Override
            public void onShowCustomView(View view, @NonNull CustomViewCallback callback) {
                new StringBuilder().append("onShowCustomView   ").append(mCustomView);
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

            // Reverses onShowCustomView. Orientation returns to unspecified and the title bar is
            // made visible whatever its earlier state. The stored callback is told the view is
            // gone before the web content is shown again.
            @Override
            public void onHideCustomView() {
                new StringBuilder().append("onHideCustomView   ").append(mCustomView);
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

            // 经用户确认后授予网页请求的权限
            @Override
            public void onPermissionRequest(@NonNull final PermissionRequest request) {
                // The message names the page origin and the requested resources. Allowing grants
                // every resource the page asked for, and canceling the dialog by back or outside
                // tap denies, just as the deny button does.
                new AlertDialog.Builder(NewCNWebView.this)
                        .setMessage("网页 " + request.getOrigin() + " 请求使用以下权限：" + TextUtils.join(", ", request.getResources()))
                        .setPositiveButton("允许", (dialog, which) -> request.grant(request.getResources()))
                        .setNegativeButton("拒绝", (dialog, which) -> request.deny())
                        .setOnCancelListener(dialog -> request.deny())
                        .show();
            }
        };

        // The client is wrapped in WVWebViewClientTracer under this activity's tag, which the
        // tracer receives alongside the wrapped client.
        webView.setWebViewClient(
                new WVWebViewClientTracer(TAG, new WVWebViewClient(this) {
                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        super.onPageStarted(webView, url, favicon);
                        String ua = webView.getSettings().getUserAgentString();
                        new StringBuilder().append("onPageStarted UserAgent:").append(ua);
                        // mStartTime is refreshed on every page start until the first page
                        // finishes, so the logged interval runs from the last start before that
                        // first finish.
                        if (!isLoggedFirstRender) {
                            mStartTime = System.currentTimeMillis();
                        }
                    }

                    // Records the failure, shows the diagnose panel with a no-connection title,
                    // and logs the activity url, the error code and the failing url.
                    @Override
                    public void onReceivedError(WebView webView, final int errorCode, String description,
                                                String failingUrl) {
                        isSuccess = false;
                        errorDesc = description;

                        // When the activity url contains both checked path fragments, the panel's
                        // left action opens RemoteConfigParser.homeSignUrl through the hybrid
                        // navigator. For any other url it reloads the page and hides the panel.
                        if (!TextUtils.isEmpty(NewCNWebView.this.url) && NewCNWebView.this.url != null && NewCNWebView.this.url.contains("clover-actions/index.html")
                                && NewCNWebView.this.url.contains("operate-center")) {
                            mNetworkDiagnoseComponent.setLeftAction("去签收", view -> {
                                JSONObject urlDatas = new JSONObject();
                                try {
                                    urlDatas.put("url", RemoteConfigParser.homeSignUrl);
                                    HybridNavigatorUtils.getInstance().openUrl(mContext, urlDatas.toString(), "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mStationTitlebar.setTitle("", null);
                            });
                        } else {
                            mNetworkDiagnoseComponent.setLeftAction(null, view -> {
                                if (NewCNWebView.this.webView != null) {
                                    NewCNWebView.this.webView.reload();
                                }
                                mStationTitlebar.setTitle("", null);
                                mNetworkDiagnoseComponent.setVisibility(View.GONE);
                            });
                        }

                        mNetworkDiagnoseComponent.setVisibility(View.VISIBLE);
                        mStationTitlebar.setTitle("无连接", null);

                        // 网络质量检测
                        if (failingUrl.contains("tp.station.example")) {
                            // The network quality probe runs only for failures on the checked host
                            // and only when no ping is already running; a probe failure is just
                            // logged.
                            if (!NetworkUtils.sIsPinging) {
                                try {
                                    NetworkUtils.getNetworkQuality(StationAndDeviceInfoUtils.getInstance().getApplication(), "tp.station.example");
                                } catch (Exception e) {
                                    TLogWrapper.loge("newcnweb", "", "failingUrl: " + failingUrl + " e: " + e.getMessage());
                                }
                            }
                        }

                        String msg = "==> url: " + NewCNWebView.this.url + " errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl;
                        TLogWrapper.loge("newcnweb", "", msg);
                    }

                    // Below API 26 the detail methods do not exist, so the default handling runs.
                    // After a crash, returning true tells WebView the app has handled it, so the
                    // process is not killed. The view is rebuilt only when it is the current one,
                    // url is set and the activity is not finishing.
                    @Override
                    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean didCrash = detail.didCrash();
                            TLogWrapper.loge(NewCNWebView.TAG, "-onRenderProcessGone-", "didCrash:" + didCrash);
                            if (didCrash) {
                                TLogWrapper.loge(NewCNWebView.TAG, "-onRenderProcessGone-", "rendererPriorityAtExit: " + detail.rendererPriorityAtExit() + " url: " + view.getUrl());
                                // 渲染进程崩溃后重建 WebView 并重新加载
                                if (view == NewCNWebView.this.webView && !TextUtils.isEmpty(NewCNWebView.this.url) && !isFinishing()) {
                                    // Parent and layout params are captured before doRealDestroy,
                                    // which detaches the old view and sets webView to null. The
                                    // new view takes the same id and is inserted at index 0,
                                    // behind the parent's other children.
                                    ViewGroup parent = (ViewGroup) NewCNWebView.this.webView.getParent();
                                    ViewGroup.LayoutParams layoutParams = NewCNWebView.this.webView.getLayoutParams();
                                    doRealDestroy();
                                    NewCNWebView.this.webView = new WVWebView(NewCNWebView.this);
                                    NewCNWebView.this.webView.setId(R.id.cnwebview);
                                    parent.addView(NewCNWebView.this.webView, 0, layoutParams);
                                    initWebView();
                                    NewCNWebView.this.webView.loadUrl(NewCNWebView.this.url);
                                }
                                return true;
                            }
                        }
                        return super.onRenderProcessGone(view, detail);
                    }

                    @Nullable
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, @NonNull WebResourceRequest request) {
                        // Prefix removal uses replace, which strips every occurrence. The response
                        // is typed image/jpg for any file. A missing file is logged, and
                        // FileInputStream then throws FileNotFoundException, which is caught so
                        // the request falls back to normal loading.
                        String url = request.getUrl().toString();
                        if (url.contains(PROTOCOL_LOCAL_IMAGE)) {
                            String imgPath = url.replace(PROTOCOL_LOCAL_IMAGE, "");
                            try {
                                File imgFile = new File(imgPath.trim());
                                // Files inside the app's data directory are not streamed through
                                // this scheme; the request goes to the default handling instead.
                                if (isInPrivateDataDir(imgFile)) {
                                    return super.shouldInterceptRequest(view, request);
                                }
                                if (!imgFile.exists()) {
                                    TLogWrapper.loge("PROTOCOL_LOCAL_IMAGE", "", " imgPath: " + imgPath);
                                }
                                FileInputStream fis = new FileInputStream(imgFile);
                                return new WebResourceResponse("image/jpg", "UTF-8", fis);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        String ua = webView.getSettings().getUserAgentString();
                        new StringBuilder().append("onPageFinished UserAgent:").append(ua);
                        if (NewCNWebView.this.webView != null && !isFinishing()) {
                            boolean canGoBack = NewCNWebView.this.webView.canGoBack();
                            mStationTitlebar.setCloseVisibility((canGoBack));
                        }
                        if (!isLoggedFirstRender) {
                            isLoggedFirstRender = true;
                            TLogWrapper.loge("newcnweb", "", "interval: " + (System.currentTimeMillis() - mStartTime) + " url: " + url);
                        }
                        super.onPageFinished(webView, url);

                    }

                    // Returns true on every branch, so WebView does not navigate by itself. Links
                    // starting with "tel" open the dialer, and http and https links are loaded
                    // explicitly into the same view. The payment-scheme links go to an external
                    // app, and other schemes go to ACTION_VIEW with failures ignored.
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
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                            } catch (Exception e) {
                                // When no installed app handles the payment scheme, this dialog
                                // offers to open an install page in a browser.
                                new AlertDialog.Builder(NewCNWebView.this)
                                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                                        .setPositiveButton("立即安装",
                                                new DialogInterface.OnClickListener() {//添加安装按钮
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                                    }
                                                }).setNegativeButton("取消", null).show();
                            }

                            return true;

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

                })
        );
        mWebChromeClient = chromeClient;
        webView.setWebChromeClient(chromeClient);
        // Downloads are handed to an external browser; user agent, content disposition, MIME type
        // and length are not used.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> downloadByBrowser(url));

        // Remote switch, true when unset, that turns off the long-press save-image menu.
        if (OrangeConfigUtil.getConfig("common", "windvaneCloseSaveImage", true)) {
            webView.closeLongPressSaveImage();
        }
    }

    /**
     * Answers the page with null, which WebView treats as a canceled pick, then clears the field.
     * With nothing pending it does nothing, so several cancel paths can call it in a row.
     */
    private void onCancelHandle() {
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * 拍照获取图片文件
     */
    private void openCamera() {
        // Creates the target image file in the camera storage dir, records its path for
        // onActivityResult, and starts capture with FILE_CAMERA_RESULT_CODE. If any step throws,
        // the user sees a permission hint and the pending upload is canceled.
        TLogWrapper.logi(TAG, "openCamera", "use app-specific external storage");
        try {
            File imgF = FileUtil.createImageFile(FileUtil.getCameraStorageDir(NewCNWebView.this).getAbsolutePath());
            cameraFielPath = imgF.getAbsolutePath();
            CameraUtils.openPicCapture(NewCNWebView.this, imgF, FILE_CAMERA_RESULT_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, "相机开启失败，请到系统设置中，检查是否已授权：相机权限、媒体文件（存储）权限");
            onCancelHandle();
        }
    }

    private void openFileChooser(FileChooserParams fileChooserParams) {
        checkExternalStorage("当您上传、存储图片视频或其他格式文件时，需要系统授权相册读写权限" ,
                new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] strings, @NonNull int[] ints, boolean showRevokeTips) {
                        ToastUtil.show(NewCNWebView.this, "当您上传、存储图片时，需要系统授权相册读写权限", 1);
                        onCancelHandle();
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] strings) {
                        Intent i = new Intent(
                                Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        String acceptType, fileType = "*/*";
                        String[] acceptTypes = fileChooserParams.getAcceptTypes();
                        if (acceptTypes != null) {
                            for (String s : acceptTypes) {
                                TLogWrapper.loge(TAG, "-permissionGranted-", "acceptType: " + s);
                            }
                        }
                        if (acceptTypes != null && acceptTypes.length > 0) {
                            acceptType = acceptTypes[0];
                            fileType = acceptType.contains("image") ? "image/*" : "*/*";
                            fileType = acceptType.contains("video") ? "video/*" : fileType;
                        }


                        i.setType(fileType);
                        TLogWrapper.loge("NewWebView", "-permissionGranted-", "fileType: " + fileType);

                        statistics("webview_statistics_from_gallery");
                        // Multiple selection is requested only when the page's input allows it;
                        // the picker may still return a single Uri, which the non-ClipData branch
                        // of onActivityResult handles.
                        if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        }
                        if ("*/*".equals(fileType)) {
                            Intent fileIntent = Intent.createChooser(i, "Select a file");
                            // 避免无相关文件管理器无法跳转
                            if (i.resolveActivity(getPackageManager()) != null) {
                                NewCNWebView.this.startActivityForResult(fileIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANY_FILE_FORMAT);
                            } else {
                                ToastUtil.show(NewCNWebView.this, "该设备没有可用的文件管理应用");
                                onCancelHandle();
                            }

                        } else {
                            NewCNWebView.this.startActivityForResult(i, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
                        }
                    }
                });
    }

    /**
     * Records a new file path in cameraFielPath and starts capture through CameraUtils with
     * FILE_CAMERA_VIDEO_RESULT_CODE. That result branch reads only the returned Uri.
     */
    private void openVideoCapture() {
        File imgF = FileUtil.createImageFile(FileUtil.getCameraStorageDir(NewCNWebView.this).getAbsolutePath());
        String filePath = imgF.getAbsolutePath();
        cameraFielPath = filePath;
        CameraUtils.openPicCapture(NewCNWebView.this, filePath, FILE_CAMERA_VIDEO_RESULT_CODE);
    }

    /**
     * The three permissions are all marked fatal, and a denial shows a settings hint and cancels
     * the upload. Granting starts VideoRecorderActivity writing "upload.mp4" at a bit rate of
     * 1048576, that is 1024 × 1024.
     */
    private void openVideoCaptureSmall() {
        BeanPermission writeExternalPermission = new BeanPermission();
        writeExternalPermission.isFatal = true;
        writeExternalPermission.permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        writeExternalPermission.permissionExplain = "录制视频需要媒体文件的读写权限";

        BeanPermission cameraPermission = new BeanPermission();
        cameraPermission.isFatal = true;
        cameraPermission.permission = "android.permission.CAMERA";
        cameraPermission.permissionExplain = "录制视频需要相机权限";

        BeanPermission videoPermission = new BeanPermission();
        videoPermission.isFatal = true;
        videoPermission.permission = "android.permission.RECORD_AUDIO";
        videoPermission.permissionExplain = "录制视频需要麦克风权限";

        PermissionChecker.check(this,
                new BeanPermission[]{
                        writeExternalPermission, cameraPermission, videoPermission
                },
                new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] strings, @NonNull int[] ints, boolean showRevokeTips) {
                        ToastUtil.show(NewCNWebView.this, "您拒绝了录制视频相关的必要权限，可以到系统设置中对驿站掌柜授予这些权限", 1);
                        onCancelHandle();
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] strings) {
                        // 启动 VideoRecorderActivity 录制视频
                        Intent intent = new Intent(
                                NewCNWebView.this, VideoRecorderActivity.class);
                        intent.putExtra("output_file_name", "upload.mp4");
                        intent.putExtra("BitRate", 1048576);
                        startActivityForResult(intent, FILE_CAMERA_VIDEO_RESULT_CODE);
                    }
                });

    }

    /**
     * Builds the popup labels and the label-to-position map from the page's accept types, then
     * shows the picker. A capture-enabled image input skips the popup and opens the camera
     * instead.
     */
    private void showDialog(FileChooserParams fileChooserParams) {
        if (fileChooserParams != null) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null) {
                for (String s : acceptTypes) {
                    TLogWrapper.logi(TAG, "-showDialog-", "==> acceptType: " + s);
                }
            }
        }

        // The previous popup and both collections are reset so that positions from an earlier
        // chooser cannot carry over into this one.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        noticeString.clear();
        map.clear();

        int n = 0;
        if (fileChooserParams != null) {
            if (acceptImagesCapture(fileChooserParams)) {
                openCamera();
                return;
            } else if (acceptImages(fileChooserParams)) {
                noticeString.add("拍照上传");
                map.put("拍照上传", n++);
            } else {
                map.put("拍照上传", -1);
            }
            // The label without a trailing space is -1 on this branch, so the plain video capture
            // is offered only when no params are given.
            map.put("视频拍摄上传", -1);
            if (acceptVideos(fileChooserParams)) {
                noticeString.add("视频拍摄上传 ");
                map.put("视频拍摄上传 ", n++);
            } else {
                map.put("视频拍摄上传 ", -1);
            }

            if (acceptAllType(fileChooserParams)) {
                noticeString.add("任意文件上传");
                map.put("任意文件上传", n++);
                map.put("相册上传", -1);
            } else {
                map.put("任意文件上传", -1);
                noticeString.add("相册上传");
                map.put("相册上传", n++);
            }
        } else {
            // With no params, the five upload entries are listed at positions 0 to 4.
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
            n = 4;
        }
        // Cancel is listed last. A click on it, or on any position no entry matches, reaches the
        // final else and cancels the upload. Both branches store all five upload keys, so the
        // unboxing comparisons in onItemClick do not meet a null value.
        noticeString.add("取消");
        map.put("取消", ++n);
        mPopWindow = new NoticePopWindow(mRootView, noticeString, this);
        mPopWindow.setItemClickListener(new PopupActionListener() {
            // Answers the page with null before closing the popup, so the input is not left
            // waiting.
            @Override
            public void onCancel() {
                onCancelHandle();
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }

            // Positions are compared against map in a fixed order. Gallery and any-file both go to
            // openFileChooser, which derives the type itself. The popup is dismissed after the
            // click is handled.
            @Override
            public void onItemClick(int position) {
                if (position == map.get("拍照上传")) {
                    openCamera();
                } else if (position == map.get("视频拍摄上传")) {
                    openVideoCapture();
                } else if (position == map.get("相册上传")) {
                    openFileChooser(fileChooserParams);
                } else if (position == map.get("视频拍摄上传 ")) {
                    openVideoCaptureSmall();
                } else if (position == map.get("任意文件上传")) {
                    openFileChooser(fileChooserParams);
                } else {
                    onCancelHandle();
                }
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
        mPopWindow.setTitle("请选择图片/拍摄上传");

        statistics("webview_statistics_show_dialog");
    }

    /**
     * The config maps are looked up by exact url, so a differing query string means no floating
     * button or popup. Addresses containing "station-ai-analysis" also hide the in-page floating
     * button.
     */
    private void showFloatingAndPopup4H5() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> floatingBtnUrls = FloatingPopupConfig.floatingButtonUrlMap;
        if (floatingBtnUrls != null) {
            if (floatingBtnUrls.containsKey(url)) {
                String text = floatingBtnUrls.get(url);
                FloatingButtonHelper.show(this, text);
            }
        }

        Map<String, String> popupUrls = FloatingPopupConfig.popupUrlMap;
        if (popupUrls != null && popupUrls.containsKey(url)) {
            String text = popupUrls.get(url);
            PopupManager.GLOBAL_POPUP_INSTANCE.showPopup(3, this, false, text);
        }

        if (url != null && url.contains("station-ai-analysis")) {
            hideInsideFloatingButton();
        }
    }

    /**
     * Sends the key with the current url as a click event; failures are swallowed so statistics
     * cannot interrupt an upload.
     */
    private void statistics(String key) {
        try {
            HashMap<String, String> args = new HashMap<>();
            args.put("url", url);
            MilavanStatistics.ctrlClick(key, args);
        } catch (Exception e) {

        }
    }

    /**
     * Each result is forwarded to the WVWebView first. A result other than RESULT_OK, whatever its
     * request code, answers the pending upload with null. Otherwise the request code decides how
     * the returned data becomes Uris.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Holds the single Uri of a successful pick, or null when data is missing or the pick did
        // not succeed.
        Uri result = data != null && resultCode == RESULT_OK
                ? data.getData()
                : null;
        new StringBuilder()
                .append("onActivityResult  requestCode:").append(requestCode).append(",resultCode:")
                .append(resultCode);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode != RESULT_OK) {
            onCancelHandle();
            return;
        }
        switch (requestCode) {
            case FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5:
                if (mUploadMessageForAndroid5 == null) {
                    return;
                }
                // With ClipData present the pick holds several items. Each one passes through
                // ImageCompressor, and the whole list reaches the page in one call.
                if (data != null && data.getClipData() != null) // 多选
                {
                    // 压缩后的 Uri 列表
                    ArrayList<Uri> uriArrayList = new ArrayList<>();
                    int count = data.getClipData().getItemCount();
                    for (int i = 0; i < count; i++) {
                        Uri url = data.getClipData().getItemAt(i).getUri();
                        Uri compressImageUri = ImageCompressor.compressImageIfNeed(getApplicationContext(), url, false);
                        uriArrayList.add(compressImageUri);
                    }
                    // 转为 Uri 数组
                    Uri[] uriArray = uriArrayList.toArray(new Uri[0]);
                    mUploadMessageForAndroid5.onReceiveValue(uriArray);
                    // The count toast appears only in debuggable builds.
                    boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    if (debug) {
                        ToastUtil.show(this, "uriArray size：" + uriArray.length);
                    }
                } else {
                    // A single pick is compressed too; a null from the compressor sends an empty
                    // array, so the page still receives an answer.
                    Uri compressImageUri = ImageCompressor.compressImageIfNeed(getApplicationContext(), result, false);
                    if (compressImageUri != null) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{compressImageUri});
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                    }
                }
                // Cleared after answering so that a late result cannot reuse the callback.
                mUploadMessageForAndroid5 = null;
                break;
            case FILE_CHOOSER_RESULT_CODE_FOR_ANY_FILE_FORMAT:
                if (mUploadMessageForAndroid5 == null) {
                    return;
                }
                // Any-file picks pass the Uri unchanged, and a missing Uri sends an empty array.
                if (result != null) {
                    new StringBuilder().append("TestFileSystem uri: ").append(result);
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                }
                mUploadMessageForAndroid5 = null;
                break;
            case FILE_CAMERA_RESULT_CODE:
                // The camera may return no Uri when it wrote to the prepared file. In that case
                // the file at cameraFielPath is used if it exists; otherwise the page receives
                // null.
                Uri cameraResult = data != null && data.getData() != null
                        ? data.getData()
                        : null;
                TLogWrapper.loge("TestH5File", "", "hasFile: " + hasFile(cameraFielPath));
                if (cameraResult == null && hasFile(cameraFielPath)) {
                    cameraResult = Uri.fromFile(new File(cameraFielPath));
                }
                TLogWrapper.loge("TestH5File", "", "result: " + cameraResult);
                if (mUploadMessageForAndroid5 != null) {
                    TLogWrapper.loge("TestH5File", "", "onReceiveValue");
                    mUploadMessageForAndroid5.onReceiveValue(cameraResult != null ? new Uri[]{cameraResult} : null);
                    mUploadMessageForAndroid5 = null;
                }
                break;
            case FILE_CAMERA_VIDEO_RESULT_CODE:
                Uri videoResult = data != null && data.getData() != null
                        ? data.getData()
                        : null;
                // The size toast queries the Uri before the video is copied into app storage
                // through CameraUtils. A failed copy answers null, and a result without a Uri
                // cancels the upload.
                if (videoResult != null) {
                    ToastUtil.show(this, "视频的大小为：" + getVideoFileSize(this, videoResult) + "字节");

                    if (mUploadMessageForAndroid5 != null) {
                        Uri fileProviderUri = CameraUtils.copyMediaStoreVideoToAppStorage(this, videoResult);
                        if (fileProviderUri != null) {
                            new StringBuilder().append("fileProviderUri: ").append(fileProviderUri);
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{fileProviderUri});
                        } else {
                            new StringBuilder().append("copyMediaStoreVideoToAppStorage failed, result: ").append(videoResult);
                            mUploadMessageForAndroid5.onReceiveValue(null);
                        }
                        mUploadMessageForAndroid5 = null;
                    }
                } else {
                    onCancelHandle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Precedence: page interception, then leaving fullscreen, then closing the picker popup
        // and canceling its upload, then WebView history, then finishing.
        if (!hijackBackPress) {
            if (mCustomView != null) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onHideCustomView();
                    return;
                }
            }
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
        } else {
            WVStandardEventCenter.postNotificationToJS(webView, "onBackPressed", "");
        }

    }

    /**
     * Same as onBackPressed but without page interception or fullscreen handling, so it goes back
     * natively even when hijackBackPress is set.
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
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before initTitleBar, initWebView and getIntentData run.
        // getIntentData uses the WebView and title bar prepared earlier and then loads the url.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwebview);

        mStationTitlebar = findViewById(R.id.station_title_bar);
        flWebViewContainer = findViewById(R.id.fl_webview_container);
        webView = findViewById(R.id.cnwebview);
        mPbPageLoading = findViewById(R.id.pb_page_loading);
        mRootView = findViewById(R.id.webview_rootview);
        mCustomViewContainer = findViewById(R.id.custom_view_container);
        mNetworkDiagnoseComponent = findViewById(R.id.network_diagnose_component);

        initTitleBar();
        initWebView();
        getIntentData();

        initTitleButtonRight();
    }


    @Override
    protected void onDestroy() {
        // The WebView is torn down after the base class has run its own destroy work.
        super.onDestroy();
        doRealDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears the floating notice scroll id and hides the global notice view
        // when one exists.
        FastballNoticeManager.FLOATING_HANDLER_INSTANCE.clearScrollId();
        if (mGlobalFloatingNoticeView != null) {
            mGlobalFloatingNoticeView.hide();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 0, the third grant result decides: if it was denied, the pending upload
        // is canceled and a microphone toast shows; if granted, openVideoCaptureSmall runs again.
        switch (requestCode) {
            case 0:
                if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    onCancelHandle();
                    showToast("请授于麦克风权限");
                    return;
                }
                openVideoCaptureSmall(); // 申请成功，可以启动VideoRecorderActivity 了
                break;

        }
    }

    @Override
    protected void onResume() {
        // Every resume resumes the WebView and fires "station_onResume" to the page. The first
        // resume also shows configured floating items, and records a first-resume event when the
        // DeviceFeatureHelper device and user checks both pass.
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.fireEvent("station_onResume");
        }
        if (mFirstResume) {
            mFirstResume = false;
            showFloatingAndPopup4H5();
            try {
                if (DeviceFeatureHelper.isZytDevice() && DeviceFeatureHelper.isZytUser(this)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", url);
                    params.put("isZYT", "true");
                    MilavanStatistics.makeUt("H5Page", "onFirstResume", params);
                }
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    protected void onStop() {
        // Fullscreen is left when the activity stops: through the chrome client when it exists,
        // otherwise by calling the stored callback directly. mCustomView is cleared in both cases.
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

    /**
     * A listener set here takes over the bar's back button unless hijackBackPress is set; the
     * system back button is not affected.
     */
    @Override
    public void setBackButton(String text, String textColor, String imgUrl, View.OnClickListener listener) {
        mOnBackClickListener = listener;
        if (mStationTitlebar != null) {
            mStationTitlebar.setBackText(text, textColor);
            mStationTitlebar.setBackImgUrl(imgUrl);
        }
    }

    @Override
    public void setBackgroundColor(String color) {
        mStationTitlebar.setBackgroundColor(color);
    }

    /**
     * A listener set here replaces the default finish on the close button.
     */
    @Override
    public void setCloseButton(String text, String textColor, String imgUrl, View.OnClickListener listener) {
        mOnCloseClickListener = listener;
        if (mStationTitlebar != null) {
            mStationTitlebar.setCloseText(text, textColor);
            mStationTitlebar.setCloseImgUrl(imgUrl);
        }
    }

    /**
     * The listener is kept in mOnFarRightClickListener and fired from the bar's onFarRight
     * callback.
     */
    @Override
    public void setFarRightButton(String text, String textColor, String imgUrl, View.OnClickListener listener) {
        mOnFarRightClickListener = listener;
        if (mStationTitlebar != null) {
            mStationTitlebar.setFarRightText(text, textColor);
            mStationTitlebar.setFarRightImgUrl(imgUrl, 2);
        }
    }

    /**
     * The listener receives progress from onProgressChanged as a value out of 100.
     */
    @Override
    public void setOnLoadingListener(PageLoadingContract.ContentPageLoadingListener listener) {
        mContentPageLoadingListener = listener;
    }

    /**
     * The listener is kept in mOnSecondRightClickListener and fired from the bar's onSecondRight
     * callback.
     */
    @Override
    public void setSecondRightButton(String text, String textColor, String imgUrl, View.OnClickListener listener) {
        mOnSecondRightClickListener = listener;
        if (mStationTitlebar != null) {
            mStationTitlebar.setSecondRightText(text, textColor);
            mStationTitlebar.setSecondRightImgUrl(imgUrl, 2);
        }
    }


    @Override
    public void setTitle(String title, String titleColor) {
        if (mStationTitlebar != null) {
            mStationTitlebar.setTitle(title, titleColor);
        }
    }

    /**
     * Changes only the title bar's visibility, not the activity's content.
     */
    @Override
    public void setVisibility(int visibility) {
        if (mStationTitlebar != null) {
            mStationTitlebar.setVisibility(visibility);
        }
    }
}
