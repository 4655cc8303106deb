/*
 * Times the stages of each OCR recognition, keyed by a traceId, and reports them as statistics
 * events. A chain record is created by start, stamped by the mark methods in order (OSS wait,
 * request start, result callback start and end), and removed and reported by end. OSS upload time
 * is tracked in a separate cache from markOssUploadStart to reportOssUploadSuccess. Every public
 * method does nothing when tracking is disabled or traceId is null. Both caches keep only the 16
 * most recently used traceIds, so an evicted record is silently dropped and later calls for it are
 * no-ops.
 */
package com.milavan.station.checkin.ocr.evo;

import android.util.LruCache;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.HashMap;
import java.util.Map;

public class OCRCostTracker {

    private static final String TAG = "OCRCostTracker";
    private static final String UT_CTRL_OSS_UPLOAD = "OCROssUploadCostTime";
    private static final String UT_CTRL_CHAIN = "OCRChainCostTime";
    // 缓存最多容纳 16 单的追踪数据
    private static final int CACHE_SIZE = 16;
    /**
     * Reported for any stage that was never measured.
     */
    private static final long COST_UNKNOWN = -1;
    // OCR 链路耗时追踪缓存
    private static final LruCache<String, CostRecord> sChainCache = new LruCache<>(CACHE_SIZE);
    // OSS 上传独立追踪缓存：上传开始 → 上传完成
    private static final LruCache<String, Long> sOssUploadStartCache = new LruCache<>(CACHE_SIZE);

    private OCRCostTracker() {
    }

    public static void clear() {
        sChainCache.evictAll();
        sOssUploadStartCache.evictAll();
    }

    /**
     * Swallows exceptions so a statistics failure never reaches the recognition flow.
     */
    private static void commit(String ctrl, Map<String, String> data) {
        try {
            MilavanStatistics.makeUt("Page_OCR", ctrl, data);
            TLogWrapper.logi("StationCheckIn", "-commit-", ctrl + ": " + data);
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "-commit-", ctrl + " e: " + e.getMessage());
        }
    }

    /**
     * 结束追踪并打点。
     *
     * @param traceId          单次识别唯一 ID
     * @param eagleEyeTraceId  鹰眼 trace ID
     * @param success          识别是否成功
     * @param retCode          MTOP 业务返回码
     * @param mtopTotalTime    MTOP 总耗时
     * @param serverRT         服务端处理耗时
     */
    public static void end(String traceId, String eagleEyeTraceId, boolean success,
                           String retCode, long mtopTotalTime, long serverRT) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        // Removing rather than reading means each chain is reported at most once; a second end for
        // the same traceId finds nothing.
        CostRecord record = sChainCache.remove(traceId);
        if (record == null) return;

        // Measured from chainStartAt, which restart may have moved forward.
        long totalCost = System.currentTimeMillis() - record.chainStartAt;
        long mtopWallCost = COST_UNKNOWN;
        long mtopFrameworkCost = COST_UNKNOWN;
        // Zero means a stage was never marked. For example, a request at 1000 and a callback at
        // 1450 give wall cost 450, and an mtopTotalTime of 400 leaves a framework cost of 50.
        if (record.requestStartAt > 0 && record.onResultStartAt > 0) {
            mtopWallCost = record.onResultStartAt - record.requestStartAt;
            if (mtopTotalTime > 0) {
                mtopFrameworkCost = mtopWallCost - mtopTotalTime;
            }
        }

        Map<String, String> data = new HashMap<>();
        data.put("traceId", traceId);
        data.put("eagleEyeTraceId", eagleEyeTraceId);
        data.put("mailNo", record.barcode);
        data.put("totalCost", String.valueOf(totalCost));
        data.put("ossWaitCost", String.valueOf(record.ossWaitCost));
        data.put("ossWaitTimeout", String.valueOf(record.ossTimeout));
        data.put("preRequestCost", String.valueOf(record.preRequestCost));
        data.put("mtopWallCost", String.valueOf(mtopWallCost));
        data.put("mtopFrameworkCost", String.valueOf(mtopFrameworkCost));
        data.put("onResultCost", String.valueOf(record.onResultCost));
        data.put("mtopTotalTime", String.valueOf(mtopTotalTime));
        data.put("serverRT", String.valueOf(serverRT));
        data.put("success", String.valueOf(success));
        data.put("retCode", retCode);
        commit(UT_CTRL_CHAIN, data);
    }

    private static boolean isBaqiang() {
        try {
            return StationAndDeviceInfoUtils.getInstance().isBaqiangVersion();
        } catch (Exception | NoClassDefFoundError error) {
            return false;
        }
    }

    private static boolean isEnabled() {
        // Tracking turns off only when both checks are true; isI6200 is only evaluated when
        // isBaqiang is true.
        return !isBaqiang() || !OCRManagerEvo.isI6200();
    }

    /**
     * 标记 onResult 回调处理完成。
     *
     * @param traceId 单次识别唯一 ID
     */
    public static void markOnResultEnd(String traceId) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        CostRecord record = sChainCache.get(traceId);
        // Needs markOnResultStart first; otherwise onResultCost stays -1.
        if (record != null && record.onResultStartAt > 0) {
            record.onResultCost = System.currentTimeMillis() - record.onResultStartAt;
        }
    }

    /**
     * 标记 onResult 回调开始处理。
     *
     * @param traceId 单次识别唯一 ID
     */
    public static void markOnResultStart(String traceId) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        CostRecord record = sChainCache.get(traceId);
        if (record != null) {
            record.onResultStartAt = System.currentTimeMillis();
        }
    }

    /**
     * 标记 OSS 上传开始，写入独立缓存。
     */
    public static void markOssUploadStart(String traceId) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        sOssUploadStartCache.put(traceId, System.currentTimeMillis());
    }

    /**
     * 标记 OSS 上传等待结束，记录等待耗时及是否超时。
     */
    public static void markOssWaitEnd(String traceId, boolean timeout) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        CostRecord record = sChainCache.get(traceId);
        // Needs markOssWaitStart first, and the -1 check means only the first end call records
        // cost and timeout.
        if (record != null && record.ossWaitStartAt > 0 && record.ossWaitCost == COST_UNKNOWN) {
            record.ossWaitCost = System.currentTimeMillis() - record.ossWaitStartAt;
            record.ossTimeout = timeout;
        }
    }

    /**
     * 标记 OSS 上传等待开始。
     */
    public static void markOssWaitStart(String traceId) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        CostRecord record = sChainCache.get(traceId);
        // Only the first start call stamps the time; repeats keep the original.
        if (record != null && record.ossWaitStartAt == 0) {
            record.ossWaitStartAt = System.currentTimeMillis();
        }
    }

    /**
     * MTOP 请求发出前调用。
     */
    public static void markRequestStart(String traceId) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        CostRecord record = sChainCache.get(traceId);
        // Only the first call counts. For example, a chain started at 1000 and a request at 1300
        // give preRequestCost 300.
        if (record != null && record.requestStartAt == 0) {
            record.requestStartAt = System.currentTimeMillis();
            record.preRequestCost = record.requestStartAt - record.chainStartAt;
        }
    }

    /**
     * 上传完成后记录独立 OSS 上传耗时并打点。
     */
    public static void reportOssUploadSuccess(String traceId, String mailNo) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        // Removing the start time means each upload is reported at most once, and without a prior
        // markOssUploadStart nothing is sent.
        Long start = sOssUploadStartCache.remove(traceId);
        if (start == null) return;

        Map<String, String> data = new HashMap<>();
        data.put("traceId", traceId);
        data.put("mailNo", mailNo);
        data.put("stationUnit", OCRManagerEvo.stationUnit);
        data.put("ossUploadCost", String.valueOf(System.currentTimeMillis() - start));
        commit(UT_CTRL_OSS_UPLOAD, data);
    }

    /**
     * 重置 chainStartAt 为当前时间。
     */
    public static void restart(String traceId) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        CostRecord record = sChainCache.get(traceId);
        if (record != null) {
            // Also shifts the base that markRequestStart uses, if it has not run yet.
            record.chainStartAt = System.currentTimeMillis();
        }
    }

    /**
     * 开始追踪一单 OCR 识别的完整链路。
     *
     * @param traceId 本次识别唯一 ID
     * @param barcode 单号
     */
    public static void start(String traceId, String barcode) {
        if (!isEnabled()) return;
        if (traceId == null) return;
        // Replaces any record already held for the same traceId, discarding its stamps.
        sChainCache.put(traceId, new CostRecord(barcode));
    }

    /**
     * Timestamps of 0 mean not yet marked; costs of -1 mean not yet measured. The constructor
     * stamps the chain start.
     */
    private static class CostRecord {
        private final String barcode;
        private long chainStartAt;
        private long ossWaitStartAt;
        private long ossWaitCost = COST_UNKNOWN;
        private boolean ossTimeout;
        private long requestStartAt;
        private long preRequestCost = COST_UNKNOWN;
        private long onResultStartAt;
        private long onResultCost = COST_UNKNOWN;

        CostRecord(String barcode) {
            this.barcode = barcode;
            this.chainStartAt = System.currentTimeMillis();
        }
    }
}
