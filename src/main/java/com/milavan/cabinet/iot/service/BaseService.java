/*
 * Base for clients that bind to a separate server app's service and keep the binding alive.
 * Subclasses report connection results through handleConnection and handleDisconnection.
 * handleDisconnection schedules attemptReconnect on a Timer with a delay that doubles per attempt,
 * while a successful connection cancels the timer and resets the delay. ServerConnectionCallback
 * calls are posted to the main thread, and other callbacks go to the main thread or a cached pool
 * depending on mCallbackOnUiThread.
 */
package com.milavan.cabinet.iot.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseService {

    /**
     * Single worker thread, so tasks that subclasses submit here run one at a time in submission
     * order.
     */
    protected final ExecutorService mSerialExecutor = Executors.newSingleThreadExecutor();
    protected final ExecutorService mCallbackExecutor = Executors.newCachedThreadPool();

    protected transient Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Delay in ms for the next reconnect attempt; it starts at 1000, is doubled by
     * startReconnectCycle and is reset by stopReconnectCycle.
     */
    protected int mReconnectDelay = 1000;
    protected String serverPackageName;

    private Timer mReconnectTimer;
    private Timer mBindServiceTimer;
    private ServerConnectionCallback mServerConnectionCallback;

    private boolean mAutomaticReconnect;
    protected boolean mCallbackOnUiThread;

    //最大重试时间，如果服务app存在，则此时间为128*1000 ms，如果不存在，则此时间为此时间的10倍
    private static final int MAX_RECONNECT_TRY_TIME = 128 * 1000;
    /**
     * Ten times the base cap, 1,280,000 ms, used while the server package is not installed.
     */
    private static final int MAX_RECONNECT_TRY_TIME_SERVICE_NOT_EXIST = MAX_RECONNECT_TRY_TIME
            * 10;

    /**
     * 绑定服务
     *
     * @param context
     */
    abstract public void bindService(Context context);

    /**
     * 重试
     */
    abstract protected void attemptReconnect();

    /**
     * sdk服务是否已经启动的回调
     *
     * @param cName
     */
    private void executeSuccessCallback(final String cName) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mServerConnectionCallback != null) {
                    mServerConnectionCallback.onServiceConnected(cName);
                }
            }
        });
    }

    /**
     * sdk服务失败的回调
     *
     * @param cName
     */
    private void executeFailureCallback(final String cName) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mServerConnectionCallback != null) {
                    mServerConnectionCallback.onServiceDisconnected(cName);
                }
            }
        });
    }

    /**
     * 判断app是否存在
     *
     * @return
     */
    private boolean serviceExist() {
        return AppUtils.isAppInstalled(mContext, serverPackageName);
    }

    /**
     * 绑定服务
     *
     * @param context
     * @param intent
     * @param conn
     */
    protected void bindService(Context context, Intent intent, ServiceConnection conn) {
        if (context == null || intent == null || conn == null) {
            return;
        }

        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑服务
     *
     * @param context
     * @param conn
     */
    protected void unbindService(Context context, ServiceConnection conn) {
        if (context == null || conn == null) {
            return;
        }
        context.unbindService(conn);
    }

    /**
     * 获取方法名
     *
     * @param stack
     * @return
     */
    protected String getMethodName(StackTraceElement[] stack) {
        // Returns the method name at index 2 of the given stack, or an empty string when the array
        // is null or has fewer than three frames.
        return stack != null && stack.length >= 3 ? stack[2].getMethodName() : "";
    }

    /**
     * 服务连接成功
     *
     * @param cName
     */
    protected void handleConnection(String cName) {
        stopReconnectCycle();
        executeSuccessCallback(cName);
    }

    /**
     * 服务连接失败,进行重连
     *
     * @param cName
     */
    protected void handleDisconnection(String cName) {
        // Failure is reported at once when auto-reconnect is off. With it on, failure is reported
        // only after the delay has reached 128,000 ms and the server app is installed, so earlier
        // attempts stay silent.
        if ((mReconnectDelay >= MAX_RECONNECT_TRY_TIME && serviceExist()) || !mAutomaticReconnect) {
            executeFailureCallback(cName);
        }

        if (mAutomaticReconnect) {
            IOTLogUtils.i("服务: " + cName + " 将在" + mReconnectDelay + "ms后进行重新初始化");
            startReconnectCycle();
        }
    }

    /**
     * 线程执行
     *
     * @param runnable
     */
    protected void runOnCallbackThread(Runnable runnable) {
        if (mCallbackOnUiThread) {
            runOnUiThread(runnable);
        } else {
            mCallbackExecutor.execute(runnable);
        }
    }

    /**
     * ui线程执行
     *
     * @param runnable
     */
    protected void runOnUiThread(Runnable runnable) {
        // Runs inline when already on the main thread, otherwise queues on the main Looper, so the
        // runnable may run after this returns.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void setAutomaticReconnect(boolean autoReconnect) {
        mAutomaticReconnect = autoReconnect;
    }


    public void setCallbackOnUiThread(boolean uiThread) {
        mCallbackOnUiThread = uiThread;
    }

    public void setServerConnectionCallback(ServerConnectionCallback callback) {
        mServerConnectionCallback = callback;
    }

    protected void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is only logged, and sleep returns early.
            IOTLogUtils.e("Thread InterruptedException: " + e);
        }
    }

    protected void startBindServiceTimer(final Runnable callback) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
            }
        };

        // Cancels any pending bind timer first, so only the latest callback fires, once, 10
        // seconds later.
        stopBindServiceTimer();

        mBindServiceTimer = new Timer();
        mBindServiceTimer.schedule(timerTask, 10 * 1000);
    }

    protected void startReconnectCycle() {
        mReconnectTimer = new Timer();
        // The attempt is scheduled with the current delay before the delay grows, so the first
        // retry comes after 1000 ms.
        mReconnectTimer.schedule(new ReconnectTask(), mReconnectDelay);

        int maxTryTime = serviceExist() ? MAX_RECONNECT_TRY_TIME :
                MAX_RECONNECT_TRY_TIME_SERVICE_NOT_EXIST;

        // Doubling stops once the delay reaches the cap. With the server installed, 1000 doubles
        // seven times to 128,000; without it, the delay passes 1,024,000 and ends at 2,048,000.
        if (mReconnectDelay < maxTryTime) {
            mReconnectDelay *= 2;
        }
    }

    protected void stopBindServiceTimer() {
        if (mBindServiceTimer != null) {
            mBindServiceTimer.cancel();
            mBindServiceTimer = null;
        }
    }

    protected void stopReconnectCycle() {
        // The timer and the delay are left untouched when auto-reconnect is disabled.
        if (mAutomaticReconnect) {
            if (mReconnectTimer != null) {
                mReconnectTimer.cancel();
                mReconnectTimer = null;
            }

            mReconnectDelay = 1000;
        }
    }

    private class ReconnectTask extends TimerTask {

        @Override
        public void run() {
            attemptReconnect();
        }
    }
}
