/*
 * Persists the login record (a CnLoginInfo) as a JSON string in the security guard's dynamic data
 * store under one fixed key, and reads it back for the session id, the refresh token and their
 * expiry checks. Every getter fetches the manager from the session's context and reads and parses
 * the stored string again on each call, so nothing is cached here. Until setCnLoginInfo has stored
 * a record, the getters return null and the checks return false.
 */
package com.milavan.cnloginsdk.utils;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import app.util.CnLoginSession;

public class SecurityGuardUtil {
    private static final String TAG = "CnLoginSDK.SecurityGuardUtil";
    /**
     * Store key shared by the put, get and remove calls; records written under another key are not
     * seen by any method here.
     */
    private static final String CNLOGINSDK_KEY = "CnLoginInfo";
    private static final String KEY = "cnToken";

    /**
     * 向SecurityGuardManager存储使用
     *
     * @param cnLoginInfo
     * @return true 成功存储 ，fase 存储失败
     */
    public static boolean setCnLoginInfo(CnLoginInfo cnLoginInfo) {
        // A null record returns false without touching the store, so any earlier record stays in
        // place.
        if (cnLoginInfo == null) {
            return false;
        }

        String cnLoginInfoStr = JSON.toJSONString(cnLoginInfo);
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CnLoginSession.getInstance().getContext());
        if (securityGuardManager == null) {
            return false;
        }

        IDynamicDataStoreComponent dynamicStore = securityGuardManager.getDynamicDataStoreComp();
        if (dynamicStore == null) {
            return false;
        }

        // The record is stored as fastjson text, so getCnLoginInfo can rebuild it with
        // JSON.parseObject; the boolean from the store's put is passed back unchanged.
        return dynamicStore.putStringDDpEx(CNLOGINSDK_KEY, cnLoginInfoStr, 0);
    }

    public static CnLoginInfo getCnLoginInfo() {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CnLoginSession.getInstance().getContext());
        if (securityGuardManager == null) {
            return null;
        }

        IDynamicDataStoreComponent dynamicStore = securityGuardManager.getDynamicDataStoreComp();
        if (dynamicStore == null) {
            return null;
        }

        String info = dynamicStore.getStringDDpEx(CNLOGINSDK_KEY, 0);

        // A missing entry yields null, which the methods below turn into a null id or token or a
        // false validity check.
        if (info == null) {
            return null;
        }

        return JSON.parseObject(info, CnLoginInfo.class);
    }

    public static void clearCnLoginInfo() {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CnLoginSession.getInstance().getContext());
        if (securityGuardManager == null) {
            return;
        }

        IDynamicDataStoreComponent dynamicStore = securityGuardManager.getDynamicDataStoreComp();
        if (dynamicStore == null) {
            return;
        }

        dynamicStore.removeStringDDpEx(CNLOGINSDK_KEY, 0);
    }


    public static String getCnSid() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if (cnLoginInfo == null) {
            return null;
        } else {
            return cnLoginInfo.getSessionId();
        }
    }

    public static String getCnToken() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if (cnLoginInfo == null) {
            return null;
        } else {
            return cnLoginInfo.getRefreshToken();
        }
    }

    /**
     * 判断CnSid安全图片存储数据是否有效
     *
     * @return true 有效 false 失效
     */
    public static boolean isCnSidValid() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if (cnLoginInfo == null) {
            TBSdkLog.d(TAG, "获取cnloginInfo本地文件为空");
            return false;
        }

        Map<String, Object> ext = cnLoginInfo.getExt();
        if (ext == null) {
            TBSdkLog.d(TAG, "获取cnloginInfo ext字段为空");
            return true;
        }

        // The expiry is read from ext as a string and compared with System.currentTimeMillis, so
        // it is an epoch time in milliseconds; a missing key gives null, which parseLong rejects,
        // landing in the catch.
        String sessionIdExpired = (String) ext.get("sessionIdExpired");
        long sessionIdExpiredLong = 0;

        try {
            sessionIdExpiredLong = Long.parseLong(sessionIdExpired);

        } catch (Exception ex) {
            // An unparseable or absent expiry counts as valid, as does a missing ext map; only a
            // stored record with a parsable, past expiry returns false.
            TBSdkLog.d(TAG, "sid时间出现异常");
            return true;
        }

        // The comparison is strict: with an expiry of 5000 and a clock of 5000 the id counts as
        // expired, while at a clock of 4999 it is still valid.
        if (sessionIdExpiredLong > System.currentTimeMillis()) {
            return true;
        } else {
            TBSdkLog.d(TAG, "sid 时间已经过期");
            return false;
        }
    }

    public static boolean isCnTokenValid() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if (cnLoginInfo == null) {
            return false;
        }

        Map<String, Object> ext = cnLoginInfo.getExt();
        if (ext == null) {
            return true;
        }

        // Same rules as isCnSidValid, applied to the refreshTokenExpired entry and without
        // logging.
        String refreshTokenExpired = (String) ext.get("refreshTokenExpired");
        long refreshTokenExpiredLong = 0;

        try {
            refreshTokenExpiredLong = Long.parseLong(refreshTokenExpired);

        } catch (Exception ex) {
            return true;
        }

        if (refreshTokenExpiredLong > System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }
}
