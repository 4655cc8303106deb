/*
 * Wraps an ActivityUIHelper for alerts, toasts and progress dialogs, and defers showing the soft
 * keyboard until the window has focus. A subclass that sets isLoginObserver before this onCreate
 * runs gets a local broadcast receiver that finishes the activity on the login success action;
 * onDestroy unregisters it. A touch-down that no view consumes hides the keyboard for the focused
 * view.
 */
package com.ali.user.mobile.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ali.user.mobile.base.helper.ActivityUIHelper;
import com.taobao.verify.Verifier;

/**
 * BaseFragmentActivity
 * 
 */
public class BaseFragmentActivity extends AppCompatActivity {
    private ActivityUIHelper mActivityHelper;
    /**
     * Read only once in onCreate, so it must be true before that runs; changing it later registers
     * nothing.
     */
    protected boolean isLoginObserver;
    /**
     * Non-null only when registered, which is how onDestroy knows whether to unregister.
     */
    private BroadcastReceiver mLoginReceiver;
    /** Set by a login page that offers both Taobao and Alipay accounts (the QR code login page). */
    public boolean supportTaobaoOrAlipay;

    public BaseFragmentActivity() {
        // Boolean.FALSE unboxes to false, so the body never runs; it only references the Verifier
        // class.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityHelper = new ActivityUIHelper(this);
        if (isLoginObserver) {
            mLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.ali.user.sdk.login.SUCCESS".equals(action)) {
                        finish();
                    }
                }
            };
            // The application context's LocalBroadcastManager is used both here and in onDestroy,
            // so the same instance unregisters the receiver.
            Context mContext = this.getApplicationContext();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mLoginReceiver,
                    new IntentFilter("com.ali.user.sdk.login.SUCCESS"));
        }
    }
    
    /**
     * The view to show the keyboard for once focus arrives; a later request replaces an earlier
     * one.
     */
    private View waitForFocusView;
    private boolean hasFocus;
    boolean waitForFocus;

    @Override
    public void onWindowFocusChanged(boolean focus) {
    	super.onWindowFocusChanged(focus);
    	hasFocus = focus;
    	// Replays the pending request on each focus gain until the posted runnable succeeds and
    	// clears waitForFocus.
    	if (focus && waitForFocus) {
    		invokeInputMethod(waitForFocusView);
    	}
    }
    
    /**
     * 显示软键盘
     * @param input
     */
    protected void showInputMethodPannel(View input) {
    	// Without focus, showSoftInput may not open the keyboard, so the request is stored for
    	// onWindowFocusChanged.
    	if (hasFocus) {
    		invokeInputMethod(input);
    	} else {
    		waitForFocus = true;
    		waitForFocusView = input;
    	}
    }
    
    private void invokeInputMethod(final View input) {
    	// Posting to the decor view runs the request on the UI thread after the messages already
    	// queued.
    	getWindow().getDecorView().post(new Runnable() {
    		@Override
    		public void run() {
    			try {
    				input.requestFocus();
    				InputMethodManager imm = (InputMethodManager) getSystemService(BaseFragmentActivity.this.INPUT_METHOD_SERVICE);
    				imm.showSoftInput(input, 0);

    				// Cleared only after showSoftInput returns, so an exception leaves the request
    				// pending for the next focus gain.
    				waitForFocus = false;
    				// Showing the keyboard also closes any progress dialog.
    				dismissProgressDialog();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	});
    }
    
    public void alert(String title, String message, String leftText, DialogInterface.OnClickListener leftListener,
            String rightText, DialogInterface.OnClickListener rightListener) {
        mActivityHelper.alert(title, message, leftText, leftListener, rightText, rightListener);
    }

    public void toast(String message, int duration) {
        mActivityHelper.toast(message, duration);
    }

    public void showProgress(String msg) {
        mActivityHelper.showProgress(msg);
    }
    
    public void dismissProgressDialog() {
        mActivityHelper.dismissProgressDialog();
    }
    
    public void dismissAlertDialog() {
        mActivityHelper.dismissAlertDialog();
    }

    @Override
    public void onDestroy() {
        if (mActivityHelper != null) {
            mActivityHelper.finish();
        }
        // Drops the reference to the pending view so it is not held after destruction.
        if (waitForFocusView != null) {
        	waitForFocusView = null;
        }
        super.onDestroy();
        // The receiver is unregistered after super.onDestroy, so a success broadcast can still
        // reach it until that point.
        if (mLoginReceiver != null) {
            Context mContext = this.getApplicationContext();
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLoginReceiver);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // hideSoftInputFromWindow needs a window token, so both the focused view and its token
            // must exist.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }
    
}
