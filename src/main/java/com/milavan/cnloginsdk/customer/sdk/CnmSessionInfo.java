/*
 * Exposes fields of the session cached in LoginInfoContainer through static getters. Each getter
 * reads the current SessionInfo on every call, so it reflects whatever session is cached at that
 * moment. Each returns null when no session is cached, so the boxed Long and Integer results must
 * be null-checked before unboxing.
 */
package com.milavan.cnloginsdk.customer.sdk;

import com.milavan.cnloginsdk.customer.x.LoginInfoContainer;
import com.milavan.cnloginsdk.customer.x.domain.SessionInfo;

import java.util.Map;

/**
 * 获取一些缓存的会话信息
 **/
public class CnmSessionInfo {

    /**
     * 统一账号id
     * @return 统一账号id
     */
    public static Long getCnAccountId() {
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        // With no cached session this returns null, and the same check guards every getter below.
        if (sessionInfo == null) {
            return null;
        }
        return sessionInfo.getCnAccountId();
    }

    /**
     * 员工id
     * @return 员工id
     */
    public static Long getEmployeeId() {
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        if (sessionInfo == null) {
            return null;
        }
        return sessionInfo.getEmployeeId();
    }

    /**
     * 额外信息
     * @return 额外信息
     */
    public static Map<String,Object> getExt() {
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        if (sessionInfo == null) {
            return null;
        }
        return sessionInfo.getExt();
    }

    /**
     * 会话id
     * @return 会话id
     */
    public static String getSessionId() {
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        if (sessionInfo == null) {
            return null;
        }
        return sessionInfo.getSessionId();
    }

    /**
     * 租户id
     * @return 租户id
     */
    public static Integer getTenantId() {
        SessionInfo sessionInfo = LoginInfoContainer.getSessionInfo();
        if (sessionInfo == null) {
            return null;
        }
        return sessionInfo.getTenantId();
    }

}
