package com.milavan.commonlibrary.base.windvane;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.commonlibrary.R;
import com.milavan.commonlibrary.navigation.BaseToolBarFragmentActivity;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.feature.PtrBirdFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrDefaultHandler;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrHandler;

/**
 * WebView页面基类，包含webview的生命周期回调、返回处理及下拉刷新；
 */
public abstract class BaseWebViewActivity extends BaseToolBarFragmentActivity implements BaseWVWebChromeClient
        .Listener {

    /**
     * 配置 - 加载的url
     */
    protected String url = "";
    /**
     * WebViewFragment
     */
    private BaseWVWebViewFragment webViewFragment = null;
    // 是否监听返回事件
    private boolean callbackOnBack = false;
    //标题
    TitleBarView titleBarView;
    //下拉刷新
    PtrBirdFrameLayout ptrFrameLayout;
    // webview
    protected WVWebView webView;
    // webviewclient
    private BaseWVWebViewClient webViewClient;
    // fragment layout
    public RelativeLayout fragmentLayout;

    /**
     * Pending file chooser callback; answered and cleared in onActivityResult for request code 1.
     */
    private ValueCallback<Uri[]> filePathCallback;
    // 是否需要设置app title
    private boolean autoTitle = true;

    /**
     * Gates pulls in checkCanDoRefresh; while false, the refresh header never opens.
     */
    private boolean pullRefreshEnabled = false;

    //获得build之后的bundle值
    private Bundle buildLaunchBundle() {
        // Stays null when there is no intent, in which case onCreate creates no web view.
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            // Precedence is the guoguo address, then the url inside the data parameter, then the
            // extras; both URL forms are parsed before one is chosen.
            if (!TextUtils.isEmpty(intent.getDataString())) {
                String destUrl = reBuildGuoGuoAddr(intent.getDataString());
                String destData = parseDataUrl(intent.getData());
                if (!TextUtils.isEmpty(destUrl)) {
                    bundle = new Bundle();
                    bundle.putString(WVWebViewFragment.URL, destUrl);
                } else if (!TextUtils.isEmpty(destData)) {
                    bundle = new Bundle();
                    bundle.putString(WVWebViewFragment.URL, destData);
                } else {
                    bundle = intent.getExtras();
                }
            } else {
                bundle = intent.getExtras();
            }
        }
        return bundle;
    }

    /**
     * 从链接的data参数中解析出url
     */
    private String parseDataUrl(Uri uri) {
        // Returns an empty string, never null, for any missing or unusable input.
        if (uri == null) {
            return "";
        }
        String valueWithKey = uri.getQueryParameter("data");
        if (TextUtils.isEmpty(valueWithKey)) {
            return "";
        }
        try {
            // If decoding fails, the raw value is parsed as is.
            valueWithKey = URLDecoder.decode(valueWithKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.getMessage();
        }
        Map<String, Object> data = new HashMap<String, Object>();
        try {
            // A value such as {"url":"page"} yields page; parse errors, non-object JSON and a
            // non-string url are caught and give an empty string.
            data = JSON.parseObject(valueWithKey, data.getClass());
            if (data != null && data.containsKey("url")) {
                return (String) data.get("url");
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 后退页面,如果配置了回调，则执行回调，否则执行onBackPressed
     */
    private void back() {
        // With callbackOnBack set, the page gets a cnBack event carrying a success payload and the
        // activity stays open; otherwise the normal back flow runs.
        if (callbackOnBack) {
            Map<String, Object> ret = new HashMap<>();
            String callbackObj = JSON.toJSONString(CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, ret,
                null, true, null));
            WVCallBackContext.fireEvent(webViewFragment.getWvWebView(), "cnBack", callbackObj);
        } else {
            onBackPressed();
        }
    }

    /**
     * 初始化Title
     */
    private void initTitleBar() {
        //链接中配置 Title文字
        String title = getIntent().getStringExtra("title");
        boolean isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        // An explicit title wins; without one, the autoTitle extra leaves the title to the page,
        // else the app name is shown.
        if (!TextUtils.isEmpty(title)) {
            titleBarView.updateTitle(title);
        } else {
            if (getIntent().getBooleanExtra("autoTitle", false)) {
                autoTitle = true;
            } else {
                titleBarView.updateTitle(R.string.app_name);
            }
        }
        titleBarView.updateLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        if (isShowShare) {
            // The share button sends the page a share event marked as coming from the navbar.
            titleBarView.updateRightButton(R.drawable.libs_icon_share_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postNotificationToJS(webViewFragment.getWvWebView(), "share", "{\"from\": \"navbar\"}");
                }
            });
        }
    }

    /**
     * Fires a named event with a data string into the given web view's page.
     */
    public static void postNotificationToJS(WVWebView webView, String eventName, String data) {
        WVCallBackContext.fireEvent(webView, eventName, data);
    }

    /**
     * 初始化下拉刷新
     */
    protected void initPullRefresh() {
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a fragment the refresh ends at once so the header does not stay open;
                // otherwise the page reloads and closing the header is left to stopRefresh.
                if (webViewFragment == null) {
                    ptrFrameLayout.refreshComplete();
                    return;
                }
                webView.reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (pullRefreshEnabled) {
                    // Pulling is decided by the default handler's check against the web view, and
                    // only while pullRefreshEnabled is set.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
                }
                return false;
            }
        });
    }

    public boolean isAutoTitle() {
        return autoTitle;
    }

    /**
     * 显示错误页面
     */
    public void showErrorView() {
        // The custom view is built even when no web view exists; if it is null, the default error
        // page is used.
        View v = createErrorView();
        if (webViewFragment == null || webViewFragment.getWebView() == null) {
            return;
        }
        if (v != null) {
            webViewFragment.getWvWebView().getWvUIModel().setErrorView(v);
        }
        webViewFragment.getWvWebView().getWvUIModel().loadErrorPage();
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        ptrFrameLayout.refreshComplete();
    }

    public void setFilePathCallback(ValueCallback<Uri[]> callback) {
        filePathCallback = callback;
    }


    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    /**
     * 基于bundle 初始化Windvane
     *
     * @param bundle
     */
    protected void initWebView(Bundle bundle) {
        /**设置WebViewClient**/
        webViewClient = new BaseWVWebViewClient(this);
        // Called right after the base web client is built and before the fragment exists.
        createWebViewClient();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        //创建WebViewFragment 及webView
        webViewFragment = new BaseWVWebViewFragment(this);
        // Reads the fragment's WebView right after construction, before the fragment is attached,
        // and casts it to WVWebView; both clients are set on the fragment before the commit.
        webView = (WVWebView) webViewFragment.getWebView();
        webView.getSettings().setSavePassword(false);

        /**设置 ChromeClient**/
        BaseWVWebChromeClient chromeClient = new BaseWVWebChromeClient(this, webView);
        chromeClient.setLoadingPageTitle(this);
        webViewFragment.setWebViewClient(webViewClient);
        webViewFragment.setWebchormeClient(chromeClient);

        webViewFragment.setArguments(bundle);
        ft.add(R.id.browser_fragment_layout, webViewFragment);
        // The commit is asynchronous, so the fragment's onViewCreated setup happens later and its
        // getWvWebView stays null until then.
        ft.commit();
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the web view sees every result; request code 1 is then handled as a
        // file chooser reply.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1) {
            if (filePathCallback == null) {
                return;
            }
            Uri[] results = null;
            // A cancelled or empty pick delivers null, and the callback is cleared so each chooser
            // gets exactly one answer.
            if (data != null && resultCode == Activity.RESULT_OK) {
                Uri uri = data != null ? data.getData() : null;
                if (uri != null) {
                    results = new Uri[]{uri};
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }


    @Override
    public void onBackPressed() {
        //先去前端问一下有没有自己处理了点击事件
        ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Only the exact result true counts as handled; anything else, including the
                // quoted 'false' string from the script's fallback, goes to native handling, which
                // finishes only when back is not blocked and the fragment cannot go back in its
                // own history.
                if ("true".equals(value)) {
                    // 如果前端JS已经处理了Back事件，那么Native就不需要再多处理了
                    WVStandardEventCenter.postNotificationToJS(webView, "wvBackClickEvent", null);
                } else {
                    // 如果没有处理，WebView要先检查自己能不能做Back处理
                    if (!isBackBlocked() && webViewFragment != null && !webViewFragment.onBackPressed()) {
                        // 既然WebView也不能处理，这个时候做一次clearFocus,隐藏软键盘
                        webViewFragment.getWvWebView().clearFocus();
                        // 关闭Activity。
                        finish();
                    }
                }
            }
        };
        // Before a web view exists there is no page to ask, so normal back handling applies.
        if (webView == null) {
            super.onBackPressed();
            return;
        }
        // Calls the page's _windvane_backControl when it is defined; the result comes back
        // asynchronously in the callback above.
        String js = "(function() {" + "if(typeof(_windvane_backControl)!=='undefined') return _windvane_backControl()" + "; else return 'false';" + "})()";
        webView.evaluateJavascript(js, callback);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.libs_fragementcontainer);

        titleBarView = (TitleBarView) findViewById(R.id.webview_titleBarView);
        ptrFrameLayout = (PtrBirdFrameLayout) findViewById(R.id.ptr_frame_layout);
        fragmentLayout = (RelativeLayout) findViewById(R.id.browser_fragment_layout);

        initTitleBar();
        initPullRefresh();

        //初始化 windvane构造数据源
        Bundle data = buildLaunchBundle();
        // Without launch data no web view is set up, and webView stays null for the null checks in
        // back and result handling.
        if (data != null) {
            //数据获取
            url = data.getString(WVWebViewFragment.URL, "");
            //WebView初始化
            initWebView(data);
            //每次创建展示时，调用
            onWebViewCreated(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onWebViewDestroy runs after the superclass teardown.
        onWebViewDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back(), so both the cnBack event and the JavaScript query
        // apply to hardware back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 对guoguo链接格式进行过滤，取出其中的url
     */
    protected String reBuildGuoGuoAddr(String addr) {
        // Example: a guoguo address ending in ref={"url":"page"}#Intent yields page; if the end
        // marker is missing or comes before the URL start, the result is empty.
        if (addr.startsWith("intent://guoguo/")) {
            String from = "ref={\"url\":\"";
            String end = "\"}#Intent";
            int start = addr.indexOf(from) + from.length();
            int endIndex = addr.indexOf(end);
            if (endIndex < start) {
                return "";
            }
            return addr.substring(start, endIndex);
        }
        return "";
    }

    public TitleBarView getTitleBar() {
        return titleBarView;
    }


    public abstract void showDialog();

    /**
     * 登陆成功后返回
     */
    public abstract void loginSuccess();

    /**
     * 构建自定义的错误页面
     *
     * @return 需要展示的错误页面
     */
    protected abstract View createErrorView();

    /**
     * 是否阻塞Back事件
     *
     * @return
     */
    public abstract boolean isBackBlocked();

    public abstract BaseWVWebViewClient.Config createWebViewClient();


    public abstract void onPrepare();

    public abstract void onWebViewReady();

    /**
     * WebView新建
     */
    protected abstract void onWebViewCreated(Bundle data);


    /**
     * WebView销毁
     */
    protected abstract void onWebViewDestroy();
}
