/*
 * Base activity for the SDK's screens: onCreate inflates the subclass layout, installs its Toolbar
 * as the action bar through a Display wrapper, tints the status bar and registers the activity
 * with CourierSDK's activity stack, which onDestroy pops again. Resume and pause report page
 * appear and disappear to CNStatisticHelper under getPageName, and onRestart re-shows any dialog
 * still held by OrderMonitor. The rest are helpers shared by subclasses: lazily created progress
 * and loading dialogs, CustomDialog builders, intent parameter lookup, page properties for
 * tracking, and pass-throughs to CourierSDK for receivers, toasts and user info.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.OrderMonitor;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.litesuits.common.utils.InputMethodUtils;
import com.taobao.verify.Verifier;
import com.ut.mini.IUTPageTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类，添加Toolbar统一管理。
 */
public abstract class ToolbarActivity extends AppCompatActivity implements IUTPageTrack {

    private static final String TAG = ToolbarActivity.class.getSimpleName();

    /**
     * Set to this in onCreate; used by hieSoftInput.
     */
    protected Activity activity;
    /**
     * Wraps the toolbar; null until onCreate, which is why getToolbar checks it.
     */
    private Display mDisplay;
    protected Toolbar toolbar;
    private TextView toolbarTitle;
    protected ProgressDialog progressDialog;
    protected LoadingProgressDialog loadingDialog;

    public ToolbarActivity() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    protected abstract int getLayoutResource();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mDisplay = new AndroidDisplay(this, null);
        // The layout must be set before findViewById, and it must contain R.id.toolbar, or the
        // navigation icon call below fails.
        setContentView(getLayoutResource());
        //把 Toolbar 当成ActionBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar must be installed first, because getSupportActionBar below reads it.
        mDisplay.setSupportActionBar(toolbar, false);
        //默认返回图标
        if (!hasCustomNavigationIcon()) {
            toolbar.setNavigationIcon(R.drawable.cn_icon_white_back);
        }
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // With a custom title view, the built-in title is hidden so the text is not shown twice;
        // onTitleChanged then writes into the custom view.
        if (toolbarTitle != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //设置状态栏的颜色与toolbar一致
        setStatusBarColor();
        //添加到栈
        CourierSDK.instance().activityPush(this);
    }

    /**
     * Subclasses return true to keep their own navigation icon instead of the default back arrow.
     */
    protected boolean hasCustomNavigationIcon() {
        return false;
    }

    /**
     * 从显示的弹窗传递出来的bundle消息中获取数据
     */
    protected Bundle getBundleFromDialog() {
        return getIntent().getBundleExtra("dialog_extra_data");
    }

    /**
     * 检查activity的状态是否为isFinishing。
     */
    public boolean isActivityRunning() {
        return !this.isFinishing();
    }

    /**
     * 设置状态栏的颜色与toolbar一致
     */
    private void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.cn_color_primary_dark));
        }
    }

    /**
     * 设置导航返回图标
     */
    protected void setActionBarIcon(int iconRes) {
        // Reads the toolbar from mDisplay, so it may only be called after onCreate.
        mDisplay.getToolbar().setNavigationIcon(iconRes);
    }

    /**
     * 获取Toolbar.
     */
    protected Toolbar getToolbar() {
        if (mDisplay != null) {
            return mDisplay.getToolbar();
        }
        return null;
    }

    /**
     * Requires the toolbar to contain R.id.toolbar_title; onCreate leaves the field null
     * otherwise.
     */
    public void hideToolbarTitle(){
        toolbarTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    public Display getDisplay_2() {
        return mDisplay;
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy, while the window is still attached.
        dismissProgressDialog();
        dismissLoadingProgress();
        super.onDestroy();
        CourierSDK.instance().activityPop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CNStatisticHelper.pageDisAppear(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageDisAppear in onPause; the page name defaults to the simple class name.
        CNStatisticHelper.pageAppear(this, getPageName());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user returns to this screen, a dialog that OrderMonitor still holds is shown
        // again on this activity.
        if (OrderMonitor.getInstance().hasDialog()) {
            OrderMonitor.getInstance().showDialogImmediately(this, OrderMonitor.getInstance().getDialog());
        }
    }

    public void showProgressDialog(int stringRes) {
        showProgressDialog(getString(stringRes));
    }

    public void showProgressDialog(String message) {
        // A finishing activity cannot show a window, so the call is ignored.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // The message is updated even when the dialog is already showing, so repeated calls only
        // change the text.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public boolean isShowProgressDialog() {
        return !isFinishing() && progressDialog != null && progressDialog.isShowing();
    }

    public void dismissProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
        // The reference is cleared, so the next show creates a new dialog. The dismiss also runs
        // while the activity is finishing, so its window does not leak.
        progressDialog = null;
    }

    public void showLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        // Created once and reused until dismissLoadingProgress clears the reference; it cannot be
        // cancelled by the user.
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    public boolean isLoadingProgressShow() {
        return !isFinishing() && loadingDialog != null && loadingDialog.isShowing();
    }

    public void dismissLoadingProgress() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    protected String getIntentStringValueFromParam(Intent intent, String paramName) {
        String paramValue = "";
        try {
            paramValue = intent.getStringExtra(paramName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(paramValue) && intent.getData() != null) {
            paramValue = intent.getData().getQueryParameter(paramName);
        }
        return paramValue == null ? "" : paramValue;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getReferPage() {
        return null;
    }

    @Override
    public Map<String, String> getPageProperties() {
        Map<String, String> map = new HashMap<>();
        User user = CourierSDK.instance().accountService().userInfo();
        // The company is added only when it is non-empty.
        if (user != null && !TextUtils.isEmpty(user.getCompany()))
            map.put("cp_name", user.getCompany());
        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            // Added whenever a session exists, even if its user id is null.
            map.put("userId", session.getCnUserID());
        }
        return map;
    }

    /**
     * [AlertDialog] builder: icon, title, message
     */
    public CustomDialog.Builder dialogBuilder(int iconRes, int title, int message) {
        // Every builder variant turns off cancel on touch outside, so the dialog closes only
        // through its buttons.
        return new CustomDialog.Builder(this).setTitleIcon(iconRes).setTitle(title).setMessage(message).setCanceledOnTouchOutside(false);
    }

    /**
     * [AlertDialog] builder: title, message
     */
    public CustomDialog.Builder dialogBuilder(int title, int message) {
        // Passes 0 as the icon resource.
        return dialogBuilder(0, title, message);
    }

    /**
     * [AlertDialog] builder: message
     */
    public CustomDialog.Builder dialogBuilder(int message) {
        return new CustomDialog.Builder(this).setMessage(message).setCanceledOnTouchOutside(false);
    }

    /**
     * [AlertDialog] builder: icon, title, message
     */
    public CustomDialog.Builder dialogBuilder(int iconRes, String title, String message) {
        return new CustomDialog.Builder(this).setTitleIcon(iconRes).setTitle(title).setMessage(message).setCanceledOnTouchOutside(false);
    }

    /**
     * [AlertDialog] builder: title, message
     */
    public CustomDialog.Builder dialogBuilder(String title, String message) {
        return dialogBuilder(0, title, message);
    }

    /**
     * 显示消息Dialog
     */
    public void showMessageDialog(int title, int message) {
        // The positive button has no listener, so pressing it only closes the dialog.
        dialogBuilder(title, message).setPositiveButton("\u786e\u5b9a", null).create().show();
    }

    /**
     * 显示消息Dialog
     */
    public void showMessageDialog(int message) {
        dialogBuilder(message).setPositiveButton("\u786e\u5b9a", null).create().show();
    }

    /**
     * 显示消息Dialog
     */
    public void showMessageDialog(String message) {
        // Passes a null title, so the dialog carries only the message.
        dialogBuilder(null, message).setPositiveButton("\u786e\u5b9a", null).create().show();
    }

    protected void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        CourierSDK.instance().registerLocalReceiver(receiver, intentFilter);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        CourierSDK.instance().unregisterReceiver(receiver);
    }

    public void toast(String message) {
        CourierSDK.instance().toast(message);
    }

    protected void toast(int messageRes) {
        CourierSDK.instance().toast(getString(messageRes));
    }

    protected User userInfo() {
        return CourierSDK.instance().accountService().userInfo();
    }

    protected void hieSoftInput() {
        try {
            // Relies on the activity field set in onCreate; any exception is printed and not
            // rethrown.
            InputMethodUtils.hideSoftInput(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
