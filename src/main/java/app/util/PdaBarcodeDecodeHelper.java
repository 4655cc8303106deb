/*
 * Cross-checks a scan-gun barcode string against a barcode-engine decode of a JPEG, then tells a
 * DecodeCallback on the main thread whether one waybill number can be trusted, several need a
 * choice, or none was found. decodeAsync queues a task on a one-thread executor, and the task
 * waits for an image if none was passed. decodeImage runs the engine, buildDecodeResults merges
 * the engine texts and the scan into CN and PDA items, and dispatchResult posts the outcome
 * through mainHandler. Only executor tasks touch lastImageTime, which times the image wait. Both
 * constructors set the engine from getInstance() to 1D codes and initialize it with this
 * instance's executor.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.util.UTHelper;
import com.dalsania.cnbarcode.algorithm.CNBarcodeEngine;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PdaBarcodeDecodeHelper {
  /**
   * The pool has no core thread, at most one thread and an unbounded queue, so tasks run one at a
   * time in submission order. With a zero keep-alive, the thread ends when the queue empties and a
   * new one is created for the next task.
   */
  private final ExecutorService decodeExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), PdaBarcodeDecodeHelper::createDecodeThread);
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Each decode task sets it to its own submission time on the decode thread, which then reads
   * and resets it.
   */
  private volatile long lastImageTime;
  /**
   * When true, only the UTHelper event in buildDecodeResults is skipped; the log lines are still
   * written.
   */
  private boolean silentMode = false;

  public PdaBarcodeDecodeHelper() {
    CNBarcodeEngine.getInstance().setCodeType(QRNativeEngineApi.WorkMode.ONED.getIndex());
    CNBarcodeEngine.getInstance().init(StationAndDeviceInfoUtils.getInstance().getApplication(), PdaBarcodeDecodeHelper::logEngineInit, decodeExecutor);
    silentMode = false;
  }

  public PdaBarcodeDecodeHelper(boolean silentMode) {
    CNBarcodeEngine.getInstance().setCodeType(QRNativeEngineApi.WorkMode.ONED.getIndex());
    CNBarcodeEngine.getInstance().init(StationAndDeviceInfoUtils.getInstance().getApplication(), PdaBarcodeDecodeHelper::logEngineInitAlt, decodeExecutor);
    this.silentMode = silentMode;
  }

  /**
   * Accepts only text that WaybillRules calls a waybill and does not blacklist; each call logs
   * both flags.
   */
  private boolean isWaybillNumber(String pdaResult) {
    boolean isMailNo = WaybillRules.isWaybillNo(pdaResult);
    boolean isStockNo = WaybillRules.isBlacklistedWaybill(pdaResult);
    TLogWrapper.logd("StationCheckIn", "handlePdaResult", 
        pdaResult + "，是否单号:" + isMailNo + "，是否商品码:" + isStockNo);
    return isMailNo && !isStockNo;
  }

  /**
   * Builds candidates in engine order, with any PDA item last. A non-empty engine text becomes a
   * CN item when it passes isWaybillNumber, unless it is already a CN item or it starts with a
   * non-empty sSkipSuffix prefix while differing from the scan. Example: scan A1, engine texts
   * [A1, B2, A1], all waybills, gives CN A1 and CN B2 with no PDA item. cnResult logs "A1,B2,A1"
   * because texts are appended before the filters, and dispatch then reports A1 as certain.
   */
  private List<BarcodeItemModel> buildDecodeResults(String pdaResult, CNAlgorithmResult result, DecodeStats decodeStats) {
    boolean pdaResponsePda = false;
    StringBuilder cnResult = new StringBuilder();
    List<BarcodeItemModel> results = new ArrayList<>();
    
    // 变量提升：将随时可能被重新赋值或循环内使用但需要在外面读取的变量提前定义
    int isJDAppend = -1;
    boolean sensitiveSkip = false;

    if (result != null && result.results != null && !result.results.isEmpty()) {
      List<AlgoResult> algoResults = result.results;
      Set<String> handledCNResults = new HashSet<>();
      for (int i = 0, size = algoResults.size(); i < size; i++) {
        AlgoResult algoResult = algoResults.get(i);
        if (algoResult == null) {
          continue;
        }
        if (TextUtils.isEmpty(algoResult.text)) {
          continue;
        }
        cnResult.append(algoResult.text);
        if (size > 1 && i != size - 1) {
          cnResult.append(",");
        }
        String cnAlgorithmText = algoResult.text;
        if (handledCNResults.contains(cnAlgorithmText)) {
          continue;
        }
        if (RuntimeGlobals.sSkipSuffix != null && RuntimeGlobals.sSkipSuffix.size() > 0) {
          boolean skipped = false;
          for (String skip : RuntimeGlobals.sSkipSuffix) {
            if (!TextUtils.isEmpty(skip) && algoResult.text.startsWith(skip)) {
              if (!pdaResult.equals(cnAlgorithmText)) {
                sensitiveSkip = true;
                skipped = true;
              }
              break;
            }
          }
          if (skipped) {
            continue;
          }
        }
        if (isWaybillNumber(cnAlgorithmText)) {
          BarcodeItemModel barcodeItemModel = new BarcodeItemModel();
          barcodeItemModel.setBarcode(cnAlgorithmText);
          barcodeItemModel.setType("CN");
          results.add(barcodeItemModel);
          handledCNResults.add(cnAlgorithmText);
        }
        // Any kept engine text equal to the scan, waybill or not, suppresses the PDA item below.
        if (TextUtils.equals(cnAlgorithmText, pdaResult)) {
          pdaResponsePda = true;
        }
      }

      // For scans starting with JD, an item whose barcode is a prefix of the scan takes the full
      // scan (flag 1) until an exact match ends the loop (flag 2). Example: scan JD123-1 turns
      // item JD123 into JD123-1. pdaResponsePda stays false, so a PDA item JD123-1 is also added
      // if the scan is a waybill, and notifyUncertainResult then returns the CN item as certain.
      if (RuntimeGlobals.sJDAppend && pdaResult.startsWith("JD")) {
        isJDAppend = 0;
        for (int i = 0; i < results.size(); i++) {
          BarcodeItemModel barcodeItemModel = results.get(i);
          if (pdaResult.equals(barcodeItemModel.getBarcode())) {
            isJDAppend = 2;
            break;
          }
          if (pdaResult.startsWith(barcodeItemModel.getBarcode())) {
            isJDAppend = 1;
            barcodeItemModel.setBarcode(pdaResult);
          }
        }
      }
    }
    if (isWaybillNumber(pdaResult) && !pdaResponsePda) {
      BarcodeItemModel pdaScanModel = new BarcodeItemModel();
      pdaScanModel.setBarcode(pdaResult);
      pdaScanModel.setType("PDA");
      results.add(pdaScanModel);
    }
    // decodeImage, the only builder of DecodeStats, passes false for cnDecodeErrorFlag. jdFlag and
    // cnSkipSuffix appear only when set.
    Map<String, Object> arg = new HashMap<>();
    arg.put("pdaResult", pdaResult);
    arg.put("hostTime", decodeStats.hostTime);
    arg.put("dataWaitTime", decodeStats.dataWaitTime);
    arg.put("dataIsEmptyFlag", decodeStats.dataIsEmptyFlag);
    arg.put("cnDecodeErrorFlag", decodeStats.cnDecodeErrorFlag);
    arg.put("cnResult", cnResult.toString());
    arg.put("isSamePdaResult", pdaResponsePda);
    if (RuntimeGlobals.sJDAppend) {
      arg.put("jdFlag", isJDAppend);
    }
    if (sensitiveSkip) {
      arg.put("cnSkipSuffix", true);
    }
    String message = "把枪结果:" + pdaResult
            + " 云码算法结果："
            + cnResult
            + " 总耗时:"
            + decodeStats.hostTime;
    TLogWrapper.loge("StationCheckIn", "PdaBarcodeDecodeHelper", message);
    if (!silentMode) {
      UTHelper.commit("PdaCnDecoderResult", arg);
    }
    return results;
  }

  /**
   * A null or empty list fails, one item is certain, and more go to notifyUncertainResult. This
   * runs on the decode thread and only posts.
   */
  private void dispatchResult(String pdaResult, List<BarcodeItemModel> barcodeItems, final DecodeCallback callback) {
    if (barcodeItems == null || barcodeItems.isEmpty()) {
      // 未识别
      mainHandler.post(() -> notifyDecodeFailed(callback, pdaResult));
      return;
    }
    if (barcodeItems.size() == 1) {
      mainHandler.post(() -> notifyCertainResult(barcodeItems, callback, pdaResult));
    } else {
      mainHandler.post(() -> notifyUncertainResult(barcodeItems, pdaResult, callback));
    }
  }

  /**
   * A non-empty JPEG is used as-is. Otherwise MailNoUtils is polled every 10 ms until bytes arrive
   * or bitmapWaitTime has passed since submission, so time spent queued counts against the limit.
   * With a 300 ms limit and a 100 ms queue delay, polling lasts at most about 200 ms.
   */
  private void decodeWithRetry(byte[] jpegData, String pdaResult, DecodeCallback callback) {
    try {
      byte[] bitmapData = jpegData;
      if (jpegData == null || jpegData.length == 0) {
        // 每次阻塞10ms
        TLogWrapper.loge("StationCheckIn", "PdaBarcodeDecodeHelper", "没有图片，等待" + RuntimeGlobals.bitmapWaitTime + "ms");
        bitmapData = MailNoUtils.getBitmapBytes(pdaResult);
        while ((System.currentTimeMillis() - lastImageTime < RuntimeGlobals.bitmapWaitTime)
                && (bitmapData == null || bitmapData.length == 0)) {
          Thread.sleep(10);
          bitmapData = MailNoUtils.getBitmapBytes(pdaResult);
        }
        TLogWrapper.loge("StationCheckIn", "PdaBarcodeDecodeHelper", "图片来了，开始上班");
        // Restarted even after a timeout, so the wait that decodeImage logs counts from here, not
        // from submission.
        lastImageTime = System.currentTimeMillis();
      }
      decodeImage(pdaResult, bitmapData, callback);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      decodeImage(pdaResult, jpegData, callback);
    }
  }

  private static void notifyDecodeFailed(DecodeCallback callback, String pdaResult) {
    // 把枪识别处理
    TLogWrapper.logd("StationCheckIn", "PdaBarcodeDecodeHelper", "识别失败,无有效单号");
    callback.onDecodeFailed(pdaResult);
  }

  /**
   * dispatchResult calls this only with one item, so next() has an element.
   */
  private static void notifyCertainResult(List<BarcodeItemModel> barcodeItems, DecodeCallback callback, String pdaResult) {
    Iterator<BarcodeItemModel> iterator = barcodeItems.iterator();
    BarcodeItemModel barcodeItem = iterator.next();
    TLogWrapper.logd("StationCheckIn", "PdaBarcodeDecodeHelper", "识别成功,可信任单号:" + (barcodeItem != null ? barcodeItem.getBarcode() : ""));
    callback.onCertainResult(pdaResult, barcodeItem);
  }

  /**
   * The first item not typed PDA whose barcode equals the scan makes the result certain; otherwise
   * the whole list goes out for a choice.
   */
  private static void notifyUncertainResult(List<BarcodeItemModel> barcodeItems, String pdaResult, DecodeCallback callback) {
    BarcodeItemModel consistent = null;
    for (BarcodeItemModel barcodeItem : barcodeItems) {
      if (TextUtils.equals(barcodeItem.getBarcode(), pdaResult) && !barcodeItem.getType().equals("PDA")) {
        consistent = barcodeItem;
        break;
      }
    }
    if (consistent != null) {
      TLogWrapper.logd("StationCheckIn", "PdaBarcodeDecodeHelper", "云码算法多结果,但是其中一条和把枪本身符合,可信任单号:" + pdaResult);
      callback.onCertainResult(pdaResult, consistent);
    } else {
      TLogWrapper.logd("StationCheckIn", "PdaBarcodeDecodeHelper", "识别成功,多选单号:" + pdaResult);
      callback.onUncertainResult(pdaResult, barcodeItems);
    }
  }

  private static Thread createDecodeThread(Runnable r) {
    return new Thread(r, "CN-Barcode-Decode-thread");
  }

  private static void logEngineInit(boolean result) {
    AdapterForTLog.loge("PdaBarcodeDecodeHelper", "CNBarcodeEngine init : " + result);
  }

  private static void logEngineInitAlt(boolean result) {
    AdapterForTLog.loge("PdaBarcodeDecodeHelper", "CNBarcodeEngine init : " + result);
  }

  /**
   * Runs synchronously: decodeImage calls call() directly with non-empty bytes. It returns null
   * both when the engine gives no result and when the result fails valid().
   */
  private static class CnDecodeTask implements Callable<CNAlgorithmResult> {
    private final byte[] imageBytes;
    private String pdaResult;

    public CnDecodeTask(byte[] imageBytes, String pdaResult) {
      this.imageBytes = imageBytes;
      this.pdaResult = pdaResult;
    }

    @Override
    public CNAlgorithmResult call() {
      CNAlgorithmResult algorithmResult;
      if (RuntimeGlobals.sPdaUseBarRectAndMailNo) {
        TLogWrapper.logd("StationCheckIn", "PdaBarcodeDecodeHelper", "CNBarcodeEngine decode with barRect and mailNo");
        algorithmResult = CNBarcodeEngine.getInstance().decodeJpeg(imageBytes, imageBytes.length);
      } else {
        TLogWrapper.logd("StationCheckIn", "PdaBarcodeDecodeHelper", "CNBarcodeEngine decode without barRect and mailNo");
        algorithmResult = CNBarcodeEngine.getInstance().decodeJpeg(imageBytes, imageBytes.length);
      }
      if (algorithmResult == null) {
        TLogWrapper.loge("StationCheckIn", "PdaBarcodeDecodeHelper", "CNBarcodeEngine decode result is null");
        return null;
      }
      if (!algorithmResult.valid()) {
        TLogWrapper.loge("StationCheckIn", "PdaBarcodeDecodeHelper", "CNBarcodeEngine decode invalid code: " + algorithmResult.code + " message: " + algorithmResult.message+" "+
                (algorithmResult.results != null ? algorithmResult.results.size() : "results==nul"));
        return null;
      }
      return algorithmResult;
    }
  }

  /**
   * Returns at once. The timestamp is taken before queuing so the image wait includes time spent
   * behind earlier decodes.
   */
  public void decodeAsync(String pdaResult, byte[] jpegData, @NonNull DecodeCallback callback) {
    final long submitTime = System.currentTimeMillis();
    // The Future is dropped, so outcomes arrive only through the callback.
    decodeExecutor.submit(() -> {
      lastImageTime = submitTime;
      decodeWithRetry(jpegData, pdaResult, callback);
    });
  }

  /**
   * Returns true only if every check passes, in this order: useCnLogistic is false, the device is
   * not a phone, the code is non-empty, cnSwitch and sPdaUseCnAlgorithmSwitchNew are on,
   * isLightBarOrShelf does not reject the code, and isWaybillNumber is true.
   */
  public boolean shouldUseCnAlgorithm(String code, boolean cnSwitch, boolean useCnLogistic) {
    boolean result = false;
    if (useCnLogistic) {
      return false;
    }
    if (StationAndDeviceInfoUtils.getInstance().isPhone()) {
      return false;
    }
    if (!TextUtils.isEmpty(code) && cnSwitch) {
      if (RuntimeGlobals.sPdaUseCnAlgorithmSwitchNew) {
        if (WaybillRules.isLightBarOrShelf(code)) {
          return false;
        }
        if (!isWaybillNumber(code)) {
          return false;
        }
        result = true;
        TLogWrapper.loge("StationCheckIn", "PdaBarcodeDecodeHelper", "开启云码算法识别");
      } else {
        TLogWrapper.loge("StationCheckIn", "PdaBarcodeDecodeHelper", "算法识别开关关闭");
      }
    }
    return result;
  }

  /**
   * Empty bytes skip the engine and set dataIsEmptyFlag, but merging still runs, so a valid scan
   * can come back as a PDA item. hostTime is the engine's costTime, or -1 without a usable result.
   * Any exception becomes a failure callback.
   */
  private void decodeImage(String pdaResult, byte[] bitmapData, @NonNull DecodeCallback callback) {
    long waitTime = System.currentTimeMillis() - lastImageTime;
    TLogWrapper.logd("StationCheckIn", "PdaBarcodeDecodeHelper", "二次识别pdaBarcode:" + pdaResult + " 等待底图耗时:" + waitTime);
    try {
      CNAlgorithmResult algorithmResult = null;
      boolean dataIsEmptyFlag = false;
      if (bitmapData != null && bitmapData.length > 0) {
        algorithmResult = new CnDecodeTask(bitmapData, pdaResult).call();
      } else {
        dataIsEmptyFlag = true;
      }
      long hostTime = algorithmResult != null ? algorithmResult.costTime : -1;
      CNAlgorithmResult finalAlgorithmResult = algorithmResult;
      List<BarcodeItemModel> cnResults = buildDecodeResults(pdaResult, finalAlgorithmResult, new DecodeStats(waitTime, hostTime, dataIsEmptyFlag, false));
      dispatchResult(pdaResult, cnResults, callback);
    } catch (Exception e) {
      dispatchResult(pdaResult, null, callback);
      TLogWrapper.loge("StationCheckIn", "PdaBarcodeDecodeHelper", "CN算法识别异常：Exception: " + e.getMessage());
    }
  }

  /**
   * Carries the wait in ms since lastImageTime and the engine time into the telemetry map.
   */
  private static class DecodeStats {

    public long dataWaitTime;
    public long hostTime;
    public boolean dataIsEmptyFlag;
    public boolean cnDecodeErrorFlag;

    public DecodeStats(long dataWaitTime, long hostTime, boolean dataIsEmptyFlag, boolean cnDecodeErrorFlag) {
      this.dataWaitTime = dataWaitTime;
      this.hostTime = hostTime;
      this.dataIsEmptyFlag = dataIsEmptyFlag;
      this.cnDecodeErrorFlag = cnDecodeErrorFlag;
    }
  }

  /**
   * dispatchResult posts exactly one of these per call, and each receives the raw scan string.
   */
  public interface DecodeCallback {

    @UiThread
    void onCertainResult(String pdaResult, BarcodeItemModel barcodeItemModel);

    @UiThread
    void onUncertainResult(String pdaResult, List<BarcodeItemModel> cnResultList);

    @UiThread
    void onDecodeFailed(String pdaResult);
  }
}
