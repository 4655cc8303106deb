/*
 * Routes dialog, toast and progress calls to the host activity when that host is a
 * BaseFragmentActivity, and otherwise to the fragment's own ActivityUIHelper. onAttach stores the
 * host, builds the helper and installs a global layout listener on the host's content view. That
 * listener treats a root view more than 100 pixels taller than the content view as an open soft
 * keyboard and dismisses the alert dialog. onDetach removes the listener and onDestroy finishes
 * the helper, so onAttach must run before any UI method here. Subclasses supply initPageViews,
 * which afterViews calls.
 */
package com.ali.user.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.ali.user.mobile.base.helper.ActivityUIHelper;
import com.taobao.verify.Verifier;

/**
 *
 * BaseFragment
 *
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set only when the host is a BaseFragmentActivity; while it stays null, every UI method below
     * falls back to mActivityHelper.
     */
    public BaseFragmentActivity mAttachedActivity;
    public ActivityUIHelper mActivityHelper;

    /**
     * Kept so onDetach can remove the same listener instance that setListenerToRootView added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    protected Activity attachedAtcitity;

    public BaseFragment() {
        // Boolean.FALSE unboxes to false, so the body never runs; it only references the Verifier
        // class.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        isOpened = false;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedAtcitity = activity;
        if (activity != null && activity instanceof BaseFragmentActivity) {
            mAttachedActivity = (BaseFragmentActivity) activity;
        }
        // A helper is built for every host, including BaseFragmentActivity ones, so onDestroy can
        // always call finish on it.
        mActivityHelper = new ActivityUIHelper(activity);
        // Must come after attachedAtcitity is assigned, because setListenerToRootView reads it to
        // find the content view.
        setListenerToRootView();
    }
    
    protected abstract void initPageViews();
    
    protected void afterViews() {
        initPageViews();
    }
    
    protected void alert(String title, String message, String leftText, DialogInterface.OnClickListener leftListener,
            String rightText, DialogInterface.OnClickListener rightListener) {
        // With a BaseFragmentActivity host, the dialog goes through the activity's own helper
        // rather than this fragment's.
        if (mAttachedActivity != null) {
            mAttachedActivity.alert(title, message, leftText, leftListener, rightText, rightListener);
        } else {
            mActivityHelper.alert(title, message, leftText, leftListener, rightText, rightListener);
        }
    }

    protected void toast(String message, int duration) {
        if (mAttachedActivity != null) {
            mAttachedActivity.toast(message, duration);
        } else {
            mActivityHelper.toast(message, duration);
        }
    }

    protected void showProgress(String msg) {
        if (mAttachedActivity != null) {
            mAttachedActivity.showProgress(msg);
        } else {
            mActivityHelper.showProgress(msg);
        }
    }

    protected void dismissProgress() {
        if (mAttachedActivity != null) {
            mAttachedActivity.dismissProgressDialog();
        } else {
            mActivityHelper.dismissProgressDialog();
        }
    }
    
    protected void dismissAlertDialog() {
        if (mAttachedActivity != null) {
            mAttachedActivity.dismissAlertDialog();
        } else {
            mActivityHelper.dismissAlertDialog();
        }
    }

    /**
     * True after a layout pass that looked like an open keyboard, false after one that did not.
     */
    boolean isOpened;
    @SuppressWarnings("deprecation")
    public void setListenerToRootView() {
        final View activityRootView = attachedAtcitity.getWindow().getDecorView().findViewById(android.R.id.content);
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, a root of 1920 and content of 1100 gives 820, which counts as open;
                // a gap of 60 (status bar only) counts as closed.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) { // 99% of the time the height diff will be due to a keyboard.
                    // Runs on every qualifying layout pass, not only when the state first switches
                    // to open.
                    dismissAlertDialog();
                    if (!isOpened) {
                    }
                    isOpened = true;
                } else if (isOpened == true) {
                    isOpened = false;
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }
    
    /**
     * A BaseFragmentActivity host waits for window focus before showing the keyboard; otherwise a
     * fixed 600 ms delay is used instead.
     */
    protected void showInputMethodPannel(final View input) {
    	if (mAttachedActivity != null) {
    		mAttachedActivity.showInputMethodPannel(input);
    	}else{
    		// 延时600ms,才弹出输入
    		attachedAtcitity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    input.requestFocus();
                    InputMethodManager imm = (InputMethodManager) attachedAtcitity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(input, 0);
                    // Clears any alert on this fragment's helper once the keyboard has been
                    // requested.
                    mActivityHelper.dismissAlertDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 600);
    	}
    }
    
    protected void closeInputMethod(View input) {
    	// A null input throws inside the try, so the exception is printed and nothing is hidden.
    	try {
			InputMethodManager imm = (InputMethodManager) attachedAtcitity.getSystemService(
			        Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(),
			        InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDetach() {
    	super.onDetach();
    	// The field is cleared only if removal succeeds; any exception is silently ignored.
    	try{
	        attachedAtcitity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver()
	                .removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
	        mOnGlobalLayoutListener = null;
    	}catch(Exception e){
    	}
    }
    
    @Override
    public void onDestroy() {
        // Relies on onAttach having created the helper; there is no null check here.
        mActivityHelper.finish();
        super.onDestroy();
    }
}
