/*
 * Turns a key/value pair into a log-ready entry. Values over 100 characters are stored as an MD5
 * digest under the key with "__MD5" appended, and shorter values are URL-encoded as UTF-8. The
 * entry goes into a map or into a rollback-item list. A null container, an empty key or an empty
 * value adds nothing.
 */
package com.alipay.mobile.base.config;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.util.MD5Util;
import com.alipay.stability.event.api.vo.RollbackInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class LogUtils {

	/**
	 * Suffix that marks a key whose value was replaced by its digest. For example, a 150-character
	 * value under "cfg" is stored as "cfg__MD5".
	 */
	private static final String MD5_END_PERF= "__MD5";

    public static void logFormat2Map(HashMap<String, String> map, String key, String value) {
        if (map == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        
        try {
            if (value.length() > 100) {
            	key += MD5_END_PERF;
            	value = MD5Util.encrypt(value);
            } else {
            	value = URLEncoder.encode(value, "UTF-8");
            }
            
            // Any exception from the digest or the encoding is swallowed, so the pair is silently
            // left out.
            map.put(key, value);
        } catch (Throwable e) {
        }
    }
    /**
     * Uses the same key and value rules as logFormat2Map, but wraps the pair in a RollbackItem
     * whose rollbackVal is bizDefRet, which is stored as given.
     */
    public static void logFormat2List(List<RollbackInfo.RollbackItem> list, String key, String value, String bizDefRet) {
        if (list == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        try {
            if (value.length() > 100) {
            	key += MD5_END_PERF;
            	value = MD5Util.encrypt(value);
            } else {
            	value = URLEncoder.encode(value, "UTF-8");
            }

            RollbackInfo.RollbackItem ri = new RollbackInfo.RollbackItem();
            ri.itemName = key;
            ri.originVal = value;
            ri.rollbackVal = bizDefRet;

            list.add(ri);
        } catch (Throwable e) {
        }
    }
}
