/*
 * Holds the shared state the other classes use: the application context, the cache adapter, the
 * config version and the cached app version name. init and initCacheAdapter must run before
 * fetchGroup or tracking, because the context and adapter are used directly. bindConfigCenter
 * registers once with the Orange config center for group "abtest". After that, a rise in its
 * "version" value triggers a full remote refetch.
 */
package com.taobao.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

public class ABTestInitializer {
    private static final String TAG = "ABTest";
    private static final String CONFIG_CENTER_GROUP = "abtest";
    /**
     * Set after registration so repeat calls, one per ABTest construction, return early.
     */
    private static boolean sConfigCenterBinded = false;
    private static Context sContext;
    private static ABTestCacheAdapter sCacheAdapter;
    private static int sVersion; // 当前配置版本
    private static String sAppVersion; // 缓存下app version，用于version参数查询

    public static void init(Context context) {
        ABTestInitializer.sContext = context.getApplicationContext();
    }

    public static void initCacheAdapter(ABTestCacheAdapter adapter) {
        sCacheAdapter = adapter;
    }

    protected static void bindConfigCenter() {
        if (sConfigCenterBinded) {
            return;
        }
        try {
            String version = OrangeConfig.getInstance().getConfig(CONFIG_CENTER_GROUP, "version", "0");
            // A non-numeric value leaves sVersion unchanged, initially 0.
            sVersion = Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] groups = new String[]{CONFIG_CENTER_GROUP};
        OrangeConfig.getInstance().registerListener(groups, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String group, boolean bool) {
                int version = 0;
                try {
                    String vString = OrangeConfig.getInstance().getConfig(group, "version", "0");
                    version = Integer.parseInt(vString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only an increase refetches: with sVersion 3, an update reading 4 calls getAll,
                // while 2 or an unparsable value (read as 0) only lowers sVersion, so a later 3
                // refetches.
                if (sVersion < version) {  // 有更新重新拉取
                    ABTestDataHelper.getAll();
                }
                sVersion = version;
            }
        });
        sConfigCenterBinded = true;
    }

    protected static String getAppVersion() {
        // Looked up once and reused; if the lookup fails it stays null and is retried on the next
        // call.
        if (TextUtils.isEmpty(sAppVersion)) {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(getContext().getPackageName(), 0);
                sAppVersion = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sAppVersion;
    }

    protected static boolean checkCacheInited(){
        // Returns the current state without waiting; when not ready, each call starts a new thread
        // that initializes the adapter under the app cache directory, and callers get false until
        // it finishes.
        boolean isInited = sCacheAdapter.isInitialized();
        if (!isInited) {
            new Thread(new Runnable() {
                @Override public void run() {
                    sCacheAdapter.initialize(getContext().getCacheDir().getAbsolutePath(), getContext());
                }
            }).start();
        }
        return isInited;
    }

    protected static ABTestCacheAdapter getCacheAdapter() {
        return sCacheAdapter;
    }

    private static Context getContext() {
        return ABTestInitializer.sContext;
    }

    protected static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }
}
