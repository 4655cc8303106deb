/*
 * Base screen for the SDK's activities. onCreate applies the provider's language, hides the title
 * and action bar, and inflates the layout from getLayoutContent. It then creates the dialog helper
 * and calls the initViews hook, where subclasses find their views and call initDatas themselves.
 * Every instance finishes itself when the login-cancel local broadcast arrives. All subclasses
 * share one static handler, and onDestroy clears its pending messages.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.log.TLogAdapter;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity {

	public CNTitleBar getCNTitleBar() {
		return mCNTitleBar;
	}

	protected volatile boolean isLogining = false;
	/**
	 * Static, so it holds whichever handler a subclass assigned last, and onDestroy of any
	 * instance clears that one handler's queue.
	 */
	protected static WeakActivityHandler mMsgHandler;
	protected CNTitleBar mCNTitleBar;
	protected IDialogHelper mDialogHelper;
	protected BroadcastReceiver mLoginReceiver;

	/**
	 * Subclasses return their layout resource id here, and onCreate passes the value straight to
	 * setContentView.
	 */
	protected int getLayoutContent() {
		return - 1;
	}

	protected void initViews() {

	}

	protected void initDatas() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the provider's locale after each configuration change, so resources keep the
		// chosen language.
		onLanguageSwitchNotify();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is set before setContentView so strings inflated from the layout already use
		// it.
		onLanguageSwitchNotify();
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutContent());

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		// Created before initViews because subclasses show progress or toasts from there. The
		// helper methods below do nothing while it is null.
		mDialogHelper = new ActivityUIHelper(this);
		initViews();

		/**
		 * 监听登录取消广播
		 */
		mLoginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.ali.user.sdk.login.CANCEL".equals(intent.getAction())) {
					finish();
				}
			}
		};
		// Registered on the application context through LocalBroadcastManager, so only in-process
		// broadcasts with the cancel action reach it. onDestroy unregisters it.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver,
				new IntentFilter("com.ali.user.sdk.login.CANCEL"));
	}

	@Override
	protected void onDestroy() {
		if (mLoginReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
			mLoginReceiver = null;
		}
		super.onDestroy();

		if (mMsgHandler != null) {
			// A null token removes every pending callback and message of the shared handler.
			mMsgHandler.removeCallbacksAndMessages(null);
		}
	}

	protected void onLanguageSwitchNotify() {
		// instanceof is false for a null provider, so nothing changes when no provider is
		// configured.
		if (DataProviderFactory.getDataProvider() instanceof DataProvider) {

			Resources resources = this.getResources();
			Configuration configuration = resources.getConfiguration();
			// The Configuration from getResources is changed in place, and updateConfiguration
			// runs only when the provider returned a locale.
			configuration.locale = DataProviderFactory.getDataProvider().getCurrentLanguage();
			if (configuration.locale != null) {
				TLogAdapter.i("cnloginsdk.BaseActivity", "current language = " + configuration.locale.toString());
				resources.updateConfiguration(configuration, resources.getDisplayMetrics());
			}else{
				TLogAdapter.i("cnloginsdk.BaseActivity", "current language = null");
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onLanguageSwitchNotify();
	}

	/**
	 * Keeps only a weak reference to its activity, so queued messages do not keep a finished
	 * activity alive; getActivity returns null once the activity is collected. The no-argument
	 * Handler constructor binds it to the looper of the creating thread.
	 */
	protected static class WeakActivityHandler extends Handler {

		public Activity getActivity() {
			return activityRef.get();
		}

		public WeakActivityHandler(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		private WeakReference<Activity> activityRef;
	}

	protected void snackBar(View view, String msg, int duration, String actionBtn, View.OnClickListener listener) {
		if (mDialogHelper != null) {
			mDialogHelper.snackBar(view, msg, duration, actionBtn, listener);
		}
	}

	public void toast(final String text, int duration) {
		if (mDialogHelper != null) {
			mDialogHelper.toast(this, text, duration);
		}

	}

	public void showProgress(final String text) {
		if (mDialogHelper != null) {
			mDialogHelper.showProgressDialog(this, text, true);
		}
	}

	public void dismissProgressDialog() {
		if (mDialogHelper != null) {
			mDialogHelper.dismissProgressDialog();
		}
	}

	public void dismissAlertDialog() {
		if (mDialogHelper != null) {
			mDialogHelper.dismissAlertDialog();
		}
	}

	public void alert(String title, String message, String positiveBtnText,
			DialogInterface.OnClickListener positiveListener, String negativeBtnText,
			DialogInterface.OnClickListener negativeListener) {
		if (mDialogHelper != null) {
			mDialogHelper.alert(this, title, message, positiveBtnText, positiveListener, negativeBtnText,
					negativeListener);
		}
	}

}
