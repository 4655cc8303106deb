/*
 * Sends UT control-hit events. Each event merges the shared sticky parameters with the per-call
 * ones, copies two configurable parameters into the arg2 and arg3 fields, and serialises the whole
 * merged map into _field_args. commit uses the OCR page name and commitBarCode uses the barcode
 * page name. Apart from that they build the same event.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用UT提供的统计数据的功能
 */
public class UTHelper {

    private static final String OCR_PAGE_NAME = "Page_OCR";
    private static final String OCR_PAGE_BARCODE = "Page_Barcode";

    private static final String OCR_EXCEPTION_CTR_NAME = "Exception";
    /**
     * Parameters added to every event. Per-call parameters with the same key override them.
     */
    private static Map<String, String> stickyParams;
    private static String paramNameHeldInArg2 = "bizCode";
    private static String paramNameHeldInArg3 = "entityId";

    /**
     * The first call keeps the caller's map itself. Later calls putAll into that stored map, so
     * the first map must be mutable and will change.
     */
    public static void addStickyParams(Map<String, String> stickyParams) {
        if (null == stickyParams) {
            return;
        }
        if (null == UTHelper.stickyParams) {
            UTHelper.stickyParams = stickyParams;
        } else {
            UTHelper.stickyParams.putAll(stickyParams);
        }
    }

    /**
     * Takes alternating key and value arguments. A trailing odd argument is ignored, so ("a", 1,
     * "b") sends {a=1}. A non-String key throws ClassCastException, which is caught here, and then
     * nothing is sent.
     */
    public static void commit(String ctrName, Object... propertys) {
        try {
            Map<String, Object> params = new HashMap<>();
            if (propertys != null) {
                for (int i = 0; i < propertys.length - 1; i += 2) {
                    params.put((String) propertys[i], propertys[i + 1]);
                }
            }
            commit(ctrName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void commitBarCode(String ctrName, Map<String, Object> params) {
        Map<String, Object> all = new HashMap<>();
        if (null != stickyParams) {
            all.putAll(stickyParams);
        }
        if (null != params) {
            all.putAll(params);
        }
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(OCR_PAGE_BARCODE, ctrName);
        if (!TextUtils.isEmpty(paramNameHeldInArg2) && all.containsKey(paramNameHeldInArg2)) {
            builder.setProperty("_field_arg2", String.valueOf(all.get(paramNameHeldInArg2)));
        }
        if (!TextUtils.isEmpty(paramNameHeldInArg3) && all.containsKey(paramNameHeldInArg3)) {
            builder.setProperty("_field_arg3", String.valueOf(all.get(paramNameHeldInArg3)));
        }
        builder.setProperty("_field_args", JSON.toJSONString(all));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * This resolves to the Map overload, so exceptions are not caught here. A null e throws before
     * anything is sent.
     */
    public static void commitException(String tag, Exception e) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag", tag);
        params.put("exception", e.toString());
        commit(OCR_EXCEPTION_CTR_NAME, params);
    }

    public static Map<String, String> getStickyParams() {
        return stickyParams;
    }

    /**
     * 设置放入 arg2 字段的参数名
     * @param paramNameHeldInArg2
     */
    public static void setParamNameHeldInArg2(String paramNameHeldInArg2) {
        UTHelper.paramNameHeldInArg2 = paramNameHeldInArg2;
    }

    /**
     * 设置放入 arg3 字段的参数名
     * @param paramNameHeldInArg3
     */
    public static void setParamNameHeldInArg3(String paramNameHeldInArg3) {
        UTHelper.paramNameHeldInArg3 = paramNameHeldInArg3;
    }

    /**
     * Replaces the shared map outright. Passing null stops sticky parameters from being added.
     */
    public static void setStickyParams(Map<String, String> stickyParams) {
        UTHelper.stickyParams = stickyParams;
    }

    /**
     * 向ut中传参,点击事件
     * @param ctrName
     * @param params
     */
    public static void commit(String ctrName, Map<String, Object> params) {
        // 合并公共参数与本次参数
        Map<String, Object> all = new HashMap<>();
        if (null != stickyParams) {
            all.putAll(stickyParams);
        }
        if (null != params) {
            all.putAll(params);
        }
        // ut 添加
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(OCR_PAGE_NAME, ctrName);
        // arg2 is filled only when the configured name is non-empty and present in the merged map.
        // A null value is written as "null". Setting the name to null or empty disables this
        // field.
        if (!TextUtils.isEmpty(paramNameHeldInArg2) && all.containsKey(paramNameHeldInArg2)) {
            builder.setProperty("_field_arg2", String.valueOf(all.get(paramNameHeldInArg2)));
        }
        if (!TextUtils.isEmpty(paramNameHeldInArg3) && all.containsKey(paramNameHeldInArg3)) {
            builder.setProperty("_field_arg3", String.valueOf(all.get(paramNameHeldInArg3)));
        }
        builder.setProperty("_field_args", JSON.toJSONString(all));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
