/*
 * Declares one feedback call that sends a log message together with a FeedAppInfo describing the
 * app and device. FeedAppInfo is a plain holder that the caller fills field by field before
 * passing it to doFeed.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IFeedbackAPI {
    Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

    void doFeed(String logMsg, FeedAppInfo appInfo);

    /**
     * A static nested class, usable without an IFeedbackAPI instance; its fields are public and
     * nothing checks them.
     */
    class FeedAppInfo {
        public boolean isBrief;//log简短版本还是完成版本
        public String appName;

        /**
         * 记录失败版本
         */
        public String appVersion;

        /**
         * 记录失败机型
         */
        public String osModel;

        /**
         * 记录失败手机OS版本号
         */
        public String osVersion;
        /**
         * 记录使用的浏览器名称，例如UC,QQ等
         */
        public String browserName;

        /**
         * 记录用户的IP
         */
        public String netIp;
        /**
         * 记录用户的网络环境
         */
        public String netEnv;
        /**
         * 记录用户的城市信息
         */
        public String cityName;
        /**
         * 机器唯一ID
         */
        public String machineID;

        /**
         * Until set, the screen sizes are 0, the Strings are null and isBrief is false.
         */
        public int screenWidth;

        public int screenHeight;

        public FeedAppInfo() {
            // Boolean.FALSE unboxes to false, so the body never runs and construction leaves only
            // the field defaults.
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
}
