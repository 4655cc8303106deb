package com.taobao.login4android.security;

import android.content.ContextWrapper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.log.AliUserLog;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.verify.Verifier;

/**
 * 应用程序的 AppKey 的获取处理
 *
 */
public final class LoginGetAppKeyFromSecurity {

    private final static String tag = "login.GetAppKeyFromSecurity";

    public static final String APPKEY_ONLINE = "YOUR_ONLINE_APP_KEY"; // 线上使用的key值
    public static final String APPKEY_DALIY = "YOUR_DAILY_APP_KEY"; // 日常环境使用的key值

    public LoginGetAppKeyFromSecurity() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 根据环境参数，读取静态安全组件中保存的静态数据
     */
    public static String getAppKey(int env) {
        // Returns null when the security store holds no key for env, even after the retry, so
        // callers must handle null.
        DataContext val = new DataContext(env, null);

        // 从安全组件获取APPKEY
        StaticDataStore dataStore = new StaticDataStore((ContextWrapper) DataProviderFactory.getApplicationContext());
        String appKey = dataStore.getAppKey(val);

        if (appKey == null) {
            AliUserLog.i(tag, "first time can't get appkey from blackbox." + env);
            // Only env 2 gets a second attempt, made with a fresh DataContext and a fresh store.
            if (env == 2) {
                // 环境为2时再尝试读取一次
                val = new DataContext(env, null);
                dataStore = new StaticDataStore((ContextWrapper) DataProviderFactory.getApplicationContext());
                appKey = dataStore.getAppKey(val);
            }

            // This error is logged only in debug builds. Release builds record just the info line
            // above.
            if (appKey == null && Debuggable.isDebug()) {
                AliUserLog.e(tag, "second time can't get appkey from blackbox." + env);
            }
        }

        return appKey;
    }

}
