/*
 * Sends a waybill image to a remote recognition endpoint through CNMtopUtil and turns the
 * asynchronous reply into events. recognize builds a MilavanOCRRequest, sets the shared static
 * ocring flag so that another call made while a request is outstanding is only logged, and posts
 * the request with configured timeouts. The static initializer registers one
 * MilavanOCRResponseSubscriber on the default EventBus. Its response handler clears the flag,
 * parses the JSON model, extracts mobile numbers, posts an OCRExtractionResultEvent and starts
 * calibration. Its aq handler clears the flag and, for the recognize request type, posts a failed
 * OCRExtractionAndCalibrationResultEvent; both handlers read traceId and timestamp back from the
 * request object.
 */
package com.milavan.station.ocr.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.c.a.aq;
import com.milavan.station.mtop.api.impl.mtop.common.CNMtopUtil;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.ocr.core.MobileExtractor;
import com.milavan.station.ocr.core.OCRManager;
import com.milavan.station.ocr.core.OCRResultCalibrationService;
import com.milavan.station.ocr.event.OCRExtractionAndCalibrationResultEvent;
import com.milavan.station.checkin.ocr.event.OCRExtractionResultEvent;
import com.milavan.station.ocr.util.BaseOutDoWithRequestContext;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.utils.DeviceUtil;
import com.milavan.station.utils.OrangeConfigUtil;
import com.milavan.station.utils.SystemUtil;
import com.taobao.verify.Verifier;

import de.greenrobot.event.EventBus;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MilavanOCRAndCalibrationApi {
    /**
     * Set to true when a request is about to be sent. Cleared by either subscriber handler, or by
     * the catch in recognize when building or sending throws.
     */
    private static boolean ocring = false;

    public MilavanOCRAndCalibrationApi() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Sends the request asynchronously. The result arrives later through EventBus in
     * MilavanOCRResponseSubscriber, not as a return value.
     */
    public static void recognize(String traceId, String imageData) {
        try {
            // A call made while a request is outstanding is dropped, not queued; its image is lost
            // and only its traceId is logged.
            if (ocring) {
                OCRUTHelper.commit("ocring", new String[]{traceId});
            } else {
                // Set before the request is built, so that an exception in any of the steps below
                // reaches the catch, which resets it.
                ocring = true;
                MilavanOCRAndCalibrationApi.MilavanOCRRequest request = new MilavanOCRAndCalibrationApi.MilavanOCRRequest();
                request.setTraceId(traceId);
                request.setTimestamp(System.currentTimeMillis());
                request.setStationId(Long.valueOf(MilavanRuntime.getInstance().getStationInfo().getStationId()));
                request.setMailNo(OCRManager.getMailNO());
                request.setDeviceModel(SystemUtil.getDeviceMode());
                request.setDeviceToken(DeviceUtil.getDeviceToken());
                request.setImageByteArray(imageData);
                // Connection and socket timeouts come from the "OCR" config group, with 10000 and
                // 15000 given as the defaults.
                int conTimeout = OrangeConfigUtil.getConfig("OCR", "conTimeoutMilavan", 10000);
                int socTimeout = OrangeConfigUtil.getConfig("OCR", "socTimeoutMilavan", 15000);
                // The request is passed again as the request context. The handlers cast the
                // context back to MilavanOCRRequest to read traceId and timestamp.
                CNMtopUtil.getInstance(MilavanApplication.getInstance().getApplicationContext()).requestPost(request, ECNMtopRequestType.API_OCR_Recognize.ordinal(), request, MilavanOCRAndCalibrationApi.MilavanOCRResponse.class, conTimeout, socTimeout);
            }
        } catch (Exception e) {
            // Without this reset, a failure while building or sending would leave the flag set,
            // and every later call would be dropped.
            ocring = false;
            OCRUTHelper.commit("AssembleMilavanOCRRequestException", new String[]{traceId, e.toString()});
        }

    }

    static {
        // Runs once, when the class loads, so the subscriber is registered before the first
        // recognize call can send anything.
        EventBus.getDefault().register(new MilavanOCRAndCalibrationApi.MilavanOCRResponseSubscriber());
    }

    /**
     * Receives results for requests sent by recognize. EventBus picks the handler by the event's
     * type.
     */
    private static class MilavanOCRResponseSubscriber {
        private MilavanOCRResponseSubscriber() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public void onEvent(MilavanOCRAndCalibrationApi.MilavanOCRResponse event) {
            try {
                // Cleared first, so that an exception later in this handler still lets the next
                // recognize call go through.
                MilavanOCRAndCalibrationApi.ocring = false;
                long now = System.currentTimeMillis();
                // If the context is not a MilavanOCRRequest, the cast throws and the outer catch
                // logs ParseMilavanOCRResultException.
                long time_spent = now - ((MilavanOCRAndCalibrationApi.MilavanOCRRequest)event.getRequestContext()).timestamp;
                String traceId = ((MilavanOCRAndCalibrationApi.MilavanOCRRequest)event.getRequestContext()).traceId;
                String mailNO = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
                // "-1" is the value logged for each field the response did not supply, whether the
                // call failed or the parsing below failed.
                String json = "-1";
                String requestId = "-1";
                String imageURL = "-1";
                JSONArray recognizedResult = null;
                List<String> mobiles = null;
                // Only a successful Result with a non-null model is parsed; otherwise mobiles and
                // recognizedResult stay null.
                if (event != null && event.getData() != null && ((Result)event.getData()).getSuccess() && ((Result)event.getData()).getModel() != null) {
                    json = (String)((Result)event.getData()).getModel();

                    try {
                        JSONObject obj = JSON.parseObject(json);
                        requestId = obj.getString("algoRequestId");
                        imageURL = obj.getString("ossPath");
                        recognizedResult = obj.getJSONArray("recognizedResult");
                        // If parsing throws partway, the fields already read keep their values.
                        // For example, requestId may be set while mobiles stays null.
                        mobiles = MobileExtractor.extractMobiles(recognizedResult);
                    } catch (Exception e) {
                        OCRUTHelper.commit("parseResponseJsonStringException", new String[]{traceId, e.toString()});
                    }
                }

                // Posted on failure as well, with a null mobiles list, so listeners always get one
                // result per response.
                EventBus.getDefault().post(new OCRExtractionResultEvent(mailNO, mobiles));
                if (recognizedResult != null) {
                    JSONObject jo = new JSONObject();
                    // Wraps the array under "ret", the same key that
                    // MobileExtractor.extractMobiles(JSONObject) reads.
                    jo.put("ret", recognizedResult);
                    OCRResultCalibrationService.calibrate(traceId, jo.toJSONString());
                }

                // For example, a request sent at 1000 and answered at 3500 logs "2500|milavanApi|"
                // followed by the requestId.
                OCRUTHelper.commit("requestOCRApiSuccess", new String[]{traceId, json, time_spent + "|milavanApi|" + requestId});
                // Mobiles are joined with "|". For example, two numbers give "a|b", and a null
                // list gives "-1".
                OCRUTHelper.commit("extractMobiles", new String[]{traceId, mobiles == null ? "-1" : TextUtils.join("|", mobiles), "milavanApi|" + requestId});
                OCRUTHelper.commit("imageUploaded", new String[]{traceId, imageURL});
            } catch (Exception e) {
                OCRUTHelper.commit("ParseMilavanOCRResultException", new String[]{e.toString(), "milavanApi"});
            }

        }

        /**
         * Handles aq events for every request type, so the flag is cleared even when the event is
         * not about recognition.
         */
        public void onEvent(aq event) {
            try {
                MilavanOCRAndCalibrationApi.ocring = false;
                // Matches the ordinal that recognize passes to requestPost.
                if (event.a() == ECNMtopRequestType.API_OCR_Recognize.ordinal()) {
                    // The value from e() is cast to MilavanOCRRequest. Any other type throws, and
                    // the catch below logs it.
                    String traceId = ((MilavanOCRAndCalibrationApi.MilavanOCRRequest)event.e()).traceId;
                    String mailNO = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
                    // Listeners learn of the failure through a result event built with false and
                    // null arguments.
                    EventBus.getDefault().post(new OCRExtractionAndCalibrationResultEvent(mailNO, null, false, null, null, null));
                    long time_spent = System.currentTimeMillis() - ((MilavanOCRAndCalibrationApi.MilavanOCRRequest)event.e()).timestamp;
                    // The b() and c() values are joined with "|" into one log field.
                    OCRUTHelper.commit("requestOCRApiFail", new String[]{traceId, event.b() + "|" + event.c(), time_spent + "|milavanApi"});
                }
            } catch (Exception e) {
                OCRUTHelper.commit("ParseMilavanOCRMtopErrorEventException", new String[]{e.toString()});
            }

        }
    }

    /**
     * getData returns Object, so the response handler casts it to Result before reading success
     * and model.
     */
    public static class MilavanOCRResponse extends BaseOutDoWithRequestContext {
        private Result<String> data;

        public MilavanOCRResponse() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public Object getData() {
            return this.data;
        }

        public void setData(Result<String> data) {
            this.data = data;
        }
    }

    /**
     * The API name and version are fixed per instance. The remaining fields are filled in by
     * recognize.
     */
    public static class MilavanOCRRequest implements IMTOPDataObject {
        private String API_NAME = "mtop.milavan.station.poststation.waybill.waybillrecgonize";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = false;
        private String traceId;
        /**
         * Wall-clock time in milliseconds at send. Both handlers subtract it from the current time
         * to log time spent.
         */
        private long timestamp;
        private Long stationId;
        private String mailNo;
        private String deviceModel;
        private String deviceToken;
        /**
         * Carries the image string exactly as passed to recognize.
         */
        private String imageByteArray;

        public MilavanOCRRequest() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setStationId(Long stationId) {
            this.stationId = stationId;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setImageByteArray(String imageByteArray) {
            this.imageByteArray = imageByteArray;
        }

        public String getAPI_NAME() {
            return this.API_NAME;
        }

        public String getVERSION() {
            return this.VERSION;
        }

        public boolean isNEED_ECODE() {
            return this.NEED_ECODE;
        }

        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }

        public boolean isNEED_SESSION() {
            return this.NEED_SESSION;
        }

        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }

        public String getTraceId() {
            return this.traceId;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public Long getStationId() {
            return this.stationId;
        }

        public String getMailNo() {
            return this.mailNo;
        }

        public String getDeviceModel() {
            return this.deviceModel;
        }

        public String getDeviceToken() {
            return this.deviceToken;
        }

        public String getImageByteArray() {
            return this.imageByteArray;
        }
    }
}
