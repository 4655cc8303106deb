/*
 * Connects an activity, held only by a weak reference, and an optional DrawerLayout to the display
 * calls: action bar title and up button, toolbar, status bar colour, fragment back stack and a
 * progress dialog. Once the activity has been collected, every call quietly does nothing. The
 * colour state is shared. The constructor starts from the theme's colorPrimaryDark. setColorScheme
 * swaps that colour for the scheme's secondaryAccent and tints the toolbar, but only after
 * setSupportActionBar has registered a changeable toolbar. setStatusBarColor later blends whatever
 * dark colour is stored.
 */
package com.milavan.sdk.common.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.module.ColorScheme;
import com.milavan.sdk.common.util.ColorUtils;
import com.milavan.sdk.user.R;

import java.lang.ref.WeakReference;

public class AndroidDisplay implements Display {

    /**
     * Static scratch value shared by every instance; its data is copied out right after
     * resolveAttribute, so nothing else reads it later.
     */
    private static final TypedValue sTypedValue = new TypedValue();
    /**
     * Weak so this object does not keep a destroyed activity alive; each method re-checks get()
     * before touching it.
     */
    final WeakReference<AppCompatActivity> wrActivity;
    private final DrawerLayout mDrawerLayout;
    private ColorScheme mColorScheme;
    /**
     * Starts as the theme colour and is replaced by the scheme's secondaryAccent;
     * setStatusBarColor reads it as its base colour.
     */
    private int mColorPrimaryDark;
    private Toolbar mToolbar;
    /**
     * Stays false until setSupportActionBar sets it, so a scheme applied before then never tints a
     * toolbar.
     */
    private boolean mCanChangeToolbarBackground;//可以动态改变toolbar颜色

    public AndroidDisplay(AppCompatActivity activity, DrawerLayout drawerLayout) {
        wrActivity = new WeakReference<>(activity);
        mDrawerLayout = drawerLayout;
        // With resolveRefs true, a colour reference is followed, so data holds the final ARGB
        // value.
        activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, sTypedValue, true);
        mColorPrimaryDark = sTypedValue.data;
        if (mDrawerLayout != null)
            mDrawerLayout.setStatusBarBackgroundColor(mColorPrimaryDark);
    }

    @Override
    public void setActionBarTitle(CharSequence title) {
        if (wrActivity.get() != null) {
            ActionBar actionBar = wrActivity.get().getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public void setActionBarSubtitle(CharSequence subtitle) {
        if (wrActivity.get() != null) {
            ActionBar actionBar = wrActivity.get().getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(subtitle);
            }
        }
    }

    @Override
    public boolean popEntireFragmentBackStack() {
        if (wrActivity.get() != null) {
            FragmentManager fm = wrActivity.get().getSupportFragmentManager();
            int backStackCount = fm.getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                fm.popBackStack();
            }
            return backStackCount > 0;
        }
        return false;
    }

    @Override
    public void showUpNavigation(boolean show) {
        if (wrActivity.get() != null) {
            ActionBar actionBar = wrActivity.get().getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(show);
                actionBar.setHomeButtonEnabled(show);
            }
        }
    }

    @Override
    public void finishActivity() {
        if (wrActivity.get() != null) {
            wrActivity.get().finish();
        }
    }

    @Override
    public void setColorScheme(ColorScheme colorScheme) {
        // Null is ignored and an equal scheme is skipped. The new dark colour is only stored here;
        // the status bar changes on the next setStatusBarColor call.
        if (colorScheme != null && !colorScheme.equals(mColorScheme)) {
            mColorScheme = colorScheme;
            setToolbarBackground(mColorScheme.primaryAccent);
            mColorPrimaryDark = mColorScheme.secondaryAccent;
        }
    }

    private void startActivity(Intent intent, Bundle options) {
        if (wrActivity.get() != null) {
            ActivityCompat.startActivity(wrActivity.get(), intent, options);
        }
    }

    @Override
    public void setStatusBarColor(float transition) {
        // Mixes the stored dark colour with colour 0, which is transparent black in ARGB, by the
        // transition amount via ColorUtils. The drawer takes precedence; the window path needs API
        // 21, where Window.setStatusBarColor exists.
        int color = ColorUtils.blendColors(mColorPrimaryDark, 0, transition);
        if (mDrawerLayout != null)
            mDrawerLayout.setStatusBarBackgroundColor(color);
        else if ( Build.VERSION.SDK_INT >= 21 && wrActivity.get() != null) {
            wrActivity.get().getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar, boolean colorChangeable) {
        // The toolbar and flag are stored before tinting, so a scheme set earlier gets applied to
        // this toolbar now.
        mToolbar = toolbar;
        mCanChangeToolbarBackground = colorChangeable;
        if (mColorScheme != null) {
            setToolbarBackground(mColorScheme.primaryAccent);
        }
        if (wrActivity.get() != null) {
            if (mToolbar != null) {
                wrActivity.get().setSupportActionBar(mToolbar);
                // After AppCompat's setSupportActionBar with a non-null toolbar,
                // getSupportActionBar returns the action bar that wraps it.
                wrActivity.get().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mToolbar.setTitleTextColor(Color.WHITE);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The navigation icon acts as back, but only for a live activity that is
                        // not finishing; any exception is only printed.
                        if (wrActivity.get() != null && !wrActivity.get().isFinishing()) {
                            try {
                                wrActivity.get().onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            if (mDrawerLayout != null && mToolbar != null) {
                ActionBar actionBar = wrActivity.get().getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                }
            }
        }
    }

    private void setToolbarBackground(int color) {
        // Requires both the changeable flag and a toolbar; otherwise the colour is dropped.
        if (mCanChangeToolbarBackground && mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
    }

    private ProgressDialog progressDialog;
    /**
     * The dialog is not cancelable, so back is handled here. Key down cancels every request in the
     * SDK queue tagged "cancel" and dismisses the dialog. Returning false leaves the event
     * unconsumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 取消掉其他正在请求响应
                CourierSDK.instance().requestQueue().cancelAll("cancel");
                dismissProgressDialog();
            }
            return false;
        }
    };

    @Override
    public void showProgressDialog(String message) {
        if (wrActivity.get() != null) {
            // Created lazily with the current activity, then reused. The message and listener are
            // reset on every call, so a dialog that is already showing only changes its text.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(wrActivity.get());
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setOnKeyListener(onKeyListener);
            progressDialog.setMessage(message);
        }
    }

    @Override
    public boolean isShowProgressDialog() {
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Dropping the reference makes the next show build a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }
}
