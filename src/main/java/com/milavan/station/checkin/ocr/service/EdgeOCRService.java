/*
 * Runs OCR on a JPEG frame through the callback call a.a().a(...) and feeds the returned receivers
 * into local mobile extraction and word calibration. doOCRInBackground queues doOCR and then an
 * image upload on a high-priority global queue. doOCR checks that the bytes decode, then starts
 * the request. Its listener parses timing values and a PackageInfo from the response. With
 * receivers present, the source words are collected, word positions are kept, mobiles are
 * extracted and calibration runs with source 3. Every other outcome, including onError, posts a
 * new b on the default EventBus and logs the reason.
 */
package com.milavan.station.checkin.ocr.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.ocr.util.OCRImageAndWordPositionKeeper;
import com.milavan.station.checkin.ocr.util.OCRImageUploader;
import com.milavan.station.checkin.ocr.util.OCRTraceIdHelper;
import com.milavan.station.common_business.constants.MobileInputType;
import com.milavan.station.common_business.edgebox.a;
import com.milavan.station.common_business.edgebox.b;
import com.milavan.station.common_business.edgebox.e;
import com.milavan.station.common_business.edgebox.f;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.engine.AntImageOCREngine;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.util.UTHelper;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EdgeOCRService {
    public static void doOCRInBackground(final Context context, final String imageType,
                                         final String traceId,
                                         final byte[] jpeg) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The upload follows doOCR in the same task, even when doOCR returns early because
                // the JPEG failed to decode.
                doOCR(context, imageType, traceId, jpeg);
                OCRImageUploader.uploadInBackground(jpeg, traceId);
                return null;
            }
        });
    }

    public static void doOCR(Context context, String imageType, final String traceId, byte[] jpeg) {
        final String mailNo = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
        // This decode only checks that the bytes are a readable image; the bitmap is dropped, and
        // the listener decodes the same bytes again before keeping word positions.
        Bitmap bm = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bm == null) {
            UTHelper.commit("EdgeOCRServiceDecodeJPEGNull", new Object[]{"traceId", traceId});
            OCRBuried.getInstance().event("EdgeOCRServiceDecodeJPEGNull", mailNo, new Object[]{
                "traceId", traceId
            });
            return;
        }
        // Only exceptions thrown before a.a().a returns are caught here; their message is logged
        // and no b is posted for them.
        try{
            edgeBoxLocalOCRService(jpeg, imageType, mailNo, traceId);
        } catch (Exception e){
            saveInTLogE("localOcr: 本地ocr失败原因：" + e.getMessage());
        }
    }



    private static void edgeBoxLocalOCRService(final byte[] imageByte, String imageType, final String mailNO, final String traceId) {
        Log.i("localOcr", "开始小盒ocr了");
        saveInTLogE("localOcr: 开始小盒ocr了" + ",mailNO:" + mailNO);
        a.a().a(imageByte, mailNO, new a.a<e>() {
            @Override
            public void onSuccess(e response) {
                Log.d("DEBUG_OCR", "edgeBoxLocalOCRService onSuccess");
                if (response != null) {
                    if (response.c()) {

                        // Reached only when response.c() is true; header timings come from b() and
                        // the rest from the data object inside a().
                        JSONObject headerJson = response.b();
                        JSONObject dataJson = response.a().getJSONObject("data");
                        // fastjson's getLongValue yields 0 for a missing key, so an absent
                        // timestamp skews the logged differences instead of throwing.
                        long managerRxTime = headerJson.getLongValue("managerRxTime");
                        long managerTxTime = headerJson.getLongValue("managerTxTime");
                        long requestTime = dataJson.getLongValue("requestTime");
                        long requestEndTime = dataJson.getLongValue("requestEndTime");
                        long ocrTime = dataJson.getLongValue("ocrTime");
                        String result = dataJson.getString("result");
                        // A null packageInfo, or one without receivers, takes the else branch
                        // below, which posts b.
                        PackageInfo packageInfo = JSON.parseObject(result, PackageInfo.class);
                        TLogWrapper.loge("EdgeOCRService", "", "localOcr: packageInfo: " + packageInfo);
                        long bbxTime = f.a();
                        // allCost is f.a() minus requestTime, for example 1850 − 1000 = 850.
                        long allCost = bbxTime - requestTime;
                        // The five legs logged here add up to allCost. With requestTime 1000,
                        // managerRxTime 1100, requestEndTime 1200, ocrTime 1600, managerTxTime
                        // 1700 and f.a() 1850, the legs are 100, 100, 400, 100 and 150, which sum
                        // to 850.
                        saveInTLogE("localOcr: ocr识别耗时: " + (ocrTime - requestEndTime));
                        saveInTLogE("localOcr: OCR总耗时: " + allCost);
                        saveInTLogE("localOcr: 掌柜APP-管理APP: " + (managerRxTime - requestTime));
                        saveInTLogE("localOcr: 管理APP-业务APP: " + (requestEndTime - managerRxTime));
                        saveInTLogE("localOcr: 业务APP-管理APP: " + (managerTxTime - ocrTime));
                        saveInTLogE("localOcr: 管理APP-掌柜APP: " + (bbxTime - managerTxTime));


                        if (packageInfo != null && packageInfo.getReceivers() != null) {
                            List<OCRReceiver> ocrReceivers = packageInfo.getReceivers();
                            AntImageOCREngine.Result localOCRResult = packageInfo.getLocalOCRResult();
                            List<String> localWords = new ArrayList<>();
                            if (ocrReceivers != null) {
                                for (OCRReceiver ocrReceiver : ocrReceivers) {
                                    // Null receivers and empty source words are skipped, so
                                    // localWords can be empty even when the receiver list is not,
                                    // and it is still passed on.
                                    if (ocrReceiver != null && !TextUtils.isEmpty(ocrReceiver.getSourceWord())) {
                                        localWords.add(ocrReceiver.getSourceWord());
                                    }
                                }

                                Bitmap bm = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);


                                // Word positions are kept before mobiles are extracted and the
                                // words calibrated, and the same localWords list goes to both of
                                // the later calls.
                                OCRImageAndWordPositionKeeper.parseLocalOCRResult(mailNO, imageByte, bm, localOCRResult);
                                LocalOCRService.extractMobiles(traceId, mailNO, localWords, MobileInputType.LOCAL_OCR_EDGE.getCode(), false);
                                // 3: words from the edge box
                                LocalOCRService.calibrateWords(traceId, mailNO, localWords, 3);
                                // Both trackers get the same allCost; UTHelper receives mailNO
                                // inside its array, while OCRBuried takes it as its own argument.
                                UTHelper.commit("LocalEdgeOCR", new Object[]{
                                    "traceId", traceId,
                                    "mailNO", mailNO,
                                    "words", localWords,
                                    "costTime", allCost
                                });
                                OCRBuried.getInstance().event("LocalEdgeOCR", mailNO, new Object[]{
                                    "traceId", traceId,
                                    "words", localWords,
                                    "costTime", allCost
                                });
                            }

                        } else {
                            // This branch, the false c() branch, the null response branch and
                            // onError each post a fresh b; only the receivers path posts none.
                            final b edgeRotateEvent = new b();
                            EventBus.getDefault().post(edgeRotateEvent);
                            saveInTLogE("localOcr: 小盒ocr结束，耗时" + allCost + ",手机号无 " );
                        }
                    } else {
                        final b edgeRotateEvent = new b();
                        EventBus.getDefault().post(edgeRotateEvent);
                        saveInTLogE("localOcr: 小盒ocr结束，quantumResponse result is false");
                    }
                } else {
                    final b edgeRotateEvent = new b();
                    EventBus.getDefault().post(edgeRotateEvent);
                    saveInTLogE("localOcr: 小盒ocr结束，quantumResponse is null");
                }
            }

            public void onError(String error, String errorMsg) {
                Log.d("DEBUG_OCR", "edgeBoxLocalOCRService onError");
                final b edgeRotateEvent = new b();
                EventBus.getDefault().post(edgeRotateEvent);
                // The error code and message are only logged; nothing here retries the request.
                saveInTLogE("localOcr: errorCode: " + error + ", errorMsg: " + errorMsg);
            }
        });
    }

    private static void saveInTLogE(String content) {
        TLogWrapper.loge("EdgeOCRService", "", content);
    }
}
