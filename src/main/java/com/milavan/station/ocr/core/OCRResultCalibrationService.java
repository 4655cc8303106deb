/*
 * Sends raw OCR text to a remote calibration API and turns each reply into an
 * OCRExtractionAndCalibrationResultEvent on the default EventBus. A static block registers a
 * single response subscriber when the class loads. The request object also serves as the request
 * context, so the subscriber can get back its trace id, the mail number held in it and the
 * original OCR text. On success the calibrated receivers are merged with mobiles found in the raw
 * text; a failure, parse error or request error posts an event with null receivers.
 */
package com.milavan.station.ocr.core;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.c.a.aq;
import com.milavan.station.mtop.api.impl.mtop.common.CNMtopUtil;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.ocr.event.OCRExtractionAndCalibrationResultEvent;
import com.milavan.station.ocr.model.Receiver;
import com.milavan.station.ocr.util.BaseOutDoWithRequestContext;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.OCRUTHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OCRResultCalibrationService {

    /**
     * Registered in the static block the first time the class is used and never unregistered here.
     */
    private static OCRResultCalibrateResponseSubscriber subscriber;

    static {
        subscriber = new OCRResultCalibrateResponseSubscriber();
        EventBus.getDefault().register(subscriber);
    }

    /**
     * Does nothing when calibration is disabled, so no result event follows then. The request is
     * passed both as the parameters and as the context, and the subscriber casts it back to read
     * the trace id and OCR text.
     */
    public static void calibrate(final String traceId, final String ocrResult) {

        if (OCRConfigUtility.isCalibrationEnabled()) {

            OCRResultCalibrateRequest requestParam = new OCRResultCalibrateRequest(traceId, ocrResult);
            CNMtopUtil.getInstance(MilavanApplication.getInstance().getApplicationContext()).
                    requestPost(requestParam,
                            ECNMtopRequestType.API_OCR_Calibration.ordinal(),
                            requestParam,
                            OCRResultCalibrateResponse.class);
        }
    }

    private static class OCRResultCalibrateResponseSubscriber {

        /**
         * mailNO and posted are declared outside the try so that the catch can still post a
         * failure event for the right mail number, but only if no event has been posted yet.
         */
        public void onEvent(@NonNull OCRResultCalibrateResponse response) {

            String mailNO = null;
            boolean posted = false;
            try {
                OCRResultCalibrateRequest request = (OCRResultCalibrateRequest) response.getRequestContext();

                String traceId = request.getTraceId();
                // OCRManager compares this mail number, taken from the trace id, with the current
                // input to drop stale results.
                mailNO = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
                /**
                 * 该分支只关心校正成功的情况
                 */
                if (response.getData() != null && response.getData().getSuccess() &&
                        response.getData().getModel() != null) {

                    List<Receiver> calibratedReceivers = response.getData().getModel();
                    List<Receiver> applicableReceivers = new ArrayList<>();
                    // Calibrated receivers come first, so they keep their order ahead of any raw
                    // mobiles appended below.
                    applicableReceivers.addAll(calibratedReceivers);

                    // Parses the original OCR text again. searchResult becomes true only if at
                    // least one mobile is extracted from it, and it is passed to the posted event.
                    JSONObject ocrResultJson = JSONObject.parseObject(request.getOcrResult());
                    boolean searchResult = false;

                    if (ocrResultJson != null) {
                        List<String> mobiles = MobileExtractor.extractMobiles(ocrResultJson);
                        if (mobiles != null && mobiles.size() > 0) {
                            searchResult = true;

                            // Unless config limits the list to calibrated receivers, each raw
                            // mobile not yet present is appended; e.g. calibrated A plus raw A, B,
                            // B gives A, B.
                            if (!OCRConfigUtility.isShowCalibratedRecsOnly()) {
                                /**
                                 * 对于ocr首次识别到的手机号，也要呈现给用户
                                 */
                                for (String mobile : mobiles) {
                                    boolean existed = false;
                                    // Added receivers join the list being searched, so a mobile
                                    // repeated in the raw result is added once. A calibrated
                                    // receiver with a null mobile never matches.
                                    for (Receiver applicableReceiver : applicableReceivers) {
                                        if (mobile.equals(applicableReceiver.getMobile())) {
                                            existed = true;
                                            break;
                                        }
                                    }

                                    if (!existed) {
                                        Receiver receiver = new Receiver();
                                        receiver.setMobile(mobile);
                                        applicableReceivers.add(receiver);
                                    }
                                }
                            }
                        }
                    }

                    EventBus.getDefault().post(new OCRExtractionAndCalibrationResultEvent(
                            mailNO,
                            applicableReceivers,
                            searchResult,
                            null,
                            null,
                            null));
                    // Set right after posting, so an exception while serialising the model for the
                    // success log cannot make the catch post a second event.
                    posted = true;

                    String modelString = JSON.toJSONString(calibratedReceivers);
                    OCRUTHelper.commit("calibrateOCRResultSuccess", traceId, modelString);

                } else {
                    OCRUTHelper.commit("calibrateOCRResultFail", traceId, JSON.toJSONString(response));

                    // A failure still posts an event with null receivers. OCRManager relies on
                    // this to clear MilavanOCRApi.ocring and show the guide.
                    EventBus.getDefault().post(
                            new OCRExtractionAndCalibrationResultEvent(mailNO, null,
                                    false, null, null, null));
                }
            } catch (Exception e) {
                // Errors such as OCR text that fastjson cannot parse, or a request context of
                // another type, are logged and reported as a failure with null receivers.
                OCRUTHelper.commit("ParseOCRCalibrationResultException", e.toString());
                if (!posted) {
                    EventBus.getDefault().post(
                            new OCRExtractionAndCalibrationResultEvent(mailNO, null,
                                    false, null, null, null));
                }
            }
        }

        /**
         * Handles an aq event only when its a() equals the ordinal calibrate passes as the request
         * type. e() is cast back to the calibration request to get the trace id, and an event with
         * null receivers is posted, so OCRManager clears ocring and shows the guide as for any
         * failure.
         */
        public void onEvent(aq mtopApiErrorEvent) {
            if (mtopApiErrorEvent.a() == ECNMtopRequestType.API_OCR_Calibration.ordinal()) {

                OCRResultCalibrateRequest request = (OCRResultCalibrateRequest) mtopApiErrorEvent.e();
                String traceId = request.getTraceId();
                String mailNO = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);

                EventBus.getDefault().post(
                        new OCRExtractionAndCalibrationResultEvent(mailNO, null, false,
                                null, null, null));
                // Joins b() and c() and writes the text NULL for either one that is missing.
                OCRUTHelper.commit("CalibrateOCRResultMtopError", (mtopApiErrorEvent.b() != null ? mtopApiErrorEvent.b() : "NULL") +
                        (mtopApiErrorEvent.c() != null ? mtopApiErrorEvent.c() : "NULL"));
            }
        }
    }

    /**
     * Reply type for calibration: the subscriber reads success and the receiver list from the
     * Result in data.
     */
    public static class OCRResultCalibrateResponse extends BaseOutDoWithRequestContext {
        private Result<List<Receiver>> data;

        @Override
        public Result<List<Receiver>> getData() {
            return data;
        }

        public void setData(Result<List<Receiver>> data) {
            this.data = data;
        }
    }

    /**
     * Holds the calibration API name and version fields along with the trace id and raw OCR text;
     * the subscriber reads traceId and ocrResult back from it.
     */
    public static class OCRResultCalibrateRequest implements IMTOPDataObject {
        private String API_NAME = "mtop.milavan.station.poststation.ocr.calibrate";
        private String VERSION = "3.0";
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = false;

        /**
         * Both start as empty strings, but the constructor overwrites them with whatever it is
         * given, null included.
         */
        private String traceId = "";
        private String ocrResult = "";

        public OCRResultCalibrateRequest(String traceId, String ocrResult) {
            this.traceId = traceId;
            this.ocrResult = ocrResult;
        }

        public String getAPI_NAME() {
            return API_NAME;
        }

        public void setAPI_NAME(String API_NAME) {
            this.API_NAME = API_NAME;
        }

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public boolean isNEED_ECODE() {
            return NEED_ECODE;
        }

        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }

        public boolean isNEED_SESSION() {
            return NEED_SESSION;
        }

        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }

        public String getOcrResult() {
            return ocrResult;
        }

        public void setOcrResult(String ocrResult) {
            this.ocrResult = ocrResult;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }
    }
}
