/*
 * Activity that loads one Weex page from a URL and hosts the rendered view. onCreate binds the
 * views first, then reads the URL and texts from the launching intent, shows a progress dialog and
 * starts rendering. The render listener callbacks attach the view, set the title and hide the
 * dialog, or reveal a tap-to-retry error view. Lifecycle events are forwarded to the current Weex
 * instance. Back presses go through back(), which either finishes the activity or hands control to
 * a Weex callback whose flag, id and callback are set from outside through the setters.
 */
package com.milavan.android.cnweexsdk.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.android.cnweexsdk.R;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;
import com.milavan.android.cnweexsdk.util.CNWXBaseCallBack;
import com.milavan.android.cnweexsdk.util.CNWXSystemUtil;
import com.milavan.android.cnweexsdk.weex.modules.CNWXTopBarModule;
import com.milavan.android.cnweexsdk.weex.view.CNWXCommonProgressDialog;
import com.milavan.android.cnweexsdk.weex.view.CNWXTopBar;
import com.taobao.verify.Verifier;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class CNWXContainerActivity extends FragmentActivity implements IWXRenderListener {
    private static final String TAG = CNWXContainerActivity.class.getSimpleName();
    private static final int TITLE_BAR_HEIGHT = 48;
    public static int drawableId = 0;
    WXSDKInstance mWXSDKInstance;
    ViewGroup mContainerView;
    /**
     * Stays empty when the intent carries no URL, in which case initData shows a toast and never
     * renders.
     */
    String mWeexNetUrlStr = "";
    private String paramStr = "";
    private TextView cnWxExceptionView;
    private CNWXCommonProgressDialog commonProgressDialog;
    // 标题
    public CNWXTopBar topBar;
    // 加载框文字
    private String loadingStr = "";
    // 标题文字
    private String titleStr = "";

    // 是否拦截回退
    private String nativeGoBackCatcherId = "";
    private String nativeGoBackCatcherCallback = "";
    private boolean nativeGoBackCatcher = false;

    // 是否监听回退
    private boolean comeBackHandler = false;
    private String comeBackHandlerId = "";
    private String comeBackHandlerCallback = "";

    private Uri uri;
    private boolean isActive = false;
    private String aliasName = "";

    public CNWXContainerActivity() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_wx_activity_main);

        // initView must run first because initData writes the title into topBar, which initView
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // When there are no extras at all, the intent data URI is not consulted, so the URL stays
        // empty.
        if (bundle != null) {
            mWeexNetUrlStr = bundle.getString(CNWXConstant.WEEX_LOADING_URL, "");
            if (!TextUtils.isEmpty(mWeexNetUrlStr)) {
                paramStr = bundle.getString(CNWXConstant.WEEX_LOADING_PARAM, "");
                CNWXConstant.drawableId = R.drawable.loading_animation_short;
                // getString without a default yields null when the key is missing; the isEmpty
                // check below treats a null title like an empty one.
                loadingStr = bundle.getString(CNWXConstant.WEEX_LOADING_TEXT_KEY);
                titleStr = bundle.getString(CNWXConstant.WEEX_TITLE_TEXT_KEY);
            } else {
                // This is the fallback for launches by URI: the whole data URI string becomes the
                // bundle URL, with no param, loading text or title.
                Uri uri = getIntent().getData();
                mWeexNetUrlStr = uri != null ? uri.toString() : "";
            }
        }

        if (!TextUtils.isEmpty(titleStr)) {
            topBar.setTitle(titleStr);
        }

        commonProgressDialog = CNWXCommonProgressDialog.getInstance(this, loadingStr);
        // The dialog gets the drawable id held in CNWXConstant only when this class's own static
        // drawableId is positive.
        if (drawableId > 0) {
            commonProgressDialog.setDrawableId(CNWXConstant.drawableId);
        }
        // The dialog is shown before rendering and is dismissed in onRenderSuccess or onException.
        commonProgressDialog.showDialog();

        if (TextUtils.isEmpty(mWeexNetUrlStr)) {
            Toast.makeText(CNWXContainerActivity.this, getResources().getString(R.string.cn_wx_input_param_is_empty_txt), Toast.LENGTH_SHORT).show();
        } else {
            renderWXJS();
        }
    }

    private void renderWXJS() {
        // Destroying the previous instance first lets the retry path call this repeatedly without
        // keeping two live instances.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("config", paramStr);
        options.put("bundleUrl", mWeexNetUrlStr);

        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        // TAG serves as the page name and the options map carries the raw param string and the
        // URL. No initial JSON data is passed, and the page is sized to the full display.
        mWXSDKInstance.renderByUrl(TAG, mWeexNetUrlStr, options, null, CNWXSystemUtil.getDisplayWidth(this), CNWXSystemUtil.getDisplayHeight(this), WXRenderStrategy.APPEND_ASYNC);
    }

    private void initView() {
        mContainerView = (ViewGroup) findViewById(R.id.cn_wx_index_container);
        topBar = (CNWXTopBar) findViewById(R.id.cn_wx_main_topbar);

        topBar.getLeftMainView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        cnWxExceptionView = (TextView) findViewById(R.id.cn_wx_container_exception);
        // Tapping the error view replaces the dialog with a new one that has no loading text,
        // shows it and renders the same URL again.
        cnWxExceptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonProgressDialog != null) {
                    commonProgressDialog.destroy();
                }
                commonProgressDialog = CNWXCommonProgressDialog.getInstance(CNWXContainerActivity.this);
                commonProgressDialog.showDialog();
                renderWXJS();
            }
        });
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Weex hands over its root view here; it is appended to the container, which is not
        // cleared first.
        mContainerView.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        cnWxExceptionView.setVisibility(View.GONE);
        // Title priority is a title set through the top-bar module, else whatever title is already
        // shown, else the app name string.
        String title = CNWXTopBarModule.getTitle();
        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        } else if (TextUtils.isEmpty(topBar.getTitle().getText())) {
            topBar.setTitle(getResources().getString(R.string.cn_wx_app_name));
        }
        commonProgressDialog.dismissDialog();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        commonProgressDialog.dismissDialog();
        cnWxExceptionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        isActive = true;
        super.onResume();
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }

        // The dialog is destroyed on every pause; onResume does not recreate it.
        if (commonProgressDialog != null) {
            commonProgressDialog.destroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }

        if (commonProgressDialog != null) {
            commonProgressDialog.destroy();
        }
    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating: 15 dp at
     * density 1.5 gives 22.5, plus 0.5 is 23.0, so the result is 23.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public CNWXTopBar getTopBar() {
        return topBar;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
            case KeyEvent.KEYCODE_MENU:
                break;
        }
        // Returning true for every key code consumes all keys, so the default back handling never
        // runs and only back() decides what happens.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays empty when there is no result data; with extras but no resultData key it becomes
        // null.
        String backData = "";
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                backData = bundle.getString("resultData");
            }
        }

        Map<String, Object> param = new HashMap<>();
        param.put("backData", backData);

        // Only the id and callback gate this; the comeBackHandler flag is not consulted, and the
        // result is always reported as success.
        if(!TextUtils.isEmpty(comeBackHandlerCallback)
                && !TextUtils.isEmpty(comeBackHandlerId)) {
            WXSDKManager.getInstance().callback(comeBackHandlerId, comeBackHandlerCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, param, null, true, null));
        }
    }

    public void setNativeGoBackCatcher(boolean nativeGoBackCatcher) {
        this.nativeGoBackCatcher = nativeGoBackCatcher;
    }

    public void setComeBackHandler(boolean comeBackHandler) {
        this.comeBackHandler = comeBackHandler;
    }

    private void back() {
        // With interception on, the Weex side is notified with a success payload and no data, and
        // nothing here finishes the activity.
        if(nativeGoBackCatcher) {
            WXSDKManager.getInstance().callback(nativeGoBackCatcherId, nativeGoBackCatcherCallback, CNWXBaseCallBack.getCallBackOption(CNWXConstant.WEEX_HY_SUCCESS, null, null, true, null));
        } else {
            finish();
        }
    }

    public String getNativeGoBackCatcherId() {
        return nativeGoBackCatcherId;
    }

    public String getNativeGoBackCatcherCallback() {
        return nativeGoBackCatcherCallback;
    }

    /**
     * The id and callback set here are the target back() calls when interception is on.
     */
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

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
