/*
 * Times each OCR scan by trace id. startTrace opens a timing record, recordStep and recordQuery
 * stamp elapsed times and details onto it, and finishTrace removes it, stamps the total and
 * reports it. Records live in a shared LruCache of ten entries: past ten open traces, the least
 * recently used record is dropped and later calls for it do nothing. Every elapsed time is
 * measured from the record's creation.
 */
package app.util;

import android.text.TextUtils;
import android.util.LruCache;

import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.util.OcrTestInterceptor;
import com.milavan.station.ocr.util.UTHelper;

public class OcrCostTracker {
   public static final String TAG = "CostTimeHelper";
   public static final String OCR_TYPE_UNKNOWN = "ocr_unknown";
   public static final String OCR_TYPE_MILAVAN = "ocr_milavan";
   public static final String OCR_TYPE_MILAVAN_VIRTUAL_PHONE = "ocr_milavan_virtual_phone";
   public static final String OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE = "ocr_milavan_desensitization_phone";
   public static final String OCR_TYPE_MILAVAN_PICTURE_BLUR = "ocr_milavan_blur";
   public static final String OCR_TYPE_MILAVAN_FAILED = "ocr_milavan_failed";
   public static final String OCR_TYPE_MILAVAN_QUALITY_FAILED = "ocr_milavan_quality_failed";
   public static final String OCR_TYPE_MAYI = "ocr_mayi";
   public static final String OCR_TYPE_CLOUD = "ocr_cloud";
   public static final String OCR_TYPE_CLOUD_EAS = "ocr_cloud_aes";
   private static LruCache<String, OcrCostTracker.CostTimeRecord> recordCache = new LruCache<>(10);

   /**
    * Drops every open trace without reporting any of them.
    */
   public static void clearCache() {
      recordCache.evictAll();
   }

   /**
    * The first argument is ignored. Any code not listed maps to "ocr_milavan".
    */
   public static String ocrTypeFor(int not_used, int code) {
      // Example: -211 and -204 share the quality-failed type, and -210, -209 and -206 share the
      // virtual phone type.
      switch (code) {
         case -211:
         case -204:
            return "ocr_milavan_quality_failed";
         case -210:
         case -209:
         case -206:
            return "ocr_milavan_virtual_phone";
         case -207:
            return "ocr_milavan_blur";
         case -205:
            return "ocr_milavan_desensitization_phone";
         default:
            return "ocr_milavan";
      }
   }

   public static void startTrace(String traceId) {
      // Reusing an id replaces the old record and loses its timings, and a null id makes LruCache
      // throw, unlike the other methods, which ignore null.
      OcrCostTracker.CostTimeRecord record = new OcrCostTracker.CostTimeRecord(traceId);
      recordCache.put(traceId, record);
   }

   public static void recordStep(String traceId, String mailNo, String method, long rt) {
      // Null ids and unknown or evicted traces are ignored.
      if (traceId != null) {
         OcrCostTracker.CostTimeRecord record = recordCache.get(traceId);
         if (record != null) {
            // Each step appends its method and rt, while ocrCost and ocrRt keep only the latest
            // step's values.
            record.markOcrDone().setMailNo(mailNo).appendMethod(method).appendRt(rt);
         }

      }
   }

   public static void recordQuery(String mailNo, String traceId) {
      if (traceId != null) {
         OcrCostTracker.CostTimeRecord record = recordCache.get(traceId);
         if (record != null) {
            // Query time is kept apart from OCR time, but both count from the same start.
            record.markQueryDone().setMailNo(mailNo);
         }

      }
   }

   public static void finishTrace(String traceId) {
      if (traceId != null) {
         // Removing before reporting means a second finishTrace for the same id finds nothing, so
         // a trace is reported at most once.
         OcrCostTracker.CostTimeRecord record = recordCache.remove(traceId);
         if (record != null) {
            record.markTotal().commit();
         }

      }
   }

   /**
    * Mutable timing record for one trace; its setters return this for chaining.
    */
   private static class CostTimeRecord {
      private final String traceId;
      private final long startTime;
      private String mailNo;
      private long queryCost;
      /**
       * Placeholder that the first appendMethod replaces instead of joining to.
       */
      private String ocrMethod = "ocr_unknown";
      private long ocrCost;
      private long ocrRt;
      /**
       * Empty until the first appendRt, then holds the rt values joined with +.
       */
      private String ocrRtMulti = "";
      private long totalTime;

      public CostTimeRecord(String traceId) {
         this.traceId = traceId;
         this.startTime = System.currentTimeMillis();
      }

      public OcrCostTracker.CostTimeRecord markOcrDone() {
         this.ocrCost = System.currentTimeMillis() - this.startTime;
         return this;
      }

      public OcrCostTracker.CostTimeRecord markQueryDone() {
         this.queryCost = System.currentTimeMillis() - this.startTime;
         return this;
      }

      public void commit() {
         // Reports every field under the OCRCostTime event, including fields never set, which stay
         // null or zero.
         UTHelper.commit("OCRCostTime", new Object[]{"mailNo", this.mailNo, "traceId", this.traceId, "queryPackageCostTime", this.queryCost, "ocrMethod", this.ocrMethod, "ocrCostTime", this.ocrCost, "ocrRt", this.ocrRt, "ocrRtMulti", this.ocrRtMulti, "platform", Platform.PDA.getName(), "totalTime", this.totalTime});
         TLogWrapper.logi("OCR_MODULE", "CostTimeHelper", this.toString());
         OcrTestInterceptor.toast(this.ocrMethod);
      }

      public OcrCostTracker.CostTimeRecord setMailNo(String mailNo) {
         this.mailNo = mailNo;
         return this;
      }

      public OcrCostTracker.CostTimeRecord appendMethod(String method) {
         // Example: a first call with ocr_mayi gives ocr_mayi, and a second call with ocr_cloud
         // gives ocr_mayi+ocr_cloud.
         if (!TextUtils.isEmpty(this.ocrMethod) && !TextUtils.equals("ocr_unknown", this.ocrMethod)) {
            this.ocrMethod = this.ocrMethod + "+" + method;
         } else {
            this.ocrMethod = method;
         }

         return this;
      }

      public OcrCostTracker.CostTimeRecord appendRt(long rt) {
         this.ocrRt = rt;
         // Example: rt 120 then rt 80 gives ocrRtMulti 120+80 and ocrRt 80.
         if (TextUtils.isEmpty(this.ocrRtMulti)) {
            this.ocrRtMulti = String.valueOf(rt);
         } else {
            this.ocrRtMulti = this.ocrRtMulti + "+" + String.valueOf(rt);
         }

         return this;
      }

      public OcrCostTracker.CostTimeRecord markTotal() {
         this.totalTime = System.currentTimeMillis() - this.startTime;
         return this;
      }

      @Override
      public String toString() {
         return "CostTime{traceId='"
            + this.traceId
            + '\''
            + ", start="
            + this.startTime
            + ", mailNo='"
            + this.mailNo
            + '\''
            + ", queryPackageCostTime="
            + this.queryCost
            + ", ocrMethod='"
            + this.ocrMethod
            + '\''
            + ", ocrCostTime="
            + this.ocrCost
            + ", ocrRt="
            + this.ocrRt
            + ", ocrRtMulti='"
            + this.ocrRtMulti
            + '\''
            + ", totalTime="
            + this.totalTime
            + '}';
      }
   }
}
