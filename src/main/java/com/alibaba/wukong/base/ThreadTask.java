/*
 * Runs an RPC off the main thread and reports its outcome on the main thread. start hands the work
 * to the executor, which calls onBeforeRpc for the request parameter and then onExecuteRpc with an
 * internal callback. That callback wraps a success or a failure in an RPCResult. When needAfterRpc
 * is set, it first passes the result through onAfterRpc on the executor. It then posts the result
 * to the listener through the main-thread handler. An error with code 408 marks the task as timed
 * out, and any result posted after that is dropped.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;

/**
 * V is the parameter that onBeforeRpc produces for onExecuteRpc; T is the RPC result type
 * delivered to the listener.
 */
public abstract class ThreadTask<V, T> {
    Callback<? super T> mListener;
    static Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    boolean mNeedAfterRpc;
    /**
     * Becomes true after a 408 error has been posted; postEvent reads it under the task's monitor
     * and drops results once it is set.
     */
    boolean mTimeout = false;
    Executor mExecutor;

    /**
     * @param needAfterRpc 是否需要在调用rpc之后在非主线程处理中间结果，true表示需要，false表示不需要
     * @param executor 线程池
     */
    public ThreadTask(Callback<? super T> listener, boolean needAfterRpc, Executor executor) {
        mNeedAfterRpc = needAfterRpc;
        mListener = listener;
        mExecutor = executor;
    }

    public void start() {
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Callback callback = new Callback() {

                    @Override
                    public void onSuccess(final Object mRpcResult) {
                        // With needAfterRpc, onAfterRpc runs as a new executor task, and the
                        // RPCResult it returns, not the original one, is what gets posted.
                        if (mNeedAfterRpc) {
                            mExecutor.execute(new Runnable() {

                                @Override
                                public void run() {
                                    // convert the success result
                                    RPCResult rpcResult = new RPCResult();
                                    rpcResult.mIsSuccess = true;
                                    rpcResult.mRpcResult = (T) mRpcResult;
                                    // Records whether a timeout had already been seen when this
                                    // result arrived.
                                    rpcResult.mTimeout = mTimeout;
                                    RPCResult result = onAfterRpc(rpcResult);
                                    // 再由主线程进行通知
                                    postEvent(result);
                                }
                            });
                        } else {

                            // the success result
                            RPCResult rpcResult = new RPCResult();
                            rpcResult.mIsSuccess = true;
                            rpcResult.mRpcResult = (T) mRpcResult;
                            rpcResult.mTimeout = mTimeout;
                            postEvent(rpcResult);
                        }

                    }

                    @Override
                    public void onProgress(final Object data, final int progress) {
                        // Progress bypasses postEvent and its timeout check, so progress updates
                        // still reach the listener after a timeout.
                        mMainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onProgress((T) data, progress);
                                }
                            }
                        });
                    }

                    @Override
                    public void onException(final String mErrCode, final String mErrDesc) {
                        if (mNeedAfterRpc) {
                            mExecutor.execute(new Runnable() {

                                @Override
                                public void run() {

                                    // convert the error data
                                    RPCResult rpcResult = new RPCResult();
                                    rpcResult.mIsSuccess = false;
                                    rpcResult.mErrCode = mErrCode;
                                    rpcResult.mErrDesc = mErrDesc;
                                    rpcResult.mTimeout = mTimeout;
                                    RPCResult result = onAfterRpc(rpcResult);
                                    // Posting first and setting the flag afterwards, under one
                                    // lock, lets the 408 error itself through while postEvent
                                    // blocks anything that follows it.
                                    synchronized (ThreadTask.this) {
                                        // 再由主线程进行通知
                                        postEvent(result);
                                        if ("408".equals(mErrCode)) {
                                            mTimeout = true;
                                        }
                                    }
                                }
                            });
                        } else {
                            // the error data
                            RPCResult rpcResult = new RPCResult();
                            rpcResult.mIsSuccess = false;
                            rpcResult.mErrCode = mErrCode;
                            rpcResult.mErrDesc = mErrDesc;
                            rpcResult.mTimeout = mTimeout;
                            postEvent(rpcResult);
                            // Same order as above. A 408 followed by a late success posts only the
                            // 408.
                            if ("408".equals(mErrCode)) {
                                mTimeout = true;
                            }

                        }

                    }
                };

                // The value returned by onBeforeRpc becomes the parameter of onExecuteRpc on the
                // same executor thread.
                onExecuteRpc(onBeforeRpc(), callback);
            }
        });
    }

    /**
     * The check and the post happen under the same monitor that the afterRpc error path holds
     * while it sets mTimeout.
     */
    final void postEvent(RPCResult result) {
        synchronized (this) {
            if (!mTimeout) {
                mMainThreadHandler.post(new EventPoster(result));
            }
        }
    }

    /**
     * runs on the executor thread
     */
    public V onBeforeRpc() {
        // By default there is no parameter, so onExecuteRpc receives null unless this is
        // overridden.
        return null;
    }

    /**
     * this run at the thread pool
     */
    public RPCResult onAfterRpc(RPCResult result) {
        // By default the result passes through unchanged; whatever an override returns is what the
        // listener receives.
        return result;
    }

    /**
     * this function is executed on the executor thread
     */
    public abstract void onExecuteRpc(V Param, Callback<T> callback);

    /**
     * Holds either a success value or an error code and description; mIsSuccess selects which one
     * applies.
     */
    public class RPCResult {
        public T mRpcResult;
        public String mErrCode;
        public String mErrDesc;
        public boolean mIsSuccess;
        public boolean mTimeout;
    }

    class EventPoster implements Runnable {
        private RPCResult mResult;

        public EventPoster(RPCResult result) {
            mResult = result;
        }

        @Override
        public void run() {
            // Runs on the main thread and picks onSuccess or onException by mIsSuccess; the result
            // is ignored when no listener is set.
            if (mResult.mIsSuccess) {
                if (mListener != null) {
                    mListener.onSuccess(mResult.mRpcResult);
                }
            } else {
                if (mListener != null) {
                    mListener.onException(mResult.mErrCode, mResult.mErrDesc);
                }
            }
        }
    }

}
