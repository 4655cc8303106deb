/*
 * Provides a refresh timer for config holders. updateTime stamps the current time, isNeedUpdate
 * compares the elapsed time against the interval, and resetUpdateTime makes the next check report
 * true.
 */
package com.alipay.mobile.artvccore.biz.config.item;

import com.taobao.verify.Verifier;

public class BaseConfig {
    public static final int ON = 1;
    public static final int OFF = 0;

    /**
     * Protected so subclasses can change it; the default is 30 minutes in milliseconds.
     */
    protected long timeInterval;

    private long lastTime;

    public BaseConfig() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        timeInterval = 30 * 60 * 1000L;
        lastTime = 0L;
    }

    public void resetUpdateTime(){
        lastTime = 0L;
    }

    /**
     * 当前时间和上一次的更新的时间差大于设定的值，就需要更新配置
     */
    public boolean isNeedUpdate(){
        // With lastTime at 0 the difference is the whole epoch time, far above 1,800,000 ms, so
        // this returns true. Math.abs also makes a clock moved back by more than the interval
        // count as due.
        return Math.abs(System.currentTimeMillis() - lastTime) > timeInterval;
    }

    /**
     * 更新时间
     */
    public void updateTime() {
        lastTime = System.currentTimeMillis();
    }
}
