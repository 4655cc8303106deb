package com.milavan.one.hybrid.h5.windvane;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toolbar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.milavan.bluetoothlibrary.callback.VoiceCallBack;
import com.milavan.bluetoothlibrary.util.BlueToothUtil;
import com.milavan.one.hybrid.common.utils.VoiceUtils;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.weex.sdk.R;
import com.uc.webview.export.WebView;

/**
 * 普通网页截获
 *
 */
public class WVWebviewActivity extends AppCompatActivity implements IWVWebviewView {
    public static final String PARAM_TITLE = "title";

    public static final String KEY_TITLE = "title";
    // 加载的URL
    public static final String KEY_URL = "url";

    protected static long URL_LOADING_TIMEOUT_VALUE = 20000;
    /**
     * Request code checked in onActivityResult for the file chooser.
     */
    private static final int FILECHOOSER_RESULTCODE = 4001;
    /**
     * Compared with the result code, not the request code, and -1 equals Activity.RESULT_OK, so
     * any successful result enters the chooser branch.
     */
    private static final int FILETAKE_RESULTCODE = -1;

    /**
     * Pending single-file chooser callback; it and the array callback are cleared after every
     * handled result.
     */
    private ValueCallback<Uri> mUploadMessage;
    Toolbar mTitleBarView;
    private Handler mHandler = new Handler();

    private MyWVWebViewFragment fragment = null;
    private String titleString = "";
    private boolean showH5Title = true;

    @Nullable
    private ValueCallback<Uri[]> mUploadMessageArray;

    public static final String KEY_SHOW_H5_TITLE = "showH5Title";


    /**
     * Configures the UC web view once the fragment's view exists; if the view is not a
     * WVUCWebView, mWVWebView stays null and getWVWebView returns null.
     */
    public static class MyWVWebViewFragment extends WVUCWebViewFragment {

        private WVUCWebView mWVWebView;

        /**
         * Public no-argument constructor lets the fragment manager re-create the fragment after
         * the activity is rebuilt.
         */
        public MyWVWebViewFragment(){

        }

        public WVUCWebView getWVWebView() {
            return mWVWebView;
        }

        @SuppressLint("ValidFragment")
        public MyWVWebViewFragment(Activity activity){
            super(activity);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            WebView webView = getWebView();
            if (webView instanceof WVUCWebView) {
                mWVWebView = (WVUCWebView)webView;
                mWVWebView.setPadding(0, 0, 0, 0);
                mWVWebView.setVerticalScrollBarEnabled(false);
                mWVWebView.getSettings().setLoadWithOverviewMode(true);
                mWVWebView.getSettings().setUseWideViewPort(true);
                mWVWebView.getSettings().setJavaScriptEnabled(true);
                mWVWebView.getSettings().setSavePassword(true);
                // Gives the page input focus as soon as the view is set up.
                mWVWebView.getCoreView().requestFocus();
                mWVWebView.setWebViewClient(new WVUCWebViewClient(getContext()) {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
            }
        }

    };

    private void initRfidVoice() {
        BlueToothUtil.needShowVoice(new VoiceCallBack() {
            @Override
            public void successVoice() {
                VoiceUtils.success();
            }

            @Override
            public void errorVoice() {
                VoiceUtils.error();
            }
        });
    }

    private void initTitleBar() {
        // The local titleString shadows the field, which is set only for a non-empty title and
        // otherwise stays "", the value onBackPressed compares.
        String titleString = getIntent().getStringExtra(
                PARAM_TITLE);
        getIntent().getBooleanExtra(
                "isShowShare", false);
        // Defaults to true when the extra is absent.
        this.showH5Title = getIntent().getBooleanExtra(KEY_SHOW_H5_TITLE, true) ? true : false;

        if (TextUtils.isEmpty(titleString)) {
            setTitle("");
        } else {
            setTitle(titleString);
            this.titleString = titleString;
        }
    }

    private void initWebView(Bundle bundle) {


        // A restored activity already holds the fragment in its container, so it is reused and the
        // new bundle is ignored rather than adding a second fragment.
        fragment = (MyWVWebViewFragment) getSupportFragmentManager().findFragmentById(com.milavan.weex.sdk.R.id.browser_fragment_layout);
        if (fragment != null) {
            return;
        }
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        fragment = new MyWVWebViewFragment(this);
        fragment.setArguments(bundle);
        transaction.add(com.milavan.weex.sdk.R.id.browser_fragment_layout, fragment);
        transaction.commit();

    }

    /**
     * Fires a named event with its argument string into the JavaScript of the given web view.
     */
    public static void postNotificationToJS(WVWebView webView, String eventName, String args) {
        WVCallBackContext.fireEvent(webView, eventName, args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.milavan.weex.sdk.R.layout.cn_webview_fragementcontainer);
        initRfidVoice();

        initTitleBar();


        Bundle arg = null;
        Intent intent = getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            String url = reBuildGuoGuoAddr(intent.getDataString());
            if (!TextUtils.isEmpty(url)) {
                arg = new Bundle();
                arg.putString(WVWebViewFragment.URL, url);
            } else {
                // In this case the URL must already be in the extras under the fragment's URL key.
                arg = intent.getExtras();
            }
        } else {
            arg = intent.getExtras();
        }
        initWebView(arg);
    }

    /**
     * Returns the text between the ref marker and "\"}#Intent", or "" for any other input.
     */
    private String reBuildGuoGuoAddr(String url) {
        String addr = "";
        // 从intent://guoguo/链接中取出ref参数里的url
        if (url.startsWith("intent://guoguo/")) {
            // The marker is 12 characters long; when it is missing indexOf gives -1, so beginIndex
            // is 11 and fails the ">= 12" check below.
            int beginIndex = url.indexOf("ref={\"url\":\"") + 12;
            int endIndex =  url.indexOf("\"}#Intent") ;
            // An end marker before the start marker also leaves addr as "".
            if (beginIndex >= 12 && endIndex >= beginIndex) {
                addr = url.substring(beginIndex, endIndex);
            }
            new StringBuilder().append("shouldOverrideUrlLoading xxxx= ").append(addr);
        }
        return addr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlueToothUtil.stopRead();
        BlueToothUtil.disConnectBlueTooth();
        // Removes any pending timeout callback so it cannot run after the activity is gone.
        mHandler.removeCallbacks(mTimeoutRunnable);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 选择文件之后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Enters on request code 4001 or on any OK result, whatever its request code.
        if (requestCode == FILECHOOSER_RESULTCODE
                || resultCode == FILETAKE_RESULTCODE) {
            try {
                if (mUploadMessage != null) {
                    // A cancelled result or missing intent passes null, which still answers the
                    // web view's pending chooser request.
                    Uri result = intent == null || resultCode != RESULT_OK ? null
                            : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                } else if (mUploadMessageArray != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null
                            : intent.getData();
                    // The array callback is invoked only when a Uri came back.
                    if (result != null)
                        mUploadMessageArray.onReceiveValue(new Uri[]{result, result});
                }
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both callbacks are cleared even if delivery throws, so each is used at most
                // once.
                mUploadMessage = null;
                mUploadMessageArray = null;
            }
        }
        // Called on every path, including results that did not match the chooser condition.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    // loading 超时
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
        }

    };

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void loginSuccess() {
        // 重新加载页面
        if (fragment != null) {
            // Reloads the URL kept in the fragment arguments; nothing happens when the arguments
            // have no URL.
            Bundle bundle = fragment.getArguments();
            if (bundle != null && !TextUtils.isEmpty(bundle.getString(WVWebViewFragment.URL))) {
                fragment.getWVWebView().loadUrl(bundle.getString(WVWebViewFragment.URL));
            }
        }
    }

    @Override
    public void gotoUrlPage(String title, String url) {
        WVNavhelper.gotoWVWebView(this, url, title);
    }

    @Override
    public void onBackPressed() {
        // These two titles close the page at once, while other pages let the fragment handle back
        // first and finish only when it returns false; with no fragment, back does nothing.
        if (titleString.equals("送货上门") || titleString.equals("上门取件")) {
            finish();
        } else {
            if (fragment != null) {
                if (!fragment.onBackPressed()) {
                    finish();
                }
            }
        }
    }


}
