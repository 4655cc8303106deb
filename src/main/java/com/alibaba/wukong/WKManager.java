/*
 * Static entry point for SDK-wide settings and services. It keeps the environment, custom user
 * agent, app key, per-module versions and named DataFetcher providers in static fields. It builds
 * the User-Agent string from device and app data, bridges ConnectionListener onto LWP network
 * events, and routes WKListener registrations to the push managers by subtype. It also supplies a
 * lazily built shared Executor. Only setVersion, getWKVersion and getExecutor are synchronized.
 */
package com.alibaba.wukong;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wukong.auth.CustomPushManager;
import com.alibaba.wukong.auth.SyncPushManager;
import com.alibaba.wukong.push.WKPushListener;
import com.alibaba.wukong.push.WKSyncPushListener;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WKManager {
    /**
     * 当前环境
     */
    protected static WKConstants.Environment mEnv = WKConstants.Environment.ONLINE;

    /**
     * Optional suffix for getUserAgent; null or empty adds nothing.
     */
    private static String mCustomUA = null;

    /**
     * Cache for getAppKey, filled from the "wk.appKey" value read by AndroidTools.getMetaData
     * unless setAppKey has already set it.
     */
    private static String mAppKey = null;

    public WKManager() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 数据提供者的接口，SDK需要相关数据的时候，由外部接口提供
     */
    public interface DataFetcher {
        Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;

        Object fetch();
    }

    /**
     * Identifier to provider map; adding with an identifier already present replaces the earlier
     * provider.
     */
    private static final Map<String, DataFetcher> mDataFetchers = new HashMap<String, DataFetcher>();

    /**
     * 切换环境<br>
     * 必须登录之前，设置环境变量。
     *
     * @param environment 环境变量，@see WKConstants.Environment
     */
    public static void setEnvironment(WKConstants.Environment environment) {
        if (environment != null) {
            mEnv = environment;
        }
    }

    public static WKConstants.Environment getEnvironment() {
        return mEnv;
    }

    /**
     * 设置客户端UserAgent信息<br>
     * 可以指定设置客户端User-Agent的信息, 用于直接 Web service 请求时的统计.
     */
    public static void setCustomUserAgent(String customUA) {
        mCustomUA = customUA;
    }

    /**
     * 获取客户端UserAgent信息
     */
    public static String getUserAgent(Context context) {
        // The result has the shape "Android/<release> (<brand> <model>;<locale>)
        // App/<versionName>", with " <customUA>" added when it is set. For example, release 9,
        // locale en_US and version 2.3 give "Android/9 (<brand> <model>;en_US) App/2.3". Brand and
        // model pass through Utils.utf8Encode first.
        StringBuilder sb = new StringBuilder();
        sb.append("Android/").append(Build.VERSION.RELEASE);
        sb.append(" (").append(Utils.utf8Encode(Build.BRAND));
        sb.append(" ").append(Utils.utf8Encode(Build.MODEL));
        sb.append(";").append(Locale.getDefault().toString()).append(")");
        sb.append(" App/").append(AndroidTools.getVersionName(context));

        // TextUtils.isEmpty treats null and "" alike, so either one leaves the string without a
        // suffix.
        if (!TextUtils.isEmpty(mCustomUA)) {
            sb.append(" ").append(mCustomUA);
        }
        return sb.toString();
    }

    /**
     * SDK开始运行的监听器
     */
    public static void registerConnectionListener(final ConnectionListener connectionListener) {
        // Only connect and disconnect reach the ConnectionListener; request, network-unavailable
        // and connect-failed events do nothing. The disconnect Exception is replaced by an empty
        // reason.
        NetworkListener listener = new NetworkListener() {

            @Override
            public void onRequest(long l, long l2, String s) {}

            @Override
            public void onNetworkUnavailable() {}

            @Override
            public void onDisconnected(Exception e) {
                connectionListener.onDisconnected("");
            }

            @Override
            public void onConnected() {
                connectionListener.onConnected();
            }

            @Override
            public void onConnectFailed(Exception e) {}
        };

        // Each call wraps the listener in a new anonymous object before adding it to LWP.
        LWP.addNetworkListener(listener);
    }

    /**
     * 定义每一个子模块的版本号
     */
    private static final Map<String, Integer> mWKModules = new HashMap<String, Integer>();

    /**
     * Null or empty module names are skipped; setting a module again overwrites its version.
     */
    public static synchronized void setVersion(String wkModule, int wkVersion) {
        if (!TextUtils.isEmpty(wkModule)) {
            mWKModules.put(wkModule, wkVersion);
        }
    }

    /**
     * Joins "module:version" pairs with commas. For example, im=3 and auth=1 give "im:3,auth:1" or
     * the reverse order, because HashMap order is unspecified. No modules give an empty string.
     */
    public static synchronized String getWKVersion() {
        StringBuilder wkModulesVersion = new StringBuilder();
        // isFirst keeps a comma from leading the list.
        boolean isFirst = true;
        for (Map.Entry<String, Integer> entry : mWKModules.entrySet()) {
            if (isFirst) {
                isFirst = false;
            } else {
                wkModulesVersion.append(",");
            }
            wkModulesVersion.append(entry.getKey()).append(":").append(entry.getValue());
        }
        return wkModulesVersion.toString();
    }

    /**
     * Ignores empty identifiers and null fetchers; a repeated identifier replaces the earlier
     * fetcher.
     */
    public static void addDataFetcher(String identifier, DataFetcher dataFetcher) {
        if (!TextUtils.isEmpty(identifier) && dataFetcher != null) {
            mDataFetchers.put(identifier, dataFetcher);
        }
    }

    /**
     * 根据参数的索引，获取相应的数据
     *
     * @param index 参数索引
     */
    public static Object getDataValue(String index) {
        if (TextUtils.isEmpty(index)) {
            return null;
        }
        DataFetcher fetcher = mDataFetchers.get(index);
        // fetch runs on the caller's thread on every call; the value is not cached here.
        return fetcher != null ? fetcher.fetch() : null;
    }

    public static String getAppKey(Context context) {
        // While the key stays empty, for example when the metadata lookup gives null, every call
        // reads the metadata again.
        if (TextUtils.isEmpty(mAppKey)) {
            mAppKey = AndroidTools.getMetaData(context, "wk.appKey");
        }
        return mAppKey;
    }

    /**
     * Overrides any cached or metadata key; passing null or "" makes the next getAppKey read
     * metadata again.
     */
    public static void setAppKey(String appKey) {
        WKManager.mAppKey = appKey;
    }

    public static void registerListener(WKListener listener) {
        // A listener implementing both push interfaces goes only to CustomPushManager, because the
        // first matching branch wins. Other WKListener types are ignored.
        if (listener instanceof WKPushListener) {
            CustomPushManager.addListener((WKPushListener) listener);
        } else if (listener instanceof WKSyncPushListener) {
            SyncPushManager.addListener((WKSyncPushListener) listener);
        }
    }

    public static void unregisterListener(WKListener listener) {
        // Mirrors registerListener, so removal reaches the same manager that registration used.
        if (listener instanceof WKPushListener) {
            CustomPushManager.removeListener((WKPushListener) listener);
        } else if (listener instanceof WKSyncPushListener) {
            SyncPushManager.removeListener((WKSyncPushListener) listener);
        }
    }

    private static Executor mExecutor;

    /**
     * Pool sizes use the CPU count read once at class load; for example, 4 cores give 5 core
     * threads and a maximum of 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Null is ignored. An executor set before the first getExecutor call means the default pool is
     * never built.
     */
    public static void setExecutor(Executor executor) {
        if (executor != null) {
            mExecutor = executor;
        }
    }

    /**
     * synchronized so that concurrent first calls create only one pool.
     */
    public synchronized static Executor getExecutor() {
        if (mExecutor == null) {
            // The LinkedBlockingQueue is unbounded, so tasks wait in it once all core threads are
            // busy. ThreadPoolExecutor adds threads beyond the core size only when the queue
            // rejects a task, and the zero keep-alive applies only to those extra threads.
            mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                    0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        return mExecutor;
    }
}
