/*
 * Base activity that gives activities recognised by NavigationHelper a bottom navigation bar.
 * onCreate decides this from the class name and creates the helper, and every setContentView
 * variant then passes layouts through that helper instead of setting them directly. On create and
 * on each resume, syncNavigation switches BottomBarManager between theme data and local data,
 * depending on whether ThemeManager holds a bottom-bar config. Activities without the bar pause
 * navigation on pause and on gaining focus. File, database and preference lookups go to the
 * application context, and the status bar height is measured once into ScreenInfo.
 */
package com.milavan.commonlibrary.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.milavan.commonlibrary.base.CommonLibraryApplication;

import java.io.File;

import app.util.ScreenInfo;
import app.util.NavigationHelper;
import app.util.NavigationHost;
import app.util.ThemeManager;

public class BaseBottomBarActivity extends FragmentActivity implements NavigationHost {
    private NavigationHelper navigationHelper;
    private View contentView = null;
    /**
     * True while the theme config's data is in use; syncNavigation flips it so BottomBarManager is
     * rebuilt only when the data source actually changes.
     */
    private boolean navigationLoaded = false;
    //===================页面配置方案&&菜单===================×
    private boolean hasBottomBar ;
    /**
     * onCreate passes false and refreshNavigation passes true; with false the tab view reload is
     * skipped, since onCreate calls this before navigationHelper exists. Example: a config appears
     * between two resumes, so the first resume re-initialises from JSON if needed, reloads the
     * tabs and sets navigationLoaded, and the next resume skips all of it.
     */
    private void syncNavigation(boolean fromOnCreate) {
    	//如果用户有设置缓存化配置 则使用以前存进去的数据，如果没有 根据是使用老的配置还是使用新的
        if (null != ThemeManager.getInstance(CommonLibraryApplication.instance()).getBottomBarConfig()) {
            //open new data
            if (!navigationLoaded) {
                if (!BottomBarManager.fromJson) {
                    BottomBarManager.initialized = false;
                    BottomBarManager.ensureInitialized();
                }
                if (fromOnCreate) {
                    navigationHelper.getTabView().reloadNavigationTabView();
                }
                navigationLoaded = true;
            }
        } else {
            //open local data
            if (!fromOnCreate || navigationLoaded) {
                if (BottomBarManager.fromJson) {
                    BottomBarManager.initialized = false;
                    BottomBarManager.ensureInitialized();
                }
                if (fromOnCreate) {
                    navigationHelper.getTabView().reloadNavigationTabView();
                }
                navigationLoaded = false;
            }
        }
    }

    //暴露给外界的方法
    @Override
    public void superSetContentView(int layoutResID) {
        // Calls the plain activity setContentView, skipping the wrapping done by the overrides
        // below.
        super.setContentView(layoutResID);
    }

    @Override
    public void finish() {
        super.finish();
        boolean hasFinishNavig = false;
        // A failure while reading the extra is swallowed and leaves the flag false, so the
        // navigation is not finished.
        if (getIntent() != null) {
            try {
                hasFinishNavig = getIntent().getBooleanExtra("from_NavigationActivity", false);
            } catch (Exception e) {
            }
        }
        if (null != navigationHelper && hasFinishNavig) {
            navigationHelper.finishNavigation();
        }

        // Bottom-bar activities finish with no transition animation.
        if(hasBottomBar){
            overridePendingTransition(0, 0);
        }
    }

    /**
     * These overrides answer with the application context's directories and preferences instead of
     * the activity's own context.
     */
    @Override
    public File getCacheDir() {
        return getApplicationContext().getCacheDir();
    }

    @Override
    public File getDatabasePath(String name) {
        return getApplicationContext().getDatabasePath(name);
    }

    @Override
    public File getDir(String name, int mode) {
        return getApplicationContext().getDir(name, mode);
    }

    @Override
    public File getFilesDir() {
        return getApplicationContext().getFilesDir();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return getApplicationContext().getSharedPreferences(name, mode);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Known before super.onCreate, and the helper is created only when it is true, so
        // navigationHelper stays null for other activities; the null checks in refreshNavigation
        // and in the setContentView methods rely on that.
        hasBottomBar = NavigationHelper.isNavigationActivity(getClass().getName());

        super.onCreate(savedInstanceState);

        if (hasBottomBar) {
            syncNavigation(false);

            //Create navigation helper object
            navigationHelper = new NavigationHelper();
            navigationHelper.init(savedInstanceState);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (hasBottomBar) {
            navigationHelper.onNewIntent();
        }
    }


    @Override
    public void onPause() {
        if (!hasBottomBar) {
            NavigationHelper.pauseNavigation();
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //update information about current view

        refreshNavigation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !hasBottomBar) {
            NavigationHelper.pauseNavigation();
        }
        // Measured only while the shared value is still 0; the top of the visible display frame is
        // the space the status bar takes, so a reading of 0 is retried on the next focus change.
        if (ScreenInfo.statusBarHeight == 0){
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // 状态栏高度
            int statusBarHeight = frame.top;
            ScreenInfo.statusBarHeight = statusBarHeight;
        }
    }
    public void refreshNavigation() {
        if (null != navigationHelper) {
            // reload local navigation config
            syncNavigation(true);
            navigationHelper.onResume();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // With a helper, the content view is whatever the helper reports after inflating; without
        // one, the layout is inflated with no parent, so its root layout attributes are not
        // applied, and it is then set directly.
        if (navigationHelper != null) {
            navigationHelper.setContentView(layoutResID, this);
            contentView = navigationHelper.getContentView();
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(layoutResID, null);
            super.setContentView(contentView);
        }
    }

    @Override
    public void setContentView(View view) {
        if (navigationHelper != null) {
            navigationHelper.setContentView(view, this);
            contentView = view;
        } else {
            contentView = view;
            super.setContentView(contentView);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (navigationHelper != null) {
            navigationHelper.setContentView(view, params, this);
            contentView = view;
        } else {
            contentView = view;
            super.setContentView(contentView, params);
        }
    }

}
