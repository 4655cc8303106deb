/*
 * Sends an OCR result text to a remote calibration API and turns the reply into an
 * OCRCalibrationResultEvent on the default EventBus. calibrate either posts an empty cloud result
 * at once (feature off or empty text) or issues a POST whose request object also serves as the
 * request context. The statically registered subscriber later gets either the response or an error
 * event. It recovers the trace id, mail number and result source from that context, then posts a
 * CLOUD result or an empty one. XOneEvent.i marks a request sent, and XOneEvent.o marks its
 * outcome on every subscriber path.
 */
package com.milavan.station.ocr.service;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.impl.mtop.common.CNMtopUtil;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.event.OCRCalibrationResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.util.BaseOutDoWithRequestContext;
import com.milavan.station.ocr.util.CNOcrConfig;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OCRTraceIdHelper;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;
import com.milavan.station.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CloudCalibrationService {

    /**
     * Registered in the static initializer, so it starts listening the first time this class is
     * used, which happens no later than the first calibrate call.
     */
    private static OCRResultCalibrateResponseSubscriber subscriber = new OCRResultCalibrateResponseSubscriber();

    static {
        EventBus.getDefault().register(subscriber);
    }

    public static void calibrate(String traceId, String mailNo, String ocrResult, int ocrResultSource, List<String> words) {
        // Callers always receive an event for mailNo, even when no request is sent.
        if (!OCRConfigUtility.isCloudCalibrateEnabled()) {
            EventBus.getDefault().post(OCRCalibrationResultEvent.emptyCloudCalibrateResultEvent(mailNo));
            return;
        }

        if (TextUtils.isEmpty(ocrResult)) {
            EventBus.getDefault().post(OCRCalibrationResultEvent.emptyCloudCalibrateResultEvent(mailNo));
            return;
        }

        // The constructor stamps the current time, which the subscriber uses to measure cost time.
        OCRResultCalibrateRequest request = new OCRResultCalibrateRequest(traceId, ocrResult, ocrResultSource, words);
        // The request is passed both as payload and as context, so handlers can cast
        // getRequestContext back to it. The ordinal of the request type is what the error handler
        // matches on.
        CNMtopUtil.getInstance(MilavanApplication.getInstance().getApplicationContext()).requestPost(request, ECNMtopRequestType.API_OCR_Calibration.ordinal(), request, OCRResultCalibrateResponse.class);
        XOneEvent.i("cloud_calibrate");
    }

    /**
     * Maps the source code to a recognize type: 1 gives REMOTE_OCR_REMOTE_CALIBRATE, 2 gives
     * LOCAL_OCR_REMOTE_CALIBRATE, and 3 gives LOCAL_OCR_EDGE. Any other value leaves the receiver
     * unchanged. The method always returns false, and its caller ignores the value.
     */
    private static boolean postProcessReceiver(OCRReceiver receiver, String originOcrResult, int originOCRResultSource, List<String> words) {
        if (originOCRResultSource == 1) {
            receiver.setMobileRecognizeType(MobileInputType.REMOTE_OCR_REMOTE_CALIBRATE.getCode());
        } else if (originOCRResultSource == 2) {
            receiver.setMobileRecognizeType(MobileInputType.LOCAL_OCR_REMOTE_CALIBRATE.getCode());
        } else if (originOCRResultSource == 3) {
            receiver.setMobileRecognizeType(MobileInputType.LOCAL_OCR_EDGE.getCode());
        }
        return false;
    }

    private static class OCRResultCalibrateResponseSubscriber {
        public void onEvent(@NonNull OCRResultCalibrateResponse response) {
            // Starts as "-1" so the catch block still has a mail number if the failure happens
            // before extraction.
            String mailNo = "-1";
            try {
                // Stays an empty list unless the reply succeeded with a model. In that case it is
                // replaced by the model's receiverList exactly as received.
                List<OCRReceiver> receivers = new ArrayList<>();
                Map<String, String> mobileExt = new HashMap<>();
                OCRResultCalibrateRequest requestContext = (OCRResultCalibrateRequest) response.getRequestContext();
                String traceId = requestContext.getTraceId();
                mailNo = OCRTraceIdHelper.extractMailNOFromTraceId(traceId);
                String originOcrResult = requestContext.getOcrResult();
                int originOCRResultSource = requestContext.getOcrResultSource();
                List<String> words = requestContext.getWords();
                // Measured from request construction, so it covers queueing and network time as
                // well as server work.
                long costTime = System.currentTimeMillis() - requestContext.timestamp;
                // A failed or empty reply skips to building the event, which then carries the
                // empty list and an empty mobileExt.
                if (response.getData() != null && response.getData().getSuccess() && response.getData().getModel() != null) {
                    OCRResultCalibrateData data = response.getData().getModel();
                    receivers = data.receiverList;
                    Map<String, String> extFeature = data.extFeature;
                    if (extFeature != null) {
                        mobileExt.putAll(extFeature);
                    }
                    if (receivers != null && !receivers.isEmpty()) {
                        for (OCRReceiver receiver : receivers) {
                            CloudCalibrationService.postProcessReceiver(receiver, originOcrResult, originOCRResultSource, words);
                            // Any receiver whose mobile ext text is non-empty is marked with ext
                            // input type 2.
                            if (!TextUtils.isEmpty(receiver.getMobileExt())) {
                                receiver.setMobileExtInputType(2);
                            }
                        }
                    }
                }

                // This event is built on every path that reaches here, successful reply or not.
                OCRCalibrationResultEvent ocrCalibrateResultEvent = new OCRCalibrationResultEvent();
                ocrCalibrateResultEvent.setType(OCRCalibrationResultEvent.Type.CLOUD);
                ocrCalibrateResultEvent.setMailNO(mailNo);
                ocrCalibrateResultEvent.setTraceId(traceId);
                ocrCalibrateResultEvent.setReceivers(receivers);
                ocrCalibrateResultEvent.setOcrResult(new OcrResult(receivers, mobileExt));
                EventBus.getDefault().post(ocrCalibrateResultEvent);
                UTHelper.commit("CloudCalibrate", "traceId", traceId, "mailNO", mailNo, "costTime", costTime, "receivers", receivers, "response", response);
                OCRBuried.getInstance().event("CloudCalibrate", mailNo, "traceId", traceId, "costTime", costTime, "receivers", receivers, "response", response);
                XOneEvent.o("cloud_calibrate", mailNo, "", true, Collections.emptyMap());
            } catch (Exception e) {
                EventBus.getDefault().post(OCRCalibrationResultEvent.emptyCloudCalibrateResultEvent(mailNo));
                UTHelper.commitException("ParseCloudCalibrateResultException", e);
                XOneEvent.o("cloud_calibrate", mailNo, "", false, Collections.emptyMap());
            }
        }

        /**
         * EventBus delivers every request error here, so only errors whose request type matches
         * the calibration ordinal are handled.
         */
        public void onEvent(MtopErrorEvent event) {
            if (event.getRequestType() == ECNMtopRequestType.API_OCR_Calibration.ordinal()) {
                OCRResultCalibrateRequest request = (OCRResultCalibrateRequest) event.getRequestContext();
                String mailNo = OCRTraceIdHelper.extractMailNOFromTraceId(request.getTraceId());
                EventBus.getDefault().post(OCRCalibrationResultEvent.emptyCloudCalibrateResultEvent(mailNo));
                // A missing retCode or retMsg is replaced with "NULL" before the two are joined.
                OCRUTHelper.commit("CalibrateOCRResultMtopError", (event.getRetCode() != null ? event.getRetCode() : "NULL") + (event.getRetMsg() != null ? event.getRetMsg() : "NULL"));
                OCRBuried.getInstance().event("CalibrateOCRResultMtopError", mailNo, "retCode", event.getRetCode() != null ? event.getRetCode() : "NULL", "retMsg", event.getRetMsg() != null ? event.getRetMsg() : "NULL");
                XOneEvent.o("cloud_calibrate", mailNo, "", false, Collections.emptyMap());
            }
        }
    }

    /**
     * Request payload and context in one object. The constructor chooses the API name and version
     * from CNOcrConfig.isOpenCnCalibrateMigrate. Both API choices use version "2.0".
     */
    public static class OCRResultCalibrateRequest implements IMTOPDataObject {
        private static final String WAY_BILL_API_NAME = "mtop.milavan.station.tpsdisegine.ocr.calibrate";
        private static final String WAY_BILL_VERSION = "2.0";

        private static final String POST_STATION_API_NAME = "mtop.milavan.station.poststation.ocr.calibrate";
        private static final String POST_STATION_VERSION = "2.0";

        public OCRResultCalibrateRequest(String traceId, String ocrResult, int ocrResultSource, List<String> words) {
            this.traceId = traceId;
            this.ocrResult = ocrResult;
            this.ocrResultSource = ocrResultSource;
            this.words = words;
            this.timestamp = System.currentTimeMillis();

            if (CNOcrConfig.isOpenCnCalibrateMigrate()) {
                API_NAME = WAY_BILL_API_NAME;
                VERSION = WAY_BILL_VERSION;
            } else {
                API_NAME = POST_STATION_API_NAME;
                VERSION = POST_STATION_VERSION;
            }

            // For a trace id "t1" and station id "42", this gives "ocr/<date string>/42/t1.jpg",
            // with the date formatted by DateUtils.
            imgPath = "ocr/" + DateUtils.getDate2ymdStr(new Date()) + "/" + MilavanRuntime.getInstance().getStationId() + "/" + traceId + ".jpg";
        }

        public String getImgPath() {
            return imgPath;
        }

        /**
         * Read directly by the outer subscriber to compute cost time.
         */
        private long timestamp;

        /**
         * Both flags default to false and change only through their setters.
         */
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = false;

        private String API_NAME;
        private String VERSION;

        private String traceId;
        private String ocrResult;
        private int ocrResultSource;
        private List<String> words;
        private String imgPath;

        public String getAPI_NAME() {
            return API_NAME;
        }

        public String getOcrResult() {
            return ocrResult;
        }

        public int getOcrResultSource() {
            return ocrResultSource;
        }

        public String getTraceId() {
            return traceId;
        }

        public String getVERSION() {
            return VERSION;
        }

        public List<String> getWords() {
            return words;
        }

        public boolean isNEED_ECODE() {
            return NEED_ECODE;
        }

        public boolean isNEED_SESSION() {
            return NEED_SESSION;
        }

        public void setAPI_NAME(String API_NAME) {
            this.API_NAME = API_NAME;
        }

        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }

        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

    }

    /**
     * Holds the reply wrapped in Result. getData overrides the base class so the subscriber can
     * check success and reach the model.
     */
    public static class OCRResultCalibrateResponse extends BaseOutDoWithRequestContext {
        private Result<OCRResultCalibrateData> data;

        public void setData(Result<OCRResultCalibrateData> data) {
            this.data = data;
        }

        @Override
        public Result<OCRResultCalibrateData> getData() {
            return this.data;
        }
    }

    @Keep
    public static class OCRResultCalibrateData {
        public List<OCRReceiver> receiverList;
        public Map<String, String> extFeature;
    }

}
