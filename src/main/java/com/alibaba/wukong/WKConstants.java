/*
 * Shared SDK constants. ErrorCode pairs each string error code with a DESC string naming it.
 * Environment maps each deployment target to the short string that getValue returns.
 */
package com.alibaba.wukong;

import com.taobao.verify.Verifier;

public class WKConstants {
    public WKConstants() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 错误码
     */
    public static class ErrorCode {
        /**
         * 成功
         */
        public static final String ERR_CODE_OK = "200";
        /**
         * Each ERR_DESC_* sits right after its ERR_CODE_* partner. Codes are strings, so callers
         * compare them with equals.
         */
        public static final String ERR_DESC_OK = "OK";

        /**
         * 处理中
         */
        public static final String ERR_CODE_TRYING = "100";
        public static final String ERR_DESC_TRYING = "TRYING_ERR";

        /**
         * 请求错误
         */
        public static final String ERR_CODE_BAD_REQUEST = "400";
        public static final String ERR_DESC_BAD_REQUEST = "BAD_REQUEST_ERR";

        /**
         * 请求未授权
         */
        public static final String ERR_CODE_UNAUTHORIZED = "401";
        public static final String ERR_DESC_UNAUTHORIZED = "UNAUTHORIZED_ERR";

        /**
         * 请求超时
         */
        public static final String ERR_CODE_REQUEST_TIMEOUT = "408";
        public static final String ERR_DESC_REQUEST_TIMEOUT = "REQUEST_TIMEOUT_ERR";

        /**
         * 请求被取消
         */
        public static final String ERR_CODE_REQUEST_CANCELLED = "422";
        public static final String ERR_DESC_REQUEST_CANCELLED = "REQUEST_CANCELLED_ERR";

        /**
         * 未找到请求响应
         */
        public static final String ERR_CODE_NOT_FOUND = "404";
        public static final String ERR_DESC_NOT_FOUND = "NOT_FOUND_ERR";

        /**
         * 服务器内部错误
         */
        public static final String ERR_CODE_INTERNAL_SERVER_ERROR = "500";
        public static final String ERR_DESC_INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERR";

        /**
         * 服务不可用
         */
        public static final String ERR_CODE_SERVICE_UNAVAILABLE = "505";
        public static final String ERR_DESC_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE_ERR";

        /**
         * 网络通道断开连接
         */
        public static final String ERR_CODE_NETWORK_BROKEN = "600";
        public static final String ERR_DESC_NETWORK_BROKEN = "NETWORK_BROKEN_ERR";

        /**
         * 未知错误
         */
        public static final String ERR_CODE_UNKNOWN = "101001";
        public static final String ERR_DESC_UNKNOWN = "UNKNOWN_ERR";

        /**
         * 参数错误
         */
        public static final String ERR_CODE_PARAMS = "101002";
        public static final String ERR_DESC_PARAMS = "PARAMETER_ERR";

        /**
         * 业务正在处理，请稍后重试
         */
        public static final String ERR_CODE_BUSY = "101003";
        public static final String ERR_DESC_BUSY = "SYSTEM_BUSY_ERR";

        /**
         * 未登录，请先登录
         */
        public static final String ERR_CODE_NOT_LOGIN = "101004";
        public static final String ERR_DESC_NOT_LOGIN = "NOT_LOGIN_ERR";

        public ErrorCode() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    /**
     * 环境
     */
    public static enum Environment {
        /**
         * Enum name and value differ: SANDBOX yields "test" and PRERELEASE yields "pub". Use
         * getValue, not name(), when the short string is needed.
         */
        ONLINE("online"),
        SANDBOX("test"),
        PRERELEASE("pub");

        /**
         * Final and set only in the constructor, so each constant keeps its string for the life of
         * the process.
         */
        private final String value;

        Environment(String value) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.value = value;
        }

        /**
         * WKManager starts at ONLINE and reads the current constant through getEnvironment.
         */
        public String getValue() {
            return value;
        }
    }
}
