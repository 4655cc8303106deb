/*
 * Implements ILocalOcrService for the phone platform by handing each call to the static helpers:
 * positions go to OCRImageAndWordPositionKeeper, the cloud decision to LocalOCRService.ocrResult,
 * receiver extraction to MobileUtil, phone filtering and EAS requests to WayBillEASGrayHelper.
 * calibrateRequestCall builds the same word payload as LocalOCRService and turns
 * CloudCalibrationService's success or failure into a CloudResponse for the caller. init does
 * nothing, and the merge and keep methods return their first list as given.
 */
package com.milavan.station.checkin.ocr.service;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.model.OcrResultForStatistics;
import com.milavan.station.checkin.ocr.util.MobileUtil;
import com.milavan.station.checkin.ocr.util.OCRImageAndWordPositionKeeper;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.service.CloudCalibrateService;
import com.milavan.station.ocr.service.ILocalOcrService;
import com.milavan.station.ocr.util.UTHelper;
import com.dalsania.cnocr.algorithm.CnOcrEngine;
import com.dalsania.cnocr.model.AlgoResult;
import com.dalsania.cnocr.model.OCRResult;

import java.util.List;

public class LocalOcrServiceImpl implements ILocalOcrService {
  @Override
  public void init(Context context) {

  }

  @Override
  public void parseLocalOCRResult(String mailNO, byte[] jpeg, OCRResult ocrResult) {
    OCRImageAndWordPositionKeeper.parseLocalOCRResult(mailNO, jpeg, ocrResult);
  }

  /**
   * Returns a new empty Rect when the receivers yield no words, so callers never get null.
   */
  @Override
  public Rect unionWordRect(List<OCRReceiver> receivers) {
    List<String> words = OCRImageAndWordPositionKeeper.retrieveWordFromReceiver(receivers);
    if (words != null && words.size() > 0) {
      return OCRImageAndWordPositionKeeper.unionWordRect(words);
    }
    return new Rect();
  }

  @Override
  public boolean ocrResult(OCRResult ocrResult) {
    // Uses the engine's own mobiles list and, through LocalOCRService, also updates its shared
    // cloudOcrType.
    return LocalOCRService.ocrResult(ocrResult, ocrResult.mobiles);
  }

  /**
   * When ocrResult or its results list is null no request is made and callable is never invoked.
   * Otherwise recognised names are comma-joined and the mobiles sent as
   * {"ret":[{"word":w},...],"mailNo":...}; a null mobiles list gives an empty ret array rather
   * than a null payload. packageInfo must be non-null, since mail number, barcode and carrier
   * fields come from it.
   */
  @Override
  public void calibrateRequestCall(final boolean onlyForBarcode,
                                   final String traceId,
                                   final PackageInfo packageInfo,
                                   final String barcode,
                                   final String imageBase64,
                                   final byte[] imageByteArray,
                                   final OCRResult ocrResult,
                                   final CloudCalibrateService.Callback<CloudCalibrateService.CloudResponse> callable) {
    StringBuilder recNames = new StringBuilder();
    if (ocrResult != null && ocrResult.results != null) {
      int len = ocrResult.results.size();
      for (int i = 0; i < len; i++) {
        AlgoResult algoResult = ocrResult.results.get(i);
        if (!TextUtils.isEmpty(algoResult.recName)) {
          if (recNames.length() > 0) {
            recNames.append(",");
          }
          recNames.append(algoResult.recName);
        }
      }
      JSONObject jsonObject = new JSONObject();
      JSONArray jsonArray = new JSONArray();
      List<String> mobiles = ocrResult.mobiles;
      if (mobiles != null) {
        for (String w : mobiles) {
          JSONObject obj = new JSONObject();
          obj.put("word", w);
          jsonArray.add(obj);
        }
      }
      jsonObject.put("ret", jsonArray);
      jsonObject.put("mailNo", packageInfo.getMailNo());
      String message = jsonObject.toJSONString();
      CloudCalibrationService.calibrate(
        traceId, packageInfo.getMailNo(), packageInfo.getLightBarCode(),
        message, packageInfo.getCompanyCode(), packageInfo.getCompanyId(),
        "supportEncryptCheckin,supportFoldShow,supportNewVirtual,supportWaybillEncryptInfo,checkInModeBroad", recNames.toString(),
        new CloudCalibrationService.OnCalibrateCallback() {
          @Override
          public void onCalibrateSuccess(WaybillDecisionDTO waybillDecisionDTO, final String mailNo, final long cloudCostTime, final Exception exception) {
            if (callable != null) {
              CloudCalibrationService.CalibrateResult calibrateResult = CloudCalibrationService
                .generateCalibrateResult(packageInfo.getMailNo(), waybillDecisionDTO);
              callable.callback(new CloudCalibrateService.CloudResponse(true, "",
                mailNo, cloudCostTime, calibrateResult.extFeature, calibrateResult.receivers, imageBase64,
                imageByteArray, calibrateResult.canSubSendMsg, calibrateResult.supportEncryptCheckin,
                calibrateResult.supportFoldShow, calibrateResult.freshItem, calibrateResult.transferInfo));
            }
          }

          @Override
          public void onCalibrateFailed(String mailNo, String errorMsg) {
            if (callable != null) {
              // Failures report cost -1, no receivers or features, and false for every support
              // flag, while still returning the caller's image data.
              callable.callback(new CloudCalibrateService.CloudResponse(false, errorMsg,
                mailNo, -1, null, null, imageBase64, imageByteArray, false, false, false,
                null, null));
            }
          }
        });
    }
  }

  @Override
  public void traceEvent(String traceId,
                         String mailNo, boolean isQOcr, OCRResult ocrResult, boolean cloudOcr) {
    // Nothing is committed for a null result. The result string is normalised through
    // OcrResultForStatistics as in LocalOCRService, but tagged with the PHONE platform and the
    // isQOcr flag.
    if (ocrResult != null) {
      String ocrResultStr = ocrResult.ocrResult;
      try {
        OcrResultForStatistics ocrResultForStatistics = JSON.parseObject(ocrResultStr, OcrResultForStatistics.class);
        String jsonString = JSON.toJSONString(ocrResultForStatistics);
        ocrResultStr = jsonString;
      } catch (Exception e) {
        e.printStackTrace();
      }
      // 是否是Q_OCR类型
      UTHelper.commit("LocalOCRMilaVan", "traceId", traceId, "mailNO", mailNo,
        "words", ocrResult.mobiles, "result", ocrResultStr,
        "ocrVersion", CnOcrEngine.getInstance().getVersion(),
        "costTime", ocrResult.costTime, "cloudOcr", cloudOcr,
        "platform", Platform.PHONE.getName(), "isQOcr", isQOcr);
    }
  }

  @Override
  public List<OCRReceiver> mergeReceivers(List<OCRReceiver> receivers, List<OCRReceiver> ooxxReceivers) {
    // Returns receivers as given; the second list does not affect the result.
    return receivers;
  }

  @Override
  public List<OCRReceiver> extractReceivers(List<String> words) {
    return MobileUtil.extractReceivers(words, MobileInputType.LOCAL_OCR_EXTRACT.getCode());
  }

  @Override
  public boolean filter(String word) {
    return WayBillEASGrayHelper.phoneFilter(word);
  }

  @Override
  public List<OCRReceiver> keepVeryConfidentReceiverOnlyIfExist(List<OCRReceiver> finalReceivers) {
    return finalReceivers;
  }

  @Override
  public void easRequestCall(String traceId, String packageCode, String from,
                             String imgBase64, byte[] easImg,
                             CloudCalibrateService.Callback<OcrResult> callback) {
    // Forwards to WayBillEASGrayHelper with a fixed first argument of 2 and an empty string before
    // the callback.
    WayBillEASGrayHelper.easRequest(2, traceId, packageCode, from, imgBase64, easImg, "", callback);
  }
}
