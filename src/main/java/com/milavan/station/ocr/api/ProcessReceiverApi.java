/*
 * Asks a server filter API which suspected receivers of a waybill to drop, and reports the outcome
 * as an OCRFilterResultEvent on the default EventBus. processReceiver builds a
 * ProcessReceiverRequest plus a ProcessReceiverRequestContext and posts them through CNMtopUtil
 * with the API_OCR_FILTER_REC request type. The reply comes back asynchronously to the subscriber
 * that the static initializer registers, as either a ProcessReceiverResponse or an MtopErrorEvent.
 * From the context it finds the mailNo and the original suspects. On a successful reply the event
 * carries the suspects left after removing those the server returned, matched by receiver mobile.
 * The error and exception paths post the same event type with null removeRecs.
 */
package com.milavan.station.ocr.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.impl.mtop.common.CNMtopUtil;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.event.OCRFilterResultEvent;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.util.BaseOutDoWithRequestContext;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;
import com.milavan.station.utils.SystemUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ProcessReceiverApi {

    static {
        // Static initialization runs before processReceiver can be called, so the subscriber is
        // registered before any request is sent; it is registered once per class load.
        EventBus.getDefault().register(new ProcessReceiverResponseSubscriber());
    }

    public static void processReceiver(
            String mailNO,
            String companyName,
            String ocrResult,
            List<OCRReceiver> suspectRecs,
            String barcodeRect
    ) {
        try {

            // Any exception while building or sending the request ends in the catch below, which
            // still posts an unfiltered result event.
            ProcessReceiverRequest request = new ProcessReceiverRequest();
            request.setStationId(Long.valueOf(MilavanRuntime.getInstance().getStationId()));
            request.setMailNo(mailNO);
            request.setComanyName(companyName);
            request.setOcrResult(ocrResult);
            // The server receives the suspects as a JSON string, while the original list is kept
            // in the context for the later subtraction.
            request.setSuspectRecs(JSON.toJSONString(suspectRecs));
            request.setBarcodeRect(barcodeRect);
            request.setDeviceModel(SystemUtil.getDeviceMode());
            // No image dimensions are sent; both are fixed at 0.
            request.setImageWidth(0);
            request.setImageHeight(0);

            // This context travels with the request and is returned through getRequestContext on
            // both the response and the error event. That is how a reply is tied back to its
            // mailNo and suspects.
            ProcessReceiverRequestContext context = new ProcessReceiverRequestContext();
            context.mailNo = mailNO;
            context.suspectRecs = suspectRecs;
            context.begTimeStamp = System.currentTimeMillis();
            // The request type ordinal passed here is the value onEvent(MtopErrorEvent) compares
            // against, to pick out failures of this call from other mtop errors.
            CNMtopUtil.getInstance(MilavanApplication.getInstance().getApplicationContext()).requestPost(
                    request,
                    ECNMtopRequestType.API_OCR_FILTER_REC.ordinal(),
                    context,
                    ProcessReceiverResponse.class,
                    1000,
                    1000
            );

            // Marks the start of the "filter_receive" step; the subscriber closes it with
            // XOneEvent.o and a success flag.
            XOneEvent.i("filter_receive");
        } catch (Exception e) {
            // Fallback: listeners still get a result for this mailNo, with null removeRecs meaning
            // nothing was filtered.
            OCRFilterResultEvent event = new OCRFilterResultEvent();
            event.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
            event.setMailNO(mailNO);
            event.setRemoveRecs(null);
            EventBus.getDefault().post(event);

            UTHelper.commit(
                    "postRequestException",
                    "e",
                    e.toString(),
                    "mailNo",
                    mailNO
            );
            OCRBuried.getInstance().event("postRequestException",
                    mailNO,
                    "exception",
                    e.toString()
            );
        }


    }

    /**
     * Keeps the order of allRecs and drops every entry whose receiver mobile equals any mobile in
     * removeRecs. TextUtils.equals counts two null mobiles as equal. Example: all = [A:111, B:222,
     * C:111] and remove = [X:111] gives [B:222]. The cost is allRecs.size() × removeRecs.size()
     * comparisons. A null allRecs throws, which the calling handler catches.
     */
    private static List<OCRReceiver> subRec(List<OCRReceiver> allRecs, List<OCRReceiver> removeRecs) {
        List<OCRReceiver> restRecs = new ArrayList<>();
        for (int i = 0; i < allRecs.size(); i++) {
            boolean isRestRec = true;
            for (int j = 0; j < removeRecs.size(); j++) {
                if (TextUtils.equals(allRecs.get(i).getReceiverMobile(), removeRecs.get(j).getReceiverMobile())) {
                    isRestRec = false;
                    break;
                }

            }

            if (isRestRec) {
                restRecs.add(allRecs.get(i));
            }
        }
        return restRecs;
    }

    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION name the endpoint and its flags (no ecode, no
     * session). The other fields are the business parameters that processReceiver fills in.
     */
    private static class ProcessReceiverRequest implements IMTOPDataObject {
        private String API_NAME = "mtop.milavan.station.disengine.ocr.filterRec";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = false;


        private Long stationId;
        private String mailNo;
        private String barcodeRect;
        private String comanyName;
        private String ocrResult;
        private String suspectRecs;
        private int imageWidth;
        private int imageHeight;
        private String deviceModel;

        public ProcessReceiverRequest() {
        }

        public String getAPI_NAME() {
            return API_NAME;
        }

        public String getBarcodeRect() {
            return barcodeRect;
        }

        public String getComanyName() {
            return comanyName;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public String getMailNo() {
            return mailNo;
        }

        public String getOcrResult() {
            return ocrResult;
        }

        public Long getStationId() {
            return stationId;
        }

        public String getSuspectRecs() {
            return suspectRecs;
        }

        public String getVERSION() {
            return VERSION;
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

        public void setBarcodeRect(String barcodeRect) {
            this.barcodeRect = barcodeRect;
        }

        public void setComanyName(String comanyName) {
            this.comanyName = comanyName;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setMailNo(String mailNo) {
            this.mailNo = mailNo;
        }

        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }

        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }

        public void setOcrResult(String ocrResult) {
            this.ocrResult = ocrResult;
        }

        public void setStationId(Long stationId) {
            this.stationId = stationId;
        }

        public void setSuspectRecs(String suspectRecs) {
            this.suspectRecs = suspectRecs;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }
    }

    /**
     * Gets the asynchronous results of the filter request from the EventBus through two onEvent
     * overloads, one for replies and one for mtop errors.
     */
    private static class ProcessReceiverResponseSubscriber {
        public void onEvent(ProcessReceiverResponse response) {
            // "-1" is a placeholder so the catch below can log something if the context cannot be
            // read.
            String mailNo = "-1";
            try {
                long endTimestamp = System.currentTimeMillis();

                // The cast relies on processReceiver having attached a
                // ProcessReceiverRequestContext; any other context type throws and goes to the
                // catch.
                ProcessReceiverRequestContext context = (ProcessReceiverRequestContext) response.getRequestContext();
                mailNo = context.mailNo;

                OCRFilterResultEvent event = new OCRFilterResultEvent();
                event.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
                event.setMailNO(mailNo);
                // Defaults to null, so a failed Result, non-String data or an unparseable array
                // still produce an unfiltered event.
                event.setRemoveRecs(null);

                Object data = response.getData();
                if (data instanceof Result) {
                    Result result = (Result) data;
                    if (result.getSuccess() && result.getData() instanceof String) {
                        List<OCRReceiver> removeRecs = JSON.parseArray((String) result.getData(), OCRReceiver.class);
                        if (null != removeRecs) {
                            // The event carries the suspects that survive, not the removed ones:
                            // the server's list is subtracted from the original suspects.
                            event.setRemoveRecs(subRec(context.suspectRecs, removeRecs));
                        }
                    }
                }

                EventBus.getDefault().post(event);

                // costTime is the round trip in milliseconds; for example, begTimeStamp 5000 and
                // endTimestamp 5420 give "420".
                UTHelper.commit(
                        "requestFilterRecSuccess",
                        "mailNo",
                        context.mailNo,
                        "suspectRecs",
                        context.suspectRecs,
                        "filterResponse",
                        response.getData(),
                        "costTime",
                        (endTimestamp - context.begTimeStamp) + ""
                );
                OCRBuried.getInstance().event("requestFilterRecSuccess",
                        context.mailNo,
                        "suspectRecs",
                        context.suspectRecs,
                        "filterResponse",
                        response.getData(),
                        "costTime",
                        (endTimestamp - context.begTimeStamp) + ""
                );

                XOneEvent.o("filter_receive", mailNo, "", true, Collections.EMPTY_MAP);
            } catch (Exception e) {
                // On an exception the event is posted with the mailNo found so far, which may
                // still be "-1", and the step is closed as failed.
                OCRFilterResultEvent event = new OCRFilterResultEvent();
                event.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
                event.setMailNO(mailNo);
                event.setRemoveRecs(null);
                EventBus.getDefault().post(event);
                UTHelper.commit(
                        "onProcessReceiverResponseEventException",
                        "e",
                        e.toString(),
                        "mailNo",
                        mailNo
                );
                OCRBuried.getInstance().event("onProcessReceiverResponseEventException",
                        mailNo,
                        "exception",
                        e.toString()
                );
                XOneEvent.o("filter_receive", mailNo, "", false, Collections.EMPTY_MAP);
            }
        }

        /**
         * Handles mtop errors; only those whose request type matches this API are handled, and all
         * others are ignored.
         */
        public void onEvent(MtopErrorEvent event) {
            String mailNo = "-1";
            try {
                // For a matching error, listeners get an unfiltered result and the
                // "filter_receive" step is closed as failed.
                if (event.getRequestType() == ECNMtopRequestType.API_OCR_FILTER_REC.ordinal()) {
                    ProcessReceiverRequestContext context = (ProcessReceiverRequestContext) event.getRequestContext();
                    mailNo = context.mailNo;
                    OCRFilterResultEvent res = new OCRFilterResultEvent();
                    res.setType(OCRFilterResultEvent.Type.FILTER_BY_WORD_POSITION);
                    res.setMailNO(context.mailNo);
                    res.setRemoveRecs(null);
                    EventBus.getDefault().post(res);
                    UTHelper.commit(
                            "requestFilterRecFail",
                            "mailNo",
                            context.mailNo
                    );
                    OCRBuried.getInstance().event("requestFilterRecFail",
                            context.mailNo
                    );
                    XOneEvent.o("filter_receive", mailNo, "", false, Collections.EMPTY_MAP);
                }
            } catch (Exception e) {
                // No result event is posted on this path; only the exception is logged and the
                // step closed as failed.
                UTHelper.commit(
                        "onProcessReceiverResponseErrorEventException",
                        "e",
                        e.toString(),
                        "mailNo",
                        mailNo
                );
                OCRBuried.getInstance().event("onProcessReceiverResponseErrorEventException",
                        mailNo,
                        "exception",
                        e.toString()
                );
                XOneEvent.o("filter_receive", mailNo, "", false, Collections.EMPTY_MAP);
            }
        }

    }

    /**
     * Reply body for the filter API. Its Result holds, as a String, the JSON array of receivers to
     * remove, which the subscriber parses after the instanceof check on getData.
     */
    private static class ProcessReceiverResponse extends BaseOutDoWithRequestContext {
        private Result<String> data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(Result<String> data) {
            this.data = data;
        }
    }

    /**
     * State carried with the request and returned with its reply: the suspects to subtract from,
     * the mailNo for the result event, and the send time used for costTime.
     */
    private static class ProcessReceiverRequestContext {
        public List<OCRReceiver> suspectRecs;
        public String mailNo;
        public long begTimeStamp;
    }

}
