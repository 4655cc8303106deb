package com.milavan.wenger_base.nrpf;

import android.os.Handler;

import com.alibaba.fastjson.JSON;

/**
 * Delivers at most one result per instance. The first onSuccess or onError sets called, and every
 * later call returns without doing anything. Results are posted to the handler, so the listener
 * runs on that handler's thread.
 */
public class NRPFCallback<T> {
    private CallbackListener<T> listener;
    private Handler handler;
    private Class clazz;
    private boolean called = false;

    public NRPFCallback(Handler handler, CallbackListener<T> listener, Class clazz) {
        this.handler = handler;
        this.listener = listener;
        this.clazz = clazz;
    }

    /**
     * Tạo kết quả lỗi và gửi cho listener qua handler (chỉ một lần)
     */
    public void onError(final String error) {
        if (called) {
            return;
        }
        called = true;

        final NRPFResult result = NRPFResult.buildErrorResult(error);
        // Without a listener, the call still uses up the single delivery.
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCallback(result);
                }
            });
        }
    }

    /**
     * Phân tích kết quả và gửi cho listener qua handler (chỉ một lần)
     */
    public void onSuccess(String result) {
        if (called) {
            return;
        }
        // called is set before parsing; if parsing throws, the single delivery is an error result.
        called = true;

        Object object;
        try {
            object = JSON.parseObject(result, clazz);
        } catch (Exception e) {
            called = false;
            onError(e.getMessage());
            return;
        }
        final NRPFResult nrpfResult = NRPFResult.buildSuccessResult(object);

        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCallback(nrpfResult);
                }
            });
        }
    }

    /**
     * Tạo kết quả lỗi và gửi cho listener qua handler (chỉ một lần)
     */
    public void onError(NRPFASync asyncTask, final String error) {
        if (called) {
            return;
        }
        called = true;

        final NRPFResult result = NRPFResult.buildErrorResult(asyncTask, error);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCallback(result);
                }
            });
        }
    }

    /**
     * 更新执确反回,生成错误反回结果,带有错误码
     */
    public void onError(NRPFASync asyncTask, final String code, final String error) {
        if (called) {
            return;
        }
        called = true;

        final NRPFResult result = NRPFResult.buildErrorResult(asyncTask, code, error);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCallback(result);
                }
            });
        }
    }

    public interface CallbackListener<T> {
        /**
         * 触发回调的接口
         */
        public void onCallback(NRPFResult<T> result);
    }
}
