/*
 * Sends an image string to a cloud OCR HTTP endpoint and turns the JSON reply into receiver and
 * word lists for the rest of the app. setup builds the shared HttpClient with config-driven
 * timeouts, and recognize hands that client to HttpUtils, so setup runs first; uninstall drops the
 * client. recognize lets one request run at a time through the static ocring flag. On a 200 reply
 * it posts an extraction event and starts cloud calibration; on any other status or an exception
 * it posts an empty calibration event instead. Every path ends by clearing the flag and uploading
 * the image bytes.
 */
package com.milavan.station.ocr.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.event.OCRCalibrationResultEvent;
import com.milavan.station.checkin.ocr.event.OCRExtractionResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.service.CloudCalibrationService;
import com.milavan.station.ocr.util.CostTimeHelper;
import com.milavan.station.ocr.util.MobileUtil;
import com.milavan.station.ocr.util.OCRImageUploader;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;
import com.milavan.station.phone.weex.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class AliyunOCRApi {
    /**
     * Shared by every recognize call; null before setup and after uninstall.
     */
    private static HttpClient httpClient;

    /**
     * True while a recognize call is running; calls arriving meanwhile return at once and are
     * dropped, not queued.
     */
    private static boolean ocring;

    public static void setup() {
        // Timeouts are in milliseconds from the OCR config group, defaulting to 10000 ms to
        // connect and 15000 ms to read.
        int conTimeout = OrangeConfigUtil.getConfig("OCR", "conTimeoutAliyun", 10000);
        int socTimeout = OrangeConfigUtil.getConfig("OCR", "socTimeoutAliyun", 15000);

        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, conTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socTimeout);
        httpClient = new DefaultHttpClient(httpParams);

        // Resets the flag so a fresh setup starts idle.
        ocring = false;
    }

    public static void uninstall() {
        httpClient = null;
    }

    /**
     * requestStr goes verbatim into the JSON body as the image value, ocrExcuteBytes are only used
     * for the final upload, and the mail number taken from traceId tags every event and log.
     */
    public static void recognize(String requestStr, byte[] ocrExcuteBytes, String traceId) {
        // A call made while another runs is only logged; no result event is posted for it.
        if (ocring) {
            TLogWrapper.logi("AliyunOCRApi", "recognize", "ocring" + traceId);
            return;
        }

        ocring = true;
        // Read before the try so the catch block can still tag failure events with it.
        String mailNO = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
        try {
            XOneEvent.i("cloud_ocr_aliyun");

            String host = "https://tysbgpu.market.alicloudapi.com";
            String path = "/api/predict/ocr_general";
            String method = "POST";
            String appcode = "YOUR_APPCODE";
            Map<String, String> headers = new HashMap<>();
            //最后在header中的格式(中间是英文空格)为Authorization:APPCODE <appcode>
            headers.put("Authorization", "APPCODE " + appcode);
            headers.put("Content-Type", "application/json; charset=UTF-8");
            Map<String, String> querys = new HashMap<String, String>();

            StringBuilder bodyBuilder = new StringBuilder();
            bodyBuilder.append("{");
            // requestStr is appended without escaping, so it must hold no quote or backslash
            // characters for the body to stay valid JSON.
            bodyBuilder.append("\"image\":").append("\"").append(requestStr).append("\"").append(",");
            // configure is sent as a JSON string holding escaped JSON, with min_size 16 and
            // output_prob true.
            bodyBuilder.append("\"configure\":").append("\"").append("{\\\"min_size\\\":16,\\\"output_prob\\\":true}").append("\"");
            bodyBuilder.append("}");
            String body = bodyBuilder.toString();

            // The measured time covers only the HTTP round trip, not reading or parsing the reply.
            long costTime = System.currentTimeMillis();
            HttpResponse response = HttpUtils.doPostOCR(httpClient, host, path, method, headers, querys, body);
            costTime = System.currentTimeMillis() - costTime;
            CostTimeHelper.ocr(traceId, mailNO, "ocr_cloud", costTime);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                // If the reply does not parse to an object, calibration receives null characters
                // and the event carries an empty receiver list.
                List<String> characters = null;
                List<OCRReceiver> receivers = new ArrayList<>();
                String respoStr = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = JSON.parseObject(respoStr);
                if (jsonObject != null) {
                    // Word extraction and receiver extraction both read this same ret array of
                    // objects.
                    JSONArray ret = jsonObject.getJSONArray("ret");
                    characters = retrieveWords(ret);
                    receivers = MobileUtil.extractReceivers(ret, MobileInputType.REMOTE_OCR_EXTRACT.getCode());
                }
                OCRExtractionResultEvent event = new OCRExtractionResultEvent(mailNO, receivers);
                event.traceId = traceId;
                EventBus.getDefault().post(event);

                CloudCalibrationService.calibrate(traceId, mailNO, respoStr, 1, characters);
                UTHelper.commit("CloudOCR", "traceId", traceId, "mailNO", mailNO, "receivers", receivers, "response", jsonObject, "costTime", String.valueOf(costTime), "api", "aliyun");
                OCRBuried.getInstance().event("CloudOCR", mailNO, "traceId", traceId, "receivers", receivers, "response", jsonObject, "costTime", String.valueOf(costTime), "api", "aliyun");
                XOneEvent.o("cloud_ocr_aliyun", mailNO, "", true, Collections.emptyMap());
            } else {
                // On failure the entity is consumed so the connection is released back to the
                // shared client.
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                // Values are packed as "status|reason" and "costTime|aliyunApi", e.g.
                // "500|Internal Server Error".
                OCRUTHelper.commit("requestOCRApiFail", traceId, String.valueOf(statusCode) + "|" + response.getStatusLine().getReasonPhrase(), String.valueOf(costTime) + "|" + "aliyunApi");
                OCRBuried.getInstance().event("requestOCRApiFail", mailNO, "traceId", traceId, "statusCode", String.valueOf(statusCode), "reasonPhrase", response.getStatusLine().getReasonPhrase(), "costTime",
                        String.valueOf(costTime), "api", "aliyunApi");
                XOneEvent.o("cloud_ocr_aliyun", mailNO, "", false, Collections.emptyMap());
                // Calibration listeners receive an empty result here, just as they receive a real
                // one on success.
                EventBus.getDefault().post(OCRCalibrationResultEvent.emptyCloudCalibrateResultEvent(mailNO));
            }
        } catch (Exception e) {
            // Any exception from the request, reading or parsing lands here and ends with the same
            // empty calibration event.
            OCRUTHelper.commit("requestOCRApiException", traceId, e.toString(), "aliyunApi");
            OCRBuried.getInstance()
                    .event("requestOCRApiException", mailNO, "traceId", traceId, "exception", e.toString(), "api", "aliyunApi");
            EventBus.getDefault().post(OCRCalibrationResultEvent.emptyCloudCalibrateResultEvent(mailNO));
        } finally {
            // Runs on every path, so the next call is accepted and the image is uploaded whether
            // or not recognition succeeded.
            ocring = false;
            OCRImageUploader.upload(ocrExcuteBytes, traceId);
        }
    }

    /**
     * Collects each element's word field in order, skipping elements without one; a null array
     * gives an empty list. Example: [{"word":"A"},{"x":1},{"word":"B"}] yields ["A","B"].
     */
    private static List<String> retrieveWords(JSONArray joAry) {
        List<String> text = new ArrayList<>();
        if (joAry != null) {
            for (int i = 0; i < joAry.size(); i++) {
                JSONObject jb = joAry.getJSONObject(i);
                if (jb.containsKey("word")) {
                    text.add(jb.getString("word"));
                }
            }
        }
        return text;
    }
}
