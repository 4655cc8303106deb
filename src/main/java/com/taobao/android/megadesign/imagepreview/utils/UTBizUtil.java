/*
 * Sends custom analytics hits under the fixed page name "MegaImagePreview_Event" through a static
 * Companion. sendBizCustomUt keeps only the String-valued parameters, builds a
 * UTOriginalCustomHitBuilder with the event id and name, and sends it on the default tracker. Any
 * exception is printed and logged, never thrown to the caller.
 */
package com.taobao.android.megadesign.imagepreview.utils;

import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.ReservedHolderFive;
import kotlin.TuplesKt;

/**
 * 打点工具
 *
 */
public final class UTBizUtil {

    /**
     * 埋点Page
     */
    @NotNull
    private static final String PAGE_NAME = "MegaImagePreview_Event";

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * 打点工具内部伴生类
     *
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The argument is not read; this constructor only delegates to the private one.
         */
        public Companion(ReservedHolderFive marker) {
            this();
        }

        /**
         * 发送打点
         *
         * @param eventName 事件Name
         * @param eventId 事件Id
         * @param paramMap 参数Map
         */
        public final void sendBizCustomUt(@NotNull String eventName, int eventId, @Nullable Map<String, ? extends Object> paramMap) {
            try {
                Map<String, String> transferMap = null;
                // A null paramMap leaves transferMap null, so the hit is sent without parameters.
                if (paramMap != null) {
                    Collection<Pair<String, String>> destination = new ArrayList<>();
                    for (Map.Entry<String, ? extends Object> paramEntry : paramMap.entrySet()) {
                        String curKey = paramEntry.getKey();
                        Object value = paramEntry.getValue();
                        // Entries whose value is not a String, including null values, are dropped.
                        // For example, {"a":"x","b":1} becomes {"a":"x"}.
                        Pair<String, String> convertResult = value instanceof String ? TuplesKt.to(curKey, (String) value) : null;
                        if (convertResult != null) {
                            destination.add(convertResult);
                        }
                    }
                    transferMap = MapsKt.toMap(destination);
                }
                // 构造UT
                UTHitBuilders.UTHitBuilder aliGatherHitBuilder = new UTOriginalCustomHitBuilder(PAGE_NAME, eventId, eventName, null, null, transferMap);
                // 发送Track
                UTAnalytics.getInstance().getDefaultTracker().send(aliGatherHitBuilder.build());
            } catch (Exception e) {
                // Failures in building or sending are swallowed here, so a failed hit only shows
                // up in the logs.
                e.printStackTrace();
                TLog.loge("RocketMegaDesign", "UTBizUtil", "sendBizCustomUt error", e);
            }
        }

    }

}
