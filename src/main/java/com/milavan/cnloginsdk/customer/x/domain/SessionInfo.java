/*
 * Holds a login session's identifiers and an ext map, and decides whether the session is still
 * usable. checkSessionValid requires a sessionId and an account id. A missing ext, the downgrade
 * switch, or an absent or unparseable expiry each count as valid. Otherwise the expiry is compared
 * with the current time.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import android.text.TextUtils;

import com.taobao.tao.log.TLog;

import java.util.Map;

import lombok.Data;

/**
 * Session信息
 */
@Data
public class SessionInfo {
    private String sessionId;
    private String refreshToken;
    private Long cnAccountId;
    private Long employeeId;
    private Integer tenantId;
    private Map<String, Object> ext;

    /**
     * 校验Session是否有效
     */
    public boolean checkSessionValid() {
        //判断sessionId/milavanAccountId不为空
        if (TextUtils.isEmpty(sessionId) || cnAccountId == null) {
            return false;
        }
        //兼容ext为空的场景
        if (ext == null) {
            TLog.loge("cnm_module", "cnm_login", "checkSessionValid|ext null|return true");
            return true;
        }
        //降级
        if (downgrade(ext)) {
            return true;
        }
        long expired = getSessionIdExpired(ext);
        if (expired <= (long) 0) {
            TLog.loge("cnm_module", "cnm_login", "checkSessionValid|sessionIdExpired invalid|return true");
            return true;
        }
        long now = System.currentTimeMillis();
        boolean ret = false;
        // The comparison is strict: with expired = 1000 and now = 1000 the session is invalid,
        // while now = 999 keeps it valid.
        if (expired > now) {
            ret = true;
        }
        return ret;
    }

    /**
     * 开关控制，默认false
     * true直接返回true
     * false走checkValid逻辑
     */
    private boolean downgrade(Map<String, Object> ext) {
        if (ext == null) {
            return false;
        }
        Object obj = ext.get("downgradeCheckSessionExpired");
        // Only a String value counts, so a Boolean true under this key is ignored, while "TRUE" or
        // "True" turn the switch on.
        if (obj != null && obj instanceof String) {
            if ("true".equalsIgnoreCase((String) obj)) {
                TLog.logi("cnm_module", "cnm_login", "downgrade|return true");
                return true;
            }
        }
        return false;
    }

    private long getSessionIdExpired(Map<String, Object> ext) {
        if (ext == null) {
            return 0;
        }
        Object obj = ext.get("sessionIdExpired");
        if (obj == null || !(obj instanceof String)) {
            return 0;
        }
        long expired = 0;
        try {
            // The value is parsed as a decimal string and compared with System.currentTimeMillis,
            // so it is read as epoch milliseconds. A parse failure leaves it at 0.
            expired = Long.valueOf((String) obj);
        } catch (Exception e) {
        }
        return expired;
    }
}
