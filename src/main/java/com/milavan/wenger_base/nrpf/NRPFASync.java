/*
 * Base for tasks whose run body is executed through NRPFExecutor and which report their outcome by
 * setting code, error or result. Each instance owns a single-thread executor, so execute calls on
 * one instance run one at a time in submission order.
 */
package com.milavan.wenger_base.nrpf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class NRPFASync {
    private String code;
    private String result;
    /**
     * The default message lets getError return text even when setError was never called.
     */
    private String error = "默认未知错误";
    private boolean isSuccess = false;

    /**
     * 单线程执行器
     */
    private final ExecutorService mExecutor = newExecutor();

    /**
     * allowCoreThreadTimeOut lets the single thread end after 60 idle seconds; the next task
     * starts a new one.
     */
    private static ExecutorService newExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * 同步方法执体,内部逻辑由开发者实现
     */
    public abstract void run();

    /**
     * 返回当前类的简单类名
     */
    public String alias() {
        return this.getClass().getSimpleName();
    }

    public <T> void execute(final Class clazz, final NRPFCallback.CallbackListener<T> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NRPFExecutor.getInstance().execute(NRPFASync.this, clazz, listener);
            }
        });
    }

    public String getCode() {
        return this.code;
    }

    public String getError() {
        return this.error;
    }

    public String getResult() {
        return this.result;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    /**
     * Each setter overwrites isSuccess, so the last call wins: setResult after setError reports
     * success.
     */
    public void setCode(String code) {
        this.code = code;
        this.isSuccess = false;
    }

    public void setError(String error) {
        this.error = error;
        this.isSuccess = false;
    }

    public void setResult(String result) {
        this.result = result;
        this.isSuccess = true;
    }
}
