/*
 * Waits up to 15 seconds for a Future's value and falls back to a freshly built object when no
 * value comes.
 */
package com.milavan.cabinet.iot.common;

import com.milavan.cabinet.iot.common.log.IOTLogUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResponseUtils {

    private static final long FUTURE_GET_TIMEOUT = 15 * 1000;

    /**
     * On interrupt, execution failure, timeout or a null result, clazz.newInstance() is tried,
     * which needs an accessible no-argument constructor; if that also fails, null is returned.
     */
    public static <T> T getResponseBy(Future<? extends T> f, Class<? extends T> clazz) {
        T t = null;
        try {
            t = f.get(FUTURE_GET_TIMEOUT,
                    TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
            IOTLogUtils.e("执行中断: " + e);
        } catch (ExecutionException e) {
            IOTLogUtils.e("执行异常: " + e);
        } catch (TimeoutException e) {
            IOTLogUtils.e("超时异常: " + e);
        }
        if (null == t) {
            try {
                t = clazz.newInstance();
            } catch (InstantiationException e) {
                IOTLogUtils.e("对象实例化异常(" + clazz.getName() + "): + " + e);
            } catch (IllegalAccessException e) {
                IOTLogUtils.e("类非法访问异常(" + clazz.getName() + "): + " + e);
            }
        }
        return t;
    }
}
