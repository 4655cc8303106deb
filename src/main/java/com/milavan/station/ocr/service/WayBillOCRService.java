/*
 * Sends a Base64 waybill image to a remote OCR recognition API through the Mtop SDK and turns the
 * JSON reply into a PackageInfo holding receivers, carrier fields and a preview rectangle. There
 * are two entry paths. call, for the phone, builds its parameters from a DataSource. call4Station,
 * for the PDA, takes entity id, waybill number and headers directly. Both attach a RequestContext
 * to the request, and the shared finish listener reads it back to learn the platform, then reports
 * to the ResultHandler if one is set and, for PDA requests, also posts an event on the EventBus.
 * The latest request's ApiID is kept so cancel and retry act on it.
 */
package com.milavan.station.ocr.service;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.event.OCRCalibrationResultEvent;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.util.PhoneCostTimeHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public class WayBillOCRService {

    private static final String TAG = "WayBillOCRService";
    /**
     * Shared instance, replaced by getInstance whenever any of its three arguments differs by
     * identity from the ones held.
     */
    public static WayBillOCRService instance;
    private static final String API_NAME = "mtop.milavan.station.poststation.waybill.waybillrecgonize";
    private static final String API_VERSION = "1.0";

    private Context appContext;
    private DataSource dataSource;
    private ResultHandler resultHandler;
    private ApiID apiID;

    /**
     * Reuses the held instance only when context, data source and handler are the very same
     * objects (reference comparison). Otherwise it builds and stores a new one, so a caller
     * passing a fresh anonymous DataSource or ResultHandler each time gets a new service each
     * time.
     */
    public static WayBillOCRService getInstance(Context context, DataSource dataSource, ResultHandler resultHandler) {
        if (instance == null || context != instance.appContext || dataSource != instance.dataSource || resultHandler != instance.resultHandler) {
            instance = new WayBillOCRService(context, dataSource, resultHandler);
        }
        return instance;
    }

    /**
     * Builds an instance with no DataSource and no ResultHandler only when none is held. Otherwise
     * it returns the held instance unchanged, even one made by getInstance with a handler, and
     * ignores the context passed.
     */
    public static WayBillOCRService getInstance4Station(Context context) {
        if (instance == null) {
            instance = new WayBillOCRService(context, null, null);
        }
        return instance;
    }

    public WayBillOCRService(Context context, DataSource dataSource, ResultHandler resultHandler) {
        this.appContext = context;
        this.dataSource = dataSource;
        this.resultHandler = resultHandler;
    }

    /**
     * Phone path: the request is sent asynchronously and its outcome arrives in finishListener.
     * Extra headers come from the DataSource, so this path relies on an instance built with one.
     * Connect and socket timeouts are both 3000 ms.
     */
    public void call(PackageInfo queriedPackageInfo, String imageBase64, String traceId) {
        Mtop mtop = Mtop.instance(null, appContext);
        MtopRequest request = buildRequest(queriedPackageInfo, imageBase64);
        MtopBuilder mtopBuilder = mtop.build(request, mtop.getTtid());
        mtopBuilder.addListener(finishListener);
        mtopBuilder.reqMethod(MethodEnum.POST);
        mtopBuilder.reqContext(new RequestContext(Platform.PHONE, null, queriedPackageInfo, imageBase64, traceId));
        mtopBuilder.headers(dataSource.extHeaders());
        mtopBuilder.setConnectionTimeoutMilliSecond(3000);
        mtopBuilder.setSocketTimeoutMilliSecond(3000);
        // Only the most recent request's ApiID is kept, so after a second call before the first
        // finishes, cancel and retry reach only the newer request.
        apiID = mtopBuilder.asyncRequest();

        // Marks the start of the call; onFinished closes it with XOneEvent.o under the same
        // "call_ocr" key, either on API failure or after a successful parse.
        XOneEvent.i("call_ocr");
    }

    /**
     * PDA path: biz name and entity type are fixed to STATION and the caller supplies the headers.
     * No queried PackageInfo travels with it, so the listener starts from an empty PackageInfo for
     * this platform.
     */
    public void call4Station(String entityId, String mailNo, String imageBase64, Map<String, String> headers, String traceId) {
        Mtop mtop = Mtop.instance(null, appContext);
        MtopRequest request = buildRequest4Station(entityId, mailNo, imageBase64);
        MtopBuilder mtopBuilder = mtop.build(request, mtop.getTtid());
        mtopBuilder.addListener(finishListener);
        mtopBuilder.reqMethod(MethodEnum.POST);
        mtopBuilder.reqContext(new RequestContext(Platform.PDA, mailNo, null, imageBase64, traceId));
        mtopBuilder.headers(headers);
        mtopBuilder.setConnectionTimeoutMilliSecond(3000);
        mtopBuilder.setSocketTimeoutMilliSecond(3000);
        apiID = mtopBuilder.asyncRequest();

        XOneEvent.i("call_ocr");
    }

    /**
     * Does nothing if no request has been sent yet.
     */
    public void cancel() {
        if (apiID != null) {
            apiID.cancelApiCall();
        }
    }

    /**
     * Re-issues the latest request through its ApiID; does nothing if no request has been sent
     * yet.
     */
    public void retry() {
        if (apiID != null) {
            apiID.retryApiCall();
        }
    }

    /**
     * One listener serves both paths; the second argument is the RequestContext set through
     * reqContext and is cast back to learn the platform.
     */
    private final MtopCallback.MtopFinishListener finishListener = new MtopCallback.MtopFinishListener() {
        @Override
        public void onFinished(MtopFinishEvent finishEvent, Object object) {
            // Becomes true only if the whole try block completes and the API reported success. A
            // parsing exception leaves it false while any receivers already parsed are still
            // delivered.
            boolean success = false;

            PackageInfo packageInfo = new PackageInfo();

            RequestContext context = (RequestContext) object;
            // Stays "-1" on the phone path when the queried package has no waybill number, and for
            // any platform other than PHONE or PDA.
            String mailNo = "-1";
            if (context.platform == Platform.PHONE) {
                // For phone requests the results are written into the caller's own queried
                // PackageInfo, so its carrier fields and receivers are overwritten.
                packageInfo = context.queriedPackageInfo;
                if (packageInfo.getMailNo() != null) {
                    mailNo = packageInfo.getMailNo();
                }
            } else if (context.platform == Platform.PDA) {
                mailNo = context.mailNo;
            }

            String ret = null;
            String retCode = null;
            String retMsg = null;
            Rect rect = null;
            final String traceId = context.traceId;
            List<OCRReceiver> receivers = new ArrayList<>();
            try {
                MtopResponse mtopResponse = finishEvent.getMtopResponse();
                boolean apiSuccess = mtopResponse.isApiSuccess();
                if (!apiSuccess) {
                    //失败埋点
                    retCode = mtopResponse.getRetCode();
                    retMsg = mtopResponse.getRetMsg();
                    XOneEvent.o("call_ocr", mailNo, XOneEvent.getHeaderFields(mtopResponse), false, Collections.<String, Object>emptyMap());
                } else {
                    // The body is decoded with the platform default charset and is expected to
                    // carry data.model with receiverList, the logistics fields and extFeature.
                    ret = new String(mtopResponse.getBytedata());

                    JSONObject jsonObject = JSONObject.parseObject(ret);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject model = data.getJSONObject("model");

                    JSONArray receiverList = model.getJSONArray("receiverList");
                    if (receiverList != null) {
                        for (int i = 0; i < receiverList.size(); ++i) {
                            JSONObject receiverDataObj = receiverList.getJSONObject(i);
                            OCRReceiver receiver = new OCRReceiver();
                            String receiverName = receiverDataObj.getString("name");
                            String receiverMobile = receiverDataObj.getString("mobile");
                            String matchType = receiverDataObj.getString("matchType");
                            String tag = receiverDataObj.getString("tag");
                            // A non-empty mobileExt or a non-empty encryptLast4Mobile sets input
                            // type 2; either one is enough, and empty values leave the type at
                            // OCRReceiver's default.
                            if (receiverDataObj.containsKey("mobileExt")) {
                                String mobileExt = receiverDataObj.getString("mobileExt");
                                receiver.setMobileExt(mobileExt);
                                if (!TextUtils.isEmpty(receiver.getMobileExt())) {
                                    receiver.setMobileExtInputType(2);
                                }
                            }

                            if (receiverDataObj.containsKey("encryptLast4Mobile")) {
                                String encryptLast4Mobile = receiverDataObj.getString("encryptLast4Mobile");
                                receiver.setEncryptLast4Mobile(encryptLast4Mobile);
                                if (!TextUtils.isEmpty(encryptLast4Mobile)) {
                                    receiver.setMobileExtInputType(2);
                                }
                            }

                            receiver.setReceiverName(receiverName);
                            receiver.setReceiverMobile(receiverMobile);
                            receiver.setMatchType(matchType);
                            receiver.setTag(tag);

                            // 收件人信息可信赖
                            if (!TextUtils.isEmpty(receiver.getMatchType()) && receiver.getMatchType().contains("ocr extraction calibration")) {
                                receiver.setVeryConfident(true);
                            }

                            // Type 6 applies when matchType is non-empty and lacks "extraction";
                            // otherwise, including an empty or missing matchType, the type is 2.
                            // For example, "ocr extraction calibration" gives 2 and "db" gives 6.
                            if (!TextUtils.isEmpty(receiver.getMatchType()) && !receiver.getMatchType().contains("extraction")) {
                                receiver.setMobileRecognizeType(6);
                            } else {
                                receiver.setMobileRecognizeType(2);
                            }

                            // decisionTag
                            if (receiverDataObj.containsKey("decisionTag")) {
                                receiver.setDecisionTag(receiverDataObj.getString("decisionTag"));
                            }

                            // decisionExtInfo
                            if (receiverDataObj.containsKey("decisionExtInfo")) {
                                receiver.setDecisionExtInfo(receiverDataObj.getString("decisionExtInfo"));
                            }

                            receivers.add(receiver);
                        }
                    }

                    // 运单物流公司信息
                    if (model.containsKey("logisticsCompanyName") && model.containsKey("logisticsCompanyCode") && model.containsKey("logisticsCompanyId")) {
                        packageInfo.setCompanyName(model.getString("logisticsCompanyName"));
                        packageInfo.setCompanyCode(model.getString("logisticsCompanyCode"));
                        packageInfo.setCompanyId(model.getString("logisticsCompanyId"));
                    }

                    // parse previewArea to rect
                    if (model.containsKey("extFeature")) {
                        JSONObject extFeature = model.getJSONObject("extFeature");
                        if (extFeature.containsKey("previewArea")) {
                            JSONArray previewArea = model.getJSONObject("extFeature").getJSONArray("previewArea");
                            float minX = -1.0f, minY = -1.0f, maxX = -1.0f, maxY = -1.0f;
                            for (int i = 0; i < previewArea.size(); i++) {
                                JSONObject previewAreaItem = previewArea.getJSONObject(i);
                                float x = previewAreaItem.getFloat("x");
                                float y = previewAreaItem.getFloat("y");
                                if (minX == -1.0f) {
                                    minX = x;
                                } else {
                                    minX = Math.min(minX, x);
                                }
                                if (maxX == -1.0f) {
                                    maxX = x;
                                } else {
                                    maxX = Math.max(maxX, x);
                                }
                                if (minY == -1.0f) {
                                    minY = y;
                                } else {
                                    minY = Math.min(minY, y);
                                }
                                if (maxY == -1.0f) {
                                    maxY = y;
                                } else {
                                    maxY = Math.max(maxY, y);
                                }
                            }
                            rect = new Rect((int) minX, (int) minY, (int) maxX, (int) maxY);
                        }
                    }

                    XOneEvent.o("call_ocr", mailNo, XOneEvent.getHeaderFields(mtopResponse), true, Collections.<String, Object>emptyMap());
                }
                // The raw response is logged on both success and failure; ret is null when the API
                // failed.
                UTHelper.commit("OCRRawResponse", "mailNo", mailNo, "ret", ret, "traceId", traceId);
                OCRBuried.getInstance().event("OCRRawResponse", mailNo, "ret", ret, "traceId", traceId);
                // The total request time comes from Mtop's statistics and is recorded only for
                // phone requests.
                long time = mtopResponse.getMtopStat().getTotalTime();
                if (context.platform == Platform.PHONE) {
                    PhoneCostTimeHelper.ocr(mailNo, "ocr_cloud", time);
                }
                success = apiSuccess;
            } catch (Exception e) {
                UTHelper.commitException("WayBillOCRServiceOnFinished", e);
                e.printStackTrace();
            }

            // Receivers are attached even on failure, so consumers always see a list, possibly
            // empty.
            packageInfo.setReceivers(receivers);
            if (resultHandler != null) {
                Log.d("DEBUG_OCR_DEMO", "resultHandler != null onFinished");
                // rect is null when no previewArea came back, and retCode and retMsg are null
                // unless the API itself failed.
                resultHandler.onOCRedPackageInfo(success, packageInfo, retCode, retMsg, context.imageBase64, rect, traceId);
            }
            // PDA results also go out as a CLOUD calibration event on the default EventBus,
            // whether or not a handler is set. The event carries no success flag, so a failure
            // reaches subscribers as an empty receiver list.
            if (context.platform == Platform.PDA) {
                OCRCalibrationResultEvent ocrCalibrationResultEvent = new OCRCalibrationResultEvent();
                ocrCalibrationResultEvent.setType(OCRCalibrationResultEvent.Type.CLOUD);
                ocrCalibrationResultEvent.setMailNO(mailNo);
                ocrCalibrationResultEvent.setReceivers(receivers);
                ocrCalibrationResultEvent.setImageBase64(context.imageBase64);
                //add PreviewArea
                ocrCalibrationResultEvent.setRect(rect);
                ocrCalibrationResultEvent.setTraceId(traceId);
                EventBus.getDefault().post(ocrCalibrationResultEvent);
            }
        }
    };

    /**
     * The phone request merges values from the DataSource with the queried PackageInfo serialized
     * by fastjson. extParams are added last, so any key they share, such as mailNo, overrides the
     * base value. Any exception is reported and null is returned.
     */
    public MtopRequest buildRequest(PackageInfo queriedPackageInfo, String imageBase64) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("bizName", dataSource.bizCode().getName());
            map.put("mailNo", queriedPackageInfo.getMailNo());
            map.put("entityType", String.valueOf(dataSource.entityType().getCode()));
            map.put("entityId", dataSource.entityId());
            map.put("imageByteArray", imageBase64);
            map.put("needCalibrate", "true");
            map.put("queriedPackageInfo", JSON.toJSONString(queriedPackageInfo));

            if (dataSource.extParams() != null)
                map.putAll(dataSource.extParams());
            // Flattens the parameter map into the data string the Mtop request carries.
            String data = ReflectUtil.convertMapToDataStr(map);

            MtopRequest req = new MtopRequest();
            req.setApiName(API_NAME);
            req.setVersion(API_VERSION);
            // Neither a login session nor ecode signing is requested for this API.
            req.setNeedSession(false);
            req.setNeedEcode(false);
            req.setData(data);
            return req;
        } catch (Exception e) {
            e.printStackTrace();
            UTHelper.commitException("WayBillOCRServiceBuildRequest", e);
        }

        return null;
    }

    /**
     * The station request uses the same API and base fields, without queriedPackageInfo or extra
     * params; on any exception it returns null.
     */
    public MtopRequest buildRequest4Station(String entityId, String mailNo, String imageBase64) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("bizName", BizCode.STATION.getName());
            map.put("mailNo", mailNo);
            map.put("entityType", String.valueOf(EntityType.STATION.getCode()));
            map.put("entityId", entityId);
            map.put("imageByteArray", imageBase64);
            map.put("needCalibrate", "true");

            String data = ReflectUtil.convertMapToDataStr(map);

            MtopRequest req = new MtopRequest();
            req.setApiName(API_NAME);
            req.setVersion(API_VERSION);
            req.setNeedSession(false);
            req.setNeedEcode(false);
            req.setData(data);
            return req;
        } catch (Exception e) {
            e.printStackTrace();
            UTHelper.commitException("WayBillOCRServiceBuildRequest", e);
        }
        return null;
    }

    /**
     * Carries per-request state through Mtop's reqContext to the listener: PHONE fills
     * queriedPackageInfo, PDA fills mailNo, and the other field is left null.
     */
    public static class RequestContext {
        protected Platform platform;
        protected String mailNo;
        protected PackageInfo queriedPackageInfo;
        protected String imageBase64;
        protected String traceId;

        public RequestContext(Platform platform, String mailNo, PackageInfo queriedPackageInfo, String imageBase64, String traceId) {
            this.platform = platform;
            this.mailNo = mailNo;
            this.queriedPackageInfo = queriedPackageInfo;
            this.imageBase64 = imageBase64;
            this.traceId = traceId;
        }
    }

    /**
     * Invoked once per finished request with the outcome, the filled PackageInfo, error code and
     * message on API failure, the original image and the preview area.
     */
    public interface ResultHandler {
        void onOCRedPackageInfo(boolean success, PackageInfo packageInfo, String errorCode, String errorInfo, String imageBase64, Rect previewArea, String traceId);
    }

    /**
     * Supplies the phone path's request values. extParams may be null and is then skipped, while
     * extHeaders is handed straight to the request headers.
     */
    public interface DataSource {
        BizCode bizCode();

        EntityType entityType();

        String entityId();

        Map<String, String> extParams();

        Map<String, String> extHeaders();
    }

}
