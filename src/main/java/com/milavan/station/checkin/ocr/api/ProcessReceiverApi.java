/*
 * Asks a server to filter suspected OCR receivers for a mail number. The outcome is reported as an
 * OCRFilterResultEvent of type FILTER_BY_WORD_POSITION on the default EventBus. processReceiver
 * posts the request with a context object holding the mail number, the original receiver list and
 * the start time. The reply comes back as an EventBus event to the subscriber registered in the
 * static block. That subscriber reads the context, subtracts the server's list by mobile number
 * and posts the result. A failure while sending, a matching MtopErrorEvent, or an exception while
 * handling the reply leads to the event being posted with null receivers.
 */
package com.milavan.station.checkin.ocr.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.checkin.ocr.event.OCRFilterResultEvent;
import com.milavan.station.common_business.model.BaseOutDoWithRequestContext;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.utils.SystemUtil;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.impl.mtop.common.CNMtopUtil;

public class ProcessReceiverApi {

    static {
        // Runs once when the class is first loaded, so the subscriber exists before any request
        // made through processReceiver can be answered.
        EventBus.getDefault().register(new ProcessReceiverResponseSubscriber());
    }

    /**
     * Returns without waiting; the filtered result arrives later as an event. suspectRecs is sent
     * as a JSON string, but the same list object is kept in the context because the reply is
     * subtracted from it.
     */
    public static void processReceiver(final String mailno, final String companyName, final String ocrResult, final List<OCRReceiver> suspectRecs, final String barcodeRect) {
        try {

            ProcessReceiverRequest request = new ProcessReceiverRequest();
            request.setStationId(Long.valueOf(StationAndDeviceInfoUtils.getInstance().getStationId()));
            request.setMailNo(mailno);
            request.setComanyName(companyName);
            request.setOcrResult(ocrResult);
            request.setSuspectRecs(JSON.toJSONString(suspectRecs));
            request.setBarcodeRect(barcodeRect);
            request.setDeviceModel(SystemUtil.getDeviceMode());
            request.setImageWidth(0);
            request.setImageHeight(0);

            ProcessReceiverRequestContext processReceiverRequestContext = new ProcessReceiverRequestContext();
            processReceiverRequestContext.mailNo = mailno;
            processReceiverRequestContext.suspectRecs = suspectRecs;
            // Start time for the costTime reported when the reply is handled.
            processReceiverRequestContext.begTimeStamp = System.currentTimeMillis();

            CNMtopUtil sender = CNMtopUtil.getInstance(StationAndDeviceInfoUtils.getInstance().getApplication());
            // The request type ordinal tags the call, so the error handler can pick this API's
            // failures out of all MtopErrorEvents. The context object is read back from the
            // response or error event by the subscriber.
            sender.requestPost(request, ECNMtopRequestType.API_OCR_FILTER_REC.ordinal(), processReceiverRequestContext, ProcessReceiverResponse.class, 1000 , 1000);

            XOneEvent.i("filter_receive");

        } catch (Exception e) {
            // If building or sending the request throws, an empty result is posted right away, so
            // listeners for this mail number still get an event.
            OCRFilterResultEvent ocrFilterResultEvent = new OCRFilterResultEvent();
            ocrFilterResultEvent.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
            ocrFilterResultEvent.setMailNO(mailno);
            ocrFilterResultEvent.setRemoveRecs(null);
            EventBus.getDefault().post(ocrFilterResultEvent);

            UTHelper.commit("postRequestException", "e", e.toString(), "mailNo", mailno);
        }
    }

    /**
     * Returns the suspects whose mobile number matches none in removeRecs, keeping their order.
     * TextUtils.equals treats two null mobiles as equal. Example: suspects A(mobile 1), B(2),
     * C(null) and removals X(2) give [A, C]; a removal with a null mobile would drop C as well.
     * Cost is suspects times removals comparisons, and a null list throws.
     */
    private static List<OCRReceiver> subRec(List<OCRReceiver> suspectRecs, List<OCRReceiver> removeRecs) {
        List<OCRReceiver> result = new ArrayList<>();
        for (int i = 0; i < suspectRecs.size(); i++) {
            boolean found = false;
            for (int j = 0; j < removeRecs.size(); j++) {
                if (TextUtils.equals(suspectRecs.get(i).getReceiverMobile(), removeRecs.get(j).getReceiverMobile())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                result.add(suspectRecs.get(i));
            }
        }
        return result;
    }

    /**
     * Request body for the filter API. The API name, version "1.0" and the two flags set to false
     * describe the call, and the remaining fields are its parameters.
     */
    private static class ProcessReceiverRequest implements IMTOPDataObject {
        private String API_NAME = "mtop.milavan.station.disengine.ocr.filterRec";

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

        private String VERSION = "1.0";

        private boolean NEED_ECODE = false;

        private boolean NEED_SESSION = false;

        private Long stationId;
        private String mailNo;
        private String comanyName;
        private String ocrResult;
        private String suspectRecs;
        private String barcodeRect;
        private String deviceModel;
        private int imageWidth;
        private int imageHeight;

        public Long getStationId() {
            return stationId;
        }

        public void setStationId(Long stationId) {
            this.stationId = stationId;
        }

        public String getMailNo() {
            return mailNo;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }

        public String getComanyName() {
            return comanyName;
        }

        public void setComanyName(String comanyName) {
            this.comanyName = comanyName;
        }

        public String getOcrResult() {
            return ocrResult;
        }

        public void setOcrResult(String ocrResult) {
            this.ocrResult = ocrResult;
        }

        public String getSuspectRecs() {
            return suspectRecs;
        }

        public void setSuspectRecs(String suspectRecs) {
            this.suspectRecs = suspectRecs;
        }

        public String getBarcodeRect() {
            return barcodeRect;
        }

        public void setBarcodeRect(String barcodeRect) {
            this.barcodeRect = barcodeRect;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }
    }

    /**
     * getData returns Object, so the subscriber checks for Result before reading success and data.
     */
    private static class ProcessReceiverResponse extends BaseOutDoWithRequestContext {

        private  Result<String> data;

        public void setData(Result<String> data) {
            this.data = data;
        }

        @Override
        public  Object  getData(){
            return data;
        }



    }

    /**
     * Correlates a reply with its call. It is sent with the request and read back from the
     * response or error event.
     */
    private static class ProcessReceiverRequestContext  {
        public String mailNo;
        public List<OCRReceiver> suspectRecs;
        public long begTimeStamp;
    }

    private static class ProcessReceiverResponseSubscriber {
        public void onEvent(ProcessReceiverResponse response) {
            // "-1" is what the failure log and trace report if the context cannot be read.
            String mailno = "-1";
            try {
                long endTimeStamp = System.currentTimeMillis();

                ProcessReceiverRequestContext processReceiverRequestContext = (ProcessReceiverRequestContext)response.getRequestContext();
                mailno = processReceiverRequestContext.mailNo;

                // The event starts with null receivers. Any reply that is not a successful Result
                // with String data is therefore reported the same as a failure.
                OCRFilterResultEvent ocrFilterResultEvent = new OCRFilterResultEvent();
                ocrFilterResultEvent.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
                ocrFilterResultEvent.setMailNO(mailno);
                ocrFilterResultEvent.setRemoveRecs(null);

                Object responseObject = response.getData();

                if (responseObject instanceof Result) {
                    Result result = (Result)responseObject;
                    if (result.getSuccess() && result.getData() instanceof String) {
                        // The server's String data is parsed as a JSON array of OCRReceiver. A
                        // null parse result leaves the event's receivers null.
                        List<OCRReceiver> removeRecs = JSON.parseArray((String)result.getData(), OCRReceiver.class);
                        if(removeRecs != null) {
                            // The event carries the suspects left after removing those the server
                            // returned, not the server's list itself.
                            List<OCRReceiver> filterRecs = subRec(processReceiverRequestContext.suspectRecs, removeRecs);
                            ocrFilterResultEvent.setRemoveRecs(filterRecs);
                        }
                    }
                }

                EventBus.getDefault().post(ocrFilterResultEvent);

                // costTime is measured from the send to the start of this handler. For example,
                // sent at 1000 and handled at 1700 gives "700".
                UTHelper.commit("requestFilterRecSuccess", "mailNo", processReceiverRequestContext.mailNo, "suspectRecs", processReceiverRequestContext.suspectRecs, "filterResponse", response.getData(), "costTime", "" + (endTimeStamp - processReceiverRequestContext.begTimeStamp));

                XOneEvent.o("filter_receive", mailno, "", true, Collections.emptyMap());

            } catch (Exception e) {
                // A throw above, such as a bad context cast or a null suspect list, lands here and
                // posts an empty result for the mail number.
                OCRFilterResultEvent ocrFilterResultEvent = new OCRFilterResultEvent();
                ocrFilterResultEvent.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
                ocrFilterResultEvent.setMailNO(mailno);
                ocrFilterResultEvent.setRemoveRecs(null);
                EventBus.getDefault().post(ocrFilterResultEvent);

                UTHelper.commit("onProcessReceiverResponseEventException", "e", e.toString(), "mailNo", mailno);

                XOneEvent.o("filter_receive", mailno, "", false, Collections.emptyMap());

            }
        }

        /**
         * Receives every MtopErrorEvent on the bus. The request type check limits it to failures
         * of the filter API, which are reported as an empty result and a failed trace.
         */
        public void onEvent(MtopErrorEvent cr) {

            String mailno = "-1";
            try {
                if (cr.getRequestType() == ECNMtopRequestType.API_OCR_FILTER_REC.ordinal()) {
                    ProcessReceiverRequestContext processReceiverRequestContext = (ProcessReceiverRequestContext)cr.getRequestContext();
                    mailno = processReceiverRequestContext.mailNo;

                    OCRFilterResultEvent ocrFilterResultEvent = new OCRFilterResultEvent();
                    ocrFilterResultEvent.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
                    ocrFilterResultEvent.setMailNO(processReceiverRequestContext.mailNo);
                    ocrFilterResultEvent.setRemoveRecs(null);
                    EventBus.getDefault().post(ocrFilterResultEvent);

                    UTHelper.commit("requestFilterRecFail", "mailNo", processReceiverRequestContext.mailNo);

                    XOneEvent.o("filter_receive", mailno, "", false, Collections.emptyMap());

                }
            } catch (Exception e1) {
                e1.printStackTrace();
                UTHelper.commit("onProcessReceiverResponseErrorEventException", "e", e1.toString(), "mailNo", mailno);

                XOneEvent.o("filter_receive", mailno, "", false, Collections.emptyMap());

            }
        }
    }

}
