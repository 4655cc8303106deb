/*
 * Hosts one Weex page in an activity: onCreate reads the bundle URL and parameter JSON from the
 * intent extras, or from the intent data URI, then shows a progress dialog and renders the page
 * through a WXSDKInstance. This activity is the render listener, so the Weex view, the title and
 * the error state arrive through onViewCreated, onRenderSuccess and onException. Activity
 * lifecycle calls are forwarded to the instance and to MilavanStatistics. Each page registers
 * itself in PageStackManager and in the static wxPageActivityInstance. Back presses and results
 * from other pages can be routed to JavaScript callbacks whose ids are set by setters.
 */
package com.milavan.android.cnweexsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.android.cnweexsdk.R;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXSystemUtil;
import com.milavan.android.cnweexsdk.weex.modules.CNWXTopBarModule;
import com.milavan.android.cnweexsdk.weex.view.CNWXCommonProgressDialog;
import com.milavan.android.cnweexsdk.weex.view.CNWXTopBar;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 此Activity为Weex的基本承载体，为承载Weex的容器，与Weex生命周期同步。
 */
public class CNWXPageActivity extends FragmentActivity implements IWXRenderListener{

    private static final String TAG = "CNWXPageActivity";
    private ViewGroup mContainer;
    private ViewGroup mCover;
    private View mWAView;
    /**
     * Replaced on every load or retry. It is null when the URI scheme is not http or https,
     * because nothing is rendered then.
     */
    private WXSDKInstance mInstance;
    private Uri mUri;

    /**
     * 全局默认动画ID
     */
    public static int drawableId = 0;

    /**
     * 这里定义了一个静态变量，这里用以记录当前WeexPageActivity对象
     */
    public static Activity wxPageActivityInstance;

    private Context context;

    private CNWXCommonProgressDialog commonProgressDialog;

    private TextView cnWxExceptionView;
    private CNWXTopBar topBar;

    /**
     * Options passed to renderByUrl: "bundleUrl" is the URL being rendered and "config" is the raw
     * parameter string.
     */
    private HashMap mConfigMap = new HashMap();

    //用于存储参数
    private String paramStr;
    //用于存储param字符串转后的参数
    private HashMap<String,Object> paramMap;
    /**
     * 自定义Navbar 返回键监听 回调函数id
     */
    private String nativeGoBackCatcherId = "";

    /**
     *自定义Navbar 返回键监听 回调函数callback
     */
    private String nativeGoBackCatcherCallback = "";

    /**
     * 自定义Navbar 返回键监听 开关
     */
    private boolean nativeGoBackCatcher = false;

    /**
     * 目标页返回事件监听
     */
    private boolean comeBackHandler = false;

    /**
     * 目标页返回事件回调方法id
     */
    private String comeBackHandlerId = "";

    /**
     * 目标页返回事件回调方法callback
     */
    private String comeBackHandlerCallback = "";

    private boolean isActive = false;

    /**
     * URL 别名参数
     */
    private String aliasName = "";

    /**
     * Last URL sent to loadWXfromService; the exception view reloads it on tap.
     */
    private String renderUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        PageStackManager.getInstance().push(CNWXPageActivity.this);

        setContentView(R.layout.cn_wx_activity_wxpage);

        setCurrentWxPageActivity(this);
        // The data URI is the fallback source; a WEEX_LOADING_URL extra, when present, replaces it
        // below.
        mUri = getIntent().getData();
        Bundle bundleFlutter=getIntent().getExtras();
        if(bundleFlutter != null){
            paramStr = bundleFlutter.getString(CNWXConstant.WEEX_LOADING_PARAM);
            String bundleUrlFlutter = bundleFlutter.getString(CNWXConstant.WEEX_LOADING_URL);
            try {
                // A parse failure is swallowed and leaves paramMap null, so getParamMap callers
                // must handle null.
                paramMap = JSON.parseObject(paramStr, HashMap.class);
            }catch (Exception error){
            }
            // Only the first page created in the process sets the shared animation id, because
            // drawableId is static and is non-zero afterwards; CNWXConstant.drawableId receives
            // the same value for the progress dialog.
            if(drawableId==0) {
                drawableId = bundleFlutter.getInt(CNWXConstant.WEEX_LOADING_ANIM_ID_KEY, 0);
                // 全局设置
                drawableId = R.drawable.loading_animation_short;
                CNWXConstant.drawableId = drawableId;
            }

            if(bundleUrlFlutter != null){
                mConfigMap.put("bundleUrl", bundleUrlFlutter);
                mUri = Uri.parse(bundleUrlFlutter);
            }
        }
        else if(mUri != null){
            mConfigMap.put("bundleUrl", mUri.toString());
        }
        // 判断当前系统是否支持 Weex
        if(WXEnvironment.isSupport()) {
            // With no URI the page cannot render, so it reports this and closes at once.
            if (mUri == null) {
                Toast.makeText(this, "the uri is empty!", Toast.LENGTH_SHORT)
                        .show();
                finish();
            } else {
                commonProgressDialog = CNWXCommonProgressDialog.getInstance(this, CNWXConstant.drawableId, "");
                commonProgressDialog.showDialog();
                // Views must be bound before any render starts, because the render callbacks use
                // the container, top bar and exception view.
                initUIAndData();

                // Only http and https URIs are rendered. A non-empty _wx_tpl query parameter names
                // the bundle to load instead of the page URI itself.
                if (TextUtils.equals("http", mUri.getScheme())
                        || TextUtils.equals("https", mUri.getScheme())) {
                    String url = mUri.getQueryParameter("_wx_tpl");
                    renderUrl = (TextUtils.isEmpty(url) ? mUri.toString()
                            : url);
                    loadWXfromService(renderUrl);
                }

                if (mInstance != null) {
                    mInstance.onActivityCreate();
                }
            }
        }
    }

    /**
     * Strips the first "/" from the URI path, so "/pages/a.js" becomes "pages/a.js"; it returns ""
     * when the URI or its path is null.
     */
    private String assembleFilePath(Uri uri) {
        return (uri == null || uri.getPath() == null) ? "" : uri.getPath().replaceFirst("/", "");
    }

    private void initUIAndData(){
        topBar = (CNWXTopBar)findViewById(R.id.cn_wx_page_topbar);
        topBar.getLeftMainView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mContainer = (ViewGroup) findViewById(R.id.cn_wx_page_container);
        mCover = (ViewGroup) findViewById(R.id.cn_wx_page_cover);

        cnWxExceptionView = (TextView)findViewById(R.id.cn_wx_container_page_exception);
        // Tap-to-retry: the old dialog is destroyed before a new one is shown, then the same
        // renderUrl is loaded again.
        cnWxExceptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(commonProgressDialog != null){
                    commonProgressDialog.destroy();
                }

                commonProgressDialog = CNWXCommonProgressDialog.getInstance(CNWXPageActivity.this);
                commonProgressDialog.showDialog();
                loadWXfromService(renderUrl);
            }
        });
    }

    /**
     * The previous instance is destroyed first, so a retry never leaves two instances rendering
     * into the same container. The page is sized to the display's width and height and appended
     * asynchronously.
     */
    private void loadWXfromService(String url){
        if(mInstance != null){
            mInstance.destroy();
        }
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        mConfigMap.put("config", paramStr);
        mConfigMap.put("bundleUrl", url);
        mInstance.renderByUrl("CNWXPageActivity", url, mConfigMap, null, CNWXSystemUtil.getDisplayWidth(this), CNWXSystemUtil.getDisplayHeight(this), WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageStackManager.getInstance().pop(CNWXPageActivity.this);
        // The static reference is cleared only if it still points here, so a newer page that
        // registered later keeps its reference.
        if (wxPageActivityInstance == this) {
            wxPageActivityInstance = null;
        }
        if(mInstance != null) {
            mInstance.onActivityDestroy();
        }

        if(commonProgressDialog != null) {
            commonProgressDialog.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
        MilavanStatistics.pageAppear(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public Activity getCurrentWxPageActivity(){
        return wxPageActivityInstance;
    }
    /**
     * Writes the static field through an instance, so the last page to call this replaces the
     * reference for all pages.
     */
    public void setCurrentWxPageActivity(Activity activity){
        this.wxPageActivityInstance = activity;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // After a re-render the old root view is still attached; it is removed so the container
        // holds only the newest Weex view.
        if (mWAView != null && mContainer != null && mWAView.getParent() == mContainer) {
            mContainer.removeView(mWAView);
        }
        mWAView = view;
        mContainer.addView(view);
        mContainer.requestLayout();
        Log.d("WARenderListener", "renderSuccess");
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        cnWxExceptionView.setVisibility(View.GONE);

        // Title precedence: a non-empty title from CNWXTopBarModule wins. Otherwise any title
        // already on the bar is kept, and the app name is used only when the bar is empty.
        String titleString = CNWXTopBarModule.getTitle();
        if(!TextUtils.isEmpty(titleString))
            topBar.setTitle(titleString);
        else
        {
            if(TextUtils.isEmpty(topBar.getTitle().getText()))
                topBar.setTitle(getResources().getString(R.string.cn_wx_app_name));
        }
        commonProgressDialog.dismissDialog();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errorCode, String msg) {
        // The exception view stays visible until a later render succeeds; tapping it retries.
        commonProgressDialog.dismissDialog();
        cnWxExceptionView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInstance != null){
            mInstance.onActivityPause();
        }
        // The dialog is destroyed rather than dismissed, so it does not outlive a paused page.
        if(commonProgressDialog != null){
            commonProgressDialog.destroy();
        }
        MilavanStatistics.pageDisAppear(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the top bar's back button, so a JavaScript
        // back catcher can intercept both.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public CNWXTopBar getTopBar(){
        return topBar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When extras exist but lack the key, getString returns null, so backData can be null
        // rather than "".
        String backData = "";
        if(data != null){
            Bundle bundle = data.getExtras();
            if(bundle != null){
                // "resultData" is the extra that PageStackManager.goBack(int, String) puts on its
                // result intent.
                backData = bundle.getString("resultData");
            }
        }

        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("backData", backData);

        // The result is delivered to JavaScript only when both the callback id and the callback
        // name have been set.
        if(!TextUtils.isEmpty(comeBackHandlerCallback)  && !TextUtils.isEmpty(comeBackHandlerId)) {
            WXSDKManager.getInstance().callback(comeBackHandlerId, comeBackHandlerCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, dataMap, null, true, null));
        }
    }

    public void setNativeGoBackCatcher(boolean catcher){
        nativeGoBackCatcher = catcher;
    }

    public void setComeBackHandler(boolean catcher){
        comeBackHandler = catcher;
    }

    private void back(){
        // When the catcher is on, the page stays open and JavaScript receives a success callback
        // to decide what to do instead.
        if(nativeGoBackCatcher){
            WXSDKManager.getInstance().callback(nativeGoBackCatcherId, nativeGoBackCatcherCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
        }else {
            finish();
        }
    }

    public String getNativeGoBackCatcherId(){
        return nativeGoBackCatcherId;
    }

    public String getNativeGoBackCatcherCallback(){
        return nativeGoBackCatcherCallback;
    }

    public void setNativeGoBackCatcherId(String nativeGoBackCatcherId) {
        this.nativeGoBackCatcherId = nativeGoBackCatcherId;
    }

    public void setNativeGoBackCatcherCallback(String nativeGoBackCatcherCallback) {
        this.nativeGoBackCatcherCallback = nativeGoBackCatcherCallback;
    }

    public void setComeBackHandlerCallback(String comeBackHandlerCallback) {
        this.comeBackHandlerCallback = comeBackHandlerCallback;
    }

    public void setComeBackHandlerId(String comeBackHandlerId) {
        this.comeBackHandlerId = comeBackHandlerId;
    }

    public void setAliasName(String aName){
        aliasName = aName;
    }

    public ViewGroup getCoverParent() {
        return mCover;
    }

    public HashMap<String, Object> getParamMap() {
        return paramMap;
    }

    public String getParamStr() {
        return paramStr;
    }

}
