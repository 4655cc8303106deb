/*
 * Wraps a vendor performance SDK in a lazily created singleton whose instance methods are all
 * synchronized on that one object. init must run first: it keeps the context and fills four
 * handles from the object returned by b_2.a, and isAvailable reports whether that object was
 * obtained. registerAppWithScene creates the scene SDK object on its first call and records
 * whether registering the package name succeeded. The unregister and thread methods do nothing
 * unless that registration succeeded. Every SDK call sits in a try block, so failures are logged
 * rather than thrown to callers.
 */
package com.alipay.mobile.perf.huawei;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.mobile.quinox.utils.TraceLogger;
import com.huawei.emui.hiexperience.a.b_2;

import java.util.Arrays;

/**
 * Huawei exp kit sdk wrapper, using to optimize hardware-related features, such as io and cpu.
 */
public class HwExperienceKitWrapper {

    private static HwExperienceKitWrapper mInstance;

    private Context mContext;
    private b_2 mHwPerfFactory;
    private com.huawei.emui.hiexperience.a.b.a mHwPerfSpeedLoader;
    private com.huawei.emui.hiexperience.a.a.a mHwPerfImageEffect;
    private com.huawei.emui.hiexperience.a.d.a mHwPerfThumbnailManager;
    private com.huawei.emui.hiexperience.a.c.a mHwPerfThreadPoolSize;
    /**
     * Stays null until the first registerAppWithScene call creates it.
     */
    private com.huawei.emui.hiexperience.iaware.sdk.appsdk.a mIVwareAppSdk;
    /**
     * Set only from the result of registering the package name; unregisterAppWithScene,
     * addVipThreads and cancelVipThreads return early while it is false.
     */
    private boolean bRegister = false;

    private static String TAG = "HwExperienceKitWrapper";
    private static final int HUAWEI_STATUS_IN = 1;
    private static final int HUAWEI_STATUS_OUT = 2;


    private HwExperienceKitWrapper() {
    }

    public static HwExperienceKitWrapper getInstance() {
        if (mInstance == null) {
            synchronized (HwExperienceKitWrapper.class) {
                // The second check runs under the class lock, so two threads racing past the first
                // check still create only one instance.
                if (mInstance == null) {
                    mInstance = new HwExperienceKitWrapper();
                }
            }
        }
        return mInstance;
    }

    private boolean mInited = false;

    public synchronized void init(@NonNull Context context) {
        if (mInited) {
            TraceLogger.w(TAG, "already inited");
            return;
        }
        // Set before any SDK call, so an init that failed is never retried; later calls only log a
        // warning.
        mInited = true;
        // registerAppWithScene reads the package name from this context, so init must run before
        // it.
        mContext = context;
        try {
            if (mHwPerfFactory == null) {
                mHwPerfFactory = b_2.a(context);
            }
            if (mHwPerfFactory != null) {
                if (mHwPerfSpeedLoader == null) {
                    // All four lookups share one try block: if one throws, the ones after it stay
                    // null while mHwPerfFactory stays set, so isAvailable can return true with
                    // some handles missing.
                    mHwPerfSpeedLoader = (com.huawei.emui.hiexperience.a.b.a) mHwPerfFactory.a(1);
                }
                if (mHwPerfImageEffect == null) {
                    mHwPerfImageEffect = (com.huawei.emui.hiexperience.a.a.a) mHwPerfFactory.a(2);
                }
                if (mHwPerfThumbnailManager == null) {
                    mHwPerfThumbnailManager = (com.huawei.emui.hiexperience.a.d.a) mHwPerfFactory.a(3);
                }
                if (mHwPerfThreadPoolSize == null) {
                    mHwPerfThreadPoolSize = (com.huawei.emui.hiexperience.a.c.a) mHwPerfFactory.a(4);
                }
            } else {
                TraceLogger.d(TAG, "HwPerf not available");
            }
        } catch (Throwable t) {
            TraceLogger.e(TAG, "fail init HwExp", t);
        }
        // Logged even when the try block above caught a failure.
        TraceLogger.d(TAG, "HwExpKit sdk inited");
    }

    public synchronized boolean isAvailable() {
        return mHwPerfFactory != null;
    }

    /**
     * 获取操作图片的 api
     */
    public synchronized @Nullable
    com.huawei.emui.hiexperience.a.b.a getSpeedLoader() {
        return mHwPerfSpeedLoader;
    }

    /**
     * 获取操作缩略图的 api
     */
    public synchronized @Nullable
    com.huawei.emui.hiexperience.a.d.a getThumbnailManager() {
        return mHwPerfThumbnailManager;
    }

    /**
     * bet pool size.
     *
     * @return pool size. (-1 if fail to get)
     */
    public synchronized int getBestPoolSize() {
        int poolsize = -1;
        try {
            if (mHwPerfThreadPoolSize != null) {
                com.huawei.emui.hiexperience.a.c.a recommender = mHwPerfThreadPoolSize;
                poolsize = recommender.a();
            }
        } catch (Throwable t) {
            TraceLogger.e(TAG, "HwPerfGetPoolSize", t);
        }
        TraceLogger.d(TAG, "getBestPoolSize poolcore=" + poolsize);
        // Any non-positive result maps to -1, so callers test a single failure value: 0 becomes -1
        // and 4 stays 4.
        return poolsize > 0 ? poolsize : -1;
    }

    /**
     * using system interface to register scene.
     *
     * @param scence register scene.
     */
    public synchronized void registerAppWithScene(int scence) {
        try {
            // Registration is attempted only once. If it returns false, mIVwareAppSdk is already
            // non-null, so later calls skip this block and return without retrying.
            if (mIVwareAppSdk == null) {
                mIVwareAppSdk = new com.huawei.emui.hiexperience.iaware.sdk.appsdk.a();
                bRegister = mIVwareAppSdk.a(mContext.getPackageName());
            }
            TraceLogger.d(TAG, "registerAppWithScene registered=" + bRegister + ";scene=" + scence);
            if (!bRegister) {
                return;
            }
            // Status 1 marks entry into the scene; unregisterAppWithScene sends status 2 for the
            // same scene id.
            mIVwareAppSdk.a(scence, HUAWEI_STATUS_IN);
        } catch (Throwable t) {
            TraceLogger.e(TAG, "fail notifyAppScene: " + scence, t);
        }
    }

    public synchronized void unregisterAppWithScene(int scence) {
        TraceLogger.d(TAG, "unregisterAppWithScene registered=" + bRegister + "; scene=" + scence);
        if (!bRegister) {
            return;
        }
        try {
            mIVwareAppSdk.a(scence, HUAWEI_STATUS_OUT);
        } catch (Throwable t) {
            TraceLogger.e(TAG, "fail cancel notifyAppScene: " + scence, t);
        }
    }

    public synchronized void addVipThreads(@NonNull long[] threadId) {
        // A null array returns silently, despite the NonNull annotation.
        if (!bRegister || threadId == null) {
            return;
        }
        TraceLogger.d(TAG, "addVipThreads threadid=" + Arrays.toString(threadId));
        try {
            mIVwareAppSdk.a(threadId);
        } catch (Throwable t) {
            TraceLogger.e(TAG, "fail addVipThreads: " + Arrays.toString(threadId), t);
        }
    }

    public synchronized void cancelVipThreads(@NonNull long[] threadId) {
        // Uses the same guard as addVipThreads, so threads can only be cancelled after a
        // successful registration.
        if (!bRegister || threadId == null) {
            return;
        }
        TraceLogger.d(TAG, "cancelVipThreads threadid=" + Arrays.toString(threadId));
        try {
            mIVwareAppSdk.b(threadId);
        } catch (Throwable t) {
            TraceLogger.e(TAG, "fail cancelVipThreads: " + Arrays.toString(threadId), t);
        }
    }


}
