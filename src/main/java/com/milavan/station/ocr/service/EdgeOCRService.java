/*
 * Runs OCR on an edge box through QuantumOCRClient, keyed by the mail number extracted from the
 * trace id. JPEG bytes that BitmapFactory cannot decode are dropped. On success the callback
 * parses the "result" string inside the body's "data" object into PackageInfo and logs per-hop
 * timings. It then collects the receivers' non-empty source words, records image and word
 * positions, and passes the words to LocalOCRService for mobile extraction and calibration. The
 * error callback, a null or unsuccessful response, and a result without a receiver list each post
 * OCREmptyResultEvent on EventBus.
 */
package com.milavan.station.ocr.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.edgebox.time.EdgeBoxClock;
import com.milavan.station.logging.StationLogger;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.engine.AntImageOCREngine;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.util.OCRImageAndWordPositionKeeper;
import com.milavan.station.ocr.util.OCRImageUploader;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.quantum.OCREmptyResultEvent;
import com.milavan.station.quantum.QuantumOCRClient;
import com.milavan.station.quantum.QuantumResponse;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EdgeOCRService {

    /**
     * jpeg must be non-null, since its length is read before any check.
     */
    public static void doOCR(final Context context, final String base64, final String traceId, final byte[] jpeg) {
        String mailNo = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);


        // Decoding only checks that the bytes form an image; the bitmap is discarded and decoded
        // again in the success callback.
        if (BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length) == null) {
            UTHelper.commit("EdgeOCRServiceDecodeJPEGNull", "traceId", traceId);
            OCRBuried.getInstance().event("EdgeOCRServiceDecodeJPEGNull", mailNo, "traceId", traceId);
            return;
        }

        // Exceptions thrown while starting recognition are logged with their message (the log text
        // reads "local OCR failure reason") and not rethrown.
        try {
            edgeBoxLocalOCRService(jpeg, base64, mailNo, traceId);
        } catch (Exception e) {
            StationLogger.log("localOcr: 本地ocr失败原因：" + e.getMessage());
        }


    }

    /**
     * The upload runs after doOCR returns, including when doOCR dropped the image as undecodable.
     */
    public static void doOCRInBackground(final Context context, final String base64, final String traceId, final byte[] jpeg) {
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                doOCR(context, base64, traceId, jpeg);
                OCRImageUploader.uploadInBackground(jpeg, traceId);
                return null;
            }
        });
    }




    private static void edgeBoxLocalOCRService(final byte[] jpeg, final String base64, final String mailNo, final String traceId) {
        StationLogger.log("localOcr: 开始小盒ocr了,mailNO:"+mailNo);
        // The callback may run after doOCR has returned, and every value it uses is captured as
        // final.
        QuantumOCRClient.getInstance().recognize(jpeg, mailNo, new QuantumOCRClient.ResponseCallback<QuantumResponse>() {

            @Override
            public void onError(String errorCode, String errorMsg) {
                EventBus.getDefault().post(new OCREmptyResultEvent());
                StationLogger.log("localOcr: errorCode: " + errorCode+ ", errorMsg: " + errorMsg);

            }

            @Override
            public void onSuccess(QuantumResponse quantumResponse) {

                if (quantumResponse != null) {
                    if (quantumResponse.isSuccess()) {
                        JSONObject result = quantumResponse.getBody().getJSONObject("data");
                        JSONObject headerObj = quantumResponse.getHeader();
                        // The two manager timestamps come from the response header, while the
                        // three request and OCR timestamps come from the "data" object.
                        long managerRxTime = headerObj.getLongValue("managerRxTime");
                        long managerTxTime = headerObj.getLongValue("managerTxTime");
                        long requestStartTime = result.getLongValue("requestTime");
                        long requestEndTime = result.getLongValue("requestEndTime");
                        long ocrEndTime = result.getLongValue("ocrTime");
                        String data = result.getString("result");
                        PackageInfo packageInfo = JSON.parseObject(data, PackageInfo.class);
                        StationLogger.log("localOcr: packageInfo: "+packageInfo);
                        long localOcrEndTime = EdgeBoxClock.now();
                        // Total cost is EdgeBoxClock's current time minus the request start time.
                        long costTime = localOcrEndTime - requestStartTime;
                        // The log lines split the round trip. Take requestTime 1000, managerRx
                        // 1020, requestEnd 1030, ocrTime 1200, managerTx 1210 and now 1250. The
                        // hops are 20, 10, 10 and 40, recognition is 170, and together they make
                        // the total of 250.
                        StationLogger.log("localOcr: ocr识别耗时: " + (ocrEndTime - requestEndTime));
                        StationLogger.log("localOcr: OCR总耗时: " + costTime);
                        StationLogger.log("localOcr: 掌柜APP-管理APP: " + (managerRxTime - requestStartTime));
                        StationLogger.log("localOcr: 管理APP-业务APP: " + (requestEndTime - managerRxTime));
                        StationLogger.log("localOcr: 业务APP-管理APP: " + (managerTxTime - ocrEndTime));
                        StationLogger.log("localOcr: 管理APP-掌柜APP: " + (localOcrEndTime - managerTxTime));
                        // A non-null but empty receiver list still enters this branch and passes
                        // an empty word list on, without posting OCREmptyResultEvent.
                        if (packageInfo != null && packageInfo.getReceivers() != null) {
                            List<OCRReceiver> receivers = packageInfo.getReceivers();
                            AntImageOCREngine.Result localOCRResult = packageInfo.getLocalOCRResult();

                            List<String> words = new ArrayList<>();
                            if (receivers != null) {
                                for (OCRReceiver receiver : receivers) {
                                    // Null receivers and receivers whose source word is empty are
                                    // skipped, so words holds only usable text.
                                    boolean receiverNotNull = (receiver !=null);
                                    boolean receiverSourceWordNotNull = receiverNotNull && (!TextUtils.isEmpty(receiver.getSourceWord()));
                                    if(receiverNotNull & receiverSourceWordNotNull){
                                        words.add(receiver.getSourceWord());
                                    }
                                }
                                // The bitmap is decoded again because the position keeper takes
                                // both the raw bytes and a Bitmap.
                                Bitmap bitmap1 = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                                OCRImageAndWordPositionKeeper.parseLocalOCRResult(mailNo, jpeg, bitmap1, localOCRResult);
                                // Phones are extracted from the words with the LOCAL_OCR_EDGE
                                // input type before the same words are sent to calibration.
                                LocalOCRService.extractMobiles(traceId, mailNo, words, MobileInputType.LOCAL_OCR_EDGE.getCode(), false);
                                // words source 3: edge box OCR
                                LocalOCRService.calibrateWords(traceId, mailNo, words, 3);
                                // The word list and total cost are recorded in both UT and
                                // buried-point events.
                                UTHelper.commit("LocalEdgeOCR", "traceId", traceId, "mailNO", mailNo, "words", words, "costTime", costTime);
                                OCRBuried.getInstance().event("LocalEdgeOCR", mailNo, "traceId", traceId, "words", words, "costTime", costTime);
                            }

                        } else {
                            //空结果：EdgeOCR
                            EventBus.getDefault().post(new OCREmptyResultEvent());
                            StationLogger.log("localOcr: 小盒ocr结束，耗时" + costTime + ",手机号无 ");
                        }
                    } else {
                        EventBus.getDefault().post(new OCREmptyResultEvent());
                        StationLogger.log("localOcr: 小盒ocr结束，quantumResponse result is false" );
                    }
                } else {
                    EventBus.getDefault().post(new OCREmptyResultEvent());
                    StationLogger.log("localOcr: 小盒ocr结束，quantumResponse is null" );
                }
            }
        });
    }
}
