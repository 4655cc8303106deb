/*
 * Implements ILogger with all five method bodies empty, so debug, info, warning and error
 * messages, with or without an exception, are discarded.
 */
package app.util;

import com.alibaba.android.common.ILogger;

public class NoOpLogger2 implements ILogger {
    @Override
    public void logd(String s, String s1) {
    }

    @Override
    public void loge(String s, String s1) {
    }

    @Override
    public void logi(String s, String s1) {

    }

    @Override
    public void logw(String s, String s1) {

    }

    @Override
    public void loge(String s, String s1, Exception e) {

    }
}
