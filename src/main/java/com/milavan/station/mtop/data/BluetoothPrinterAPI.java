/*
 * Drives label printing on a Bluetooth printer: it sends the requests for printer configuration,
 * print templates, ad material, mobile-key lookup and print-task sync, and turns their answers
 * into events on mEventBus. A print for a mail number takes one of two routes, chosen by a remote
 * flag: a single V3 ad-template request whose response DTO is posted as is, or a template-type
 * request run beside an ad lookup, the two meeting in AdCacheManager under the mail number. When
 * the template arrives before the ad, waitAdsResponseAndPrint waits a configured delay on a
 * main-thread handler before it builds the print DTO. Responses come back through the onEvent
 * overloads, told apart by response class; errors are routed by the request-type ordinal they were
 * sent with. A failed V3 request falls back to oldRequestTemplateType, and the static fields of
 * BluetoothPrinterHelper (mailNo, utArg and its settings) are shared state written from several of
 * these paths.
 */
package com.milavan.station.mtop.data;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanApplication;
import com.milavan.station.ads.engine.listener.GetAdsInfoInterface;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.label.adapter.data.AdsInfoManager;
import com.milavan.station.ads.label.adapter.data.LabelAdsData;
import com.milavan.station.ads.label.adapter.length.PrintLengthManager;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.bus.event.PrintResultEvent;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.IBluetoothPrinterAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.mtop.business.datamodel.EncryptMobileDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.GetTemplateType;
import com.milavan.station.mtop.business.request.MtopMilavanGuoguoAdsExposeMreplyRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationConfigPromotionRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDeviceAdTemplateRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDevicePrintTemplateRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationDeviceSyncPrintTaskRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationWaybillDecryptMobileRequest;
import com.milavan.station.mtop.business.response.MtopMilavanGuoguoAdsExposeMreplyResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationConfigPromotionResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceAdTemplateResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDevicePrintTemplateResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceSyncPrintTaskResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationWaybillDecryptMobileResponse;
import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.printer.BluetoothPrinterHelper;
import app.util.AdCacheManager;
import app.util.PrintContentBuilder;
import com.milavan.station.log.StationLogger;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.utils.StationUtils;
import com.milavan.wenger_apm.XoneBLM;
import app.util.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests go out through mMtopUtil tagged with an ECNMtopRequestType ordinal; the onEvent
 * overload for the response class handles success, and onEvent(MtopErrorEvent) picks its branch by
 * that same ordinal.
 */
public class BluetoothPrinterAPI extends BaseAPI implements IBluetoothPrinterAPI {

    public static final String TAG = "BluetoothPrinterAPI";

    /**
     * Created eagerly when the class loads; getInstance returns whatever this field holds, and the
     * protected constructor leaves room for a subclass instance.
     */
    protected static BluetoothPrinterAPI mInstance = new BluetoothPrinterAPI();

    /**
     * Bound to the main looper, so the delayed ad-wait runnables below, including any
     * syncGetAdsInfo call they make, run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected BluetoothPrinterAPI() {
    }

    public static BluetoothPrinterAPI getInstance() {
        return mInstance;
    }

    @Override
    protected int getRequestType() {
        // This ordinal tags the config-promotion and ad-expose requests, so a failure of either
        // lands in the first branch of onEvent(MtopErrorEvent) and shows a toast.
        return ECNMtopRequestType.API_BLUETOOTH_PRINTER.ordinal();
    }

    /**
     * Fallback template request, started when the V3 ad-template request fails. Unlike
     * requestTemplateType it sends no queryAd flag, measures no time, and prints through the
     * three-argument waitAdsResponseAndPrint, which has no needAdsRequest switch; on failure it
     * posts a default ad DTO instead of printing from a template.
     */
    public void oldRequestTemplateType(String mailNo) {
        StationLogger.log("old requestTemplateType");
        BaseRequest request = new GetTemplateType();
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        params.put("printLength", PrintLengthManager.getInstance().getLastAnalysisPrintLength() + "");
        params.put("extData", BluetoothPrinterHelper.getPrinterAndAppInfo(2));
        // A last analysed print length of exactly 320 sends checkType use_new_building; any other
        // length sends an empty checkType.
        if (PrintLengthManager.getInstance().getLastAnalysisPrintLength() == 320){
            params.put("checkType", "use_new_building");
        } else {
            params.put("checkType", "");
        }
        request.request(params, new RequestCallback<Map>() {
            @Override
            public void onResult(boolean success, Map data, Map<String, Object> extraData, String errMsg) {
                // A successful call with a null map is handled like a failure.
                if(success && data != null) {
                    try {
                        StationLogger.log("requestTemplateType onSuccess " + JSON.toJSONString(data));
                        // A missing templateType or templateVersion key makes toString throw; the
                        // catch below swallows it, and the code still prints with a null template
                        // and the raw response map.
                        String templateType = data.get("templateType").toString();
                        String templateVersion = data.get("templateVersion").toString();
                        XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
                        XoneBLM.i("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE");
                        // Looks up a locally stored template for this type and version; an empty
                        // result skips the early return and leads to the null-template print after
                        // the try.
                        String template = BluetoothPrinterHelper.getTemplateByType(templateType, templateVersion);
                        StationLogger.log("requestTemplateType onSuccess " + JSON.toJSONString(data));
                        // A separate map for statistics that shadows the request params above,
                        // which have already been sent.
                        Map<String, String> params = new HashMap<>();
                        params.put("mailNo", mailNo);
                        params.put("templateType", templateType);
                        params.put("feature", "old_request_template");
                        params.put("result", TextUtils.isEmpty(template) + "");
                        MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", params);
                        if (!TextUtils.isEmpty(template)) {
                            XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE", mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
                            // The return keeps the null-template print after the try from also
                            // running; without it the same label would be posted twice.
                            waitAdsResponseAndPrint(template, data, mailNo);
                            return;
                        }

                        Map<String, Object> extra = new HashMap<>();
                        extra.put("mailNo", mailNo);
                        extra.put("TEMPLATE_TYPE", templateType);
                        XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE", mailNo, "", "FAILED", extra);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StationLogger.log("MtopMilavanStationPoststationDeviceTemplatetypeRequest:" + e.getMessage());
                    }
                    // Reached when the template is empty or the try threw; the label is built from
                    // the response map alone, since sendPrintEvent skips PrintContentBuilder for
                    // an empty templateType.
                    waitAdsResponseAndPrint(null, data, mailNo);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("mailNo", mailNo);
                    params.put("reason", errMsg);
                    params.put("feature", "old_request_template");
                    params.put("result", false + "");
                    MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", params);
                    StationLogger.log("requestTemplateType error " + errMsg);

                    Map<String, Object> extra = new HashMap<>();
                    extra.put("mailNo", mailNo);
                    extra.put("reason", errMsg);
                    extra.put("errorMsg", "REQUEST_TEMPLATETYPE_FAIL");
                    XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", mailNo, "", "FAILED", extra);

                    // On request failure no print content is built; the posted DTO carries only
                    // the default ad picture and QR link from remote config, with built-in
                    // fallbacks, and the mail number.
                    BluetoothPrinterAdTemplateDTO adTemplateDTO = new BluetoothPrinterAdTemplateDTO();
                    String defaultAdPic = OrangeConfigUtil.getConfig("common", "printer_default_ad_pic", "https://img.example/default-ad.png");
                    String defaultAdQrcode = OrangeConfigUtil.getConfig("common", "printer_default_ad_qrcode", "https://qr.example/default");
                    adTemplateDTO.setImageUrl(defaultAdPic);
                    adTemplateDTO.setShortUrl(defaultAdQrcode);
                    adTemplateDTO.setMailNo(mailNo);
                    mEventBus.post(adTemplateDTO);
                }
            }
        });
    }

    /**
     * 获取模版
     */
    public void requestTemplateType(String mailNo) {

        // New-path template request, started by getAdTemplate next to the ad lookup. start is
        // captured before the request, so both the request time and, later, the total wait for ads
        // are measured from the same moment.
        StationLogger.log("requestTemplateType");
        BaseRequest request = new GetTemplateType();
        long start = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        // Sends queryAd=false; in this path the ad comes separately from AdsInfoManager through
        // AdCacheManager.
        params.put("queryAd", false + "");
        params.put("printLength", PrintLengthManager.getInstance().getLastAnalysisPrintLength() + "");
        params.put("extData", BluetoothPrinterHelper.getPrinterAndAppInfo(2));
        if (PrintLengthManager.getInstance().getLastAnalysisPrintLength() == 320){
            params.put("checkType", "use_new_building");
        } else {
            params.put("checkType", "");
        }
        request.request(params, new RequestCallback<Map>() {
            @Override
            public void onResult(boolean success, Map data, Map<String, Object> extraData, String errMsg) {
                // A successful call with a null map is handled like a failure.
                if(success && data != null) {
                    try {
                        long end = System.currentTimeMillis();
                        long time = end - start;
                        StationLogger.log("requestTemplateType onSuccess " + JSON.toJSONString(data));
                        StationLogger.log("requestTemplateType onSuccess time " + time);
                        String templateType = data.get("templateType").toString();
                        String templateVersion = data.get("templateVersion").toString();
                        XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
                        XoneBLM.i("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE");
                        String template = BluetoothPrinterHelper.getTemplateByType(templateType, templateVersion);
                        // Comma-separated list from remote config of template types that print
                        // without ads; it is empty by default, which makes checkNeedAds return
                        // true.
                        String noAdsTemplateTypes = OrangeConfigUtil.getConfig("common", "no_ads_templatetypes", "");
                        StationLogger.log("noAdsTemplateTypes " + noAdsTemplateTypes);
                        boolean needAdsRequest = checkNeedAds(noAdsTemplateTypes, templateType);
                        StationLogger.log("needAdsRequest " + needAdsRequest);
                        Map<String, String> params = new HashMap<>();

                        params.put("mailNo", mailNo);
                        params.put("templateType", templateType);
                        params.put("request_time", time + "");
                        params.put("result", TextUtils.isEmpty(template) + "");
                        MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", params);
                        if (!TextUtils.isEmpty(template)) {
                            XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE", mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
                            StationLogger.log("template is not null");
                            // needAdsRequest is honoured only here, when a local template exists;
                            // the fallback calls below go through the overload that always passes
                            // true.
                            waitAdsResponseAndPrint(needAdsRequest, start, template, data, mailNo);
                            return;
                        }

                        Map<String, Object> extra = new HashMap<>();
                        extra.put("mailNo", mailNo);
                        extra.put("TEMPLATE_TYPE", templateType);
                        XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE", mailNo, "", "FAILED", extra);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StationLogger.log("MtopMilavanStationPoststationDeviceTemplatetypeRequest:" + e.getMessage());
                    }
                    StationLogger.log("template is null");
                    // Empty template or parse failure: prints from the response map with no
                    // template, still waiting for ads.
                    waitAdsResponseAndPrint(start, null, data, mailNo);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("mailNo", mailNo);
                    params.put("reason", errMsg);
                    params.put("result", false + "");
                    MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", params);
                    StationLogger.log("requestTemplateType error " + errMsg);

                    Map<String, Object> extra = new HashMap<>();
                    extra.put("mailNo", mailNo);
                    extra.put("reason", errMsg);
                    extra.put("errorMsg", "REQUEST_TEMPLATETYPE_FAIL");
                    XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", mailNo, "", "FAILED", extra);

                    StationLogger.log("template is null model is null");
                    // On network failure both template and response map are null; the print still
                    // goes ahead with whatever ad the cache or the sync lookup gives.
                    waitAdsResponseAndPrint(start, null, null, mailNo);
                }
            }
        });
    }

    /**
     * Exact, case-sensitive match against each comma-separated entry with no trimming: "A,B" with
     * type "B" returns false, but "A, B" yields the entry " B" and returns true. An empty list
     * always needs ads.
     */
    private boolean checkNeedAds(String noAdsTemplateTypes, String templateType) {
        if (TextUtils.isEmpty(noAdsTemplateTypes)){
            return true;
        } else {
            String[] types = noAdsTemplateTypes.split(",");
            for (String type : types) {
                if (type.equals(templateType)){
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void syncPrintTask(String type, String mailNo, String printarg){
        // Puts the mail number into the message field, whereas the four-argument overload sends
        // message and mailNo separately. Success responses are ignored; failures are only logged
        // and counted in onEvent(MtopErrorEvent).
        MtopMilavanStationPoststationDeviceSyncPrintTaskRequest request = new MtopMilavanStationPoststationDeviceSyncPrintTaskRequest();
        request.setType(type);
        request.setMessage(mailNo);
        request.setUtArgs(printarg);
        mMtopUtil.request(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_SYNC_PRINT_TASK.ordinal(), MtopMilavanStationPoststationDeviceSyncPrintTaskResponse.class);
    }

    @Override
    public void syncPrintTask(String type, String message, String printarg, String mailNo){
        MtopMilavanStationPoststationDeviceSyncPrintTaskRequest request = new MtopMilavanStationPoststationDeviceSyncPrintTaskRequest();
        request.setType(type);
        request.setMessage(message);
        request.setUtArgs(printarg);
        request.setMailNo(mailNo);
        mMtopUtil.request(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_SYNC_PRINT_TASK.ordinal(), MtopMilavanStationPoststationDeviceSyncPrintTaskResponse.class);
    }

    /**
     * 获取模版
     */
    @Override
    public void getBluetoothPrinterTemplate() {
        // Fetches printer configuration; onEvent for the config-promotion response applies it to
        // BluetoothPrinterHelper, and a failure only shows a toast through the getRequestType
        // branch.
        MtopMilavanStationPoststationConfigPromotionRequest request = new MtopMilavanStationPoststationConfigPromotionRequest();
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationConfigPromotionResponse.class);
    }

    @Override
    public void getPrintData(String templateType, String printData) {
        MtopMilavanStationPoststationDevicePrintTemplateRequest request = new MtopMilavanStationPoststationDevicePrintTemplateRequest();
        // The templateType argument is sent as the template URL. The first string of the response
        // model becomes a successful PrintResultEvent; a failure or an unsuccessful result posts a
        // failed one.
        request.setTemplateUrl(templateType);
        request.setPrintData(printData);
        mMtopUtil.requestPost(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_PRINT_DATA.ordinal(), null, MtopMilavanStationPoststationDevicePrintTemplateResponse.class,500, 500);
    }

    @Override
    public void getAdTemplate(String mobile, String encrypt) {
        MtopMilavanStationPoststationDeviceAdTemplateRequest request = new MtopMilavanStationPoststationDeviceAdTemplateRequest();
        request.setMobile(mobile);
        request.setEncrypt(encrypt);
        // The mobile number travels as the request extra, so on failure onEvent(MtopErrorEvent)
        // hands it back inside the failed PrintResultEvent.
        mMtopUtil.requestPost(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA.ordinal(), mobile, MtopMilavanStationPoststationDeviceAdTemplateResponse.class, 500, 500);
    }

    @Override
    public void getAdTemplate(String mailNo, String mobile, String encrypt) {
        // Set before either branch so the shared helper knows which mail number is being printed;
        // sendPrintEvent sets it again when the print is built.
        BluetoothPrinterHelper.mailNo = mailNo;
        // Off: one V3 call returns template and ad together. On: a template-type request and an ad
        // lookup run side by side and meet in AdCacheManager, keyed by mailNo.
        boolean open = OrangeConfigUtil.getConfig("common", "open_new_ads_data", false);
        StationLogger.log("getAdTemplate openNewAdsData:" + open);
        if (!open) {
            MtopMilavanStationPoststationDeviceAdTemplateRequest request = new MtopMilavanStationPoststationDeviceAdTemplateRequest();
            request.setMobile(mobile);
            request.setEncrypt(encrypt);
            request.setMailNo(mailNo);
            // The V3 request carries the same print length, device info and checkType as the
            // template-type requests, and its mailNo extra lets the error handler fall back to
            // oldRequestTemplateType.
            request.setPrintLength(PrintLengthManager.getInstance().getLastAnalysisPrintLength());
            request.setExtData(BluetoothPrinterHelper.getPrinterAndAppInfo(1));
            if (PrintLengthManager.getInstance().getLastAnalysisPrintLength() == 320){
                request.setCheckType("use_new_building");
            } else {
                request.setCheckType("");
            }
            XoneBLM.i("PACKAGE_CHECK_IN_PRINT", "GET_AD_TEMPLATE");
            mMtopUtil.requestPost(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA_V3.ordinal(), mailNo, MtopMilavanStationPoststationDeviceAdTemplateResponse.class, 500, 500);
        } else {
            // This start is separate from the one requestTemplateType captures; it only times how
            // long notifyAdData takes to arrive.
            long start = System.currentTimeMillis();
            StationLogger.log("start asyncGetAdsInfo " + start);
            // The template request and the ad lookup start without waiting on each other. Only the
            // template side prints: it reads the ad from AdCacheManager or, if it is missing,
            // waits for it.
            requestTemplateType(mailNo);
            AdsInfoManager.getInstance().asyncGetAdsInfo(mailNo, BluetoothPrinterHelper.getPrinterAndAppInfo(1), new GetAdsInfoInterface<LabelAdsData>() {

                @Override
                public void adDataChange(BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO) {
                    // adDataChange only logs; nothing is cached from it.
                    if (baseAdPlaceInfoDTO != null){
                        StationLogger.log("adDataChange " + JSON.toJSONString(baseAdPlaceInfoDTO.materialData()));
                    }
                }

                @Override
                public void onFail(int code, int subCode, String msg) {
                    StationLogger.log("AdsInfoManager onFail " + code + " " + subCode + " " + msg);
                }

                @Override
                public void notifyAdData(BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO) {
                    // The only callback that stores anything: a null result is replaced by
                    // syncGetAdsInfo's answer, which may itself be null, and either one is cached
                    // under mailNo for waitAdsResponseAndPrint to pick up.
                    long end = System.currentTimeMillis();
                    StationLogger.log("notifyAdData " + (end - start));
                    StationLogger.log("notifyAdData baseAdPlaceInfoDTO " + JSON.toJSONString(baseAdPlaceInfoDTO));
                    if (baseAdPlaceInfoDTO != null){
                        StationLogger.log("notifyAdData " + JSON.toJSONString(baseAdPlaceInfoDTO.materialData()));
                        AdCacheManager.getInstance().put(mailNo, baseAdPlaceInfoDTO);
                    } else {
                        BaseAdPlaceInfoDTO dto = AdsInfoManager.getInstance().syncGetAdsInfo();
                        StationLogger.log("notifyAdData dto " + JSON.toJSONString(dto == null ? null : dto.materialData()));
                        AdCacheManager.getInstance().put(mailNo, dto);
                    }
                }
            });
        }
    }

    @Override
    public void reportAdServer(String utarg) {
        // Skips empty args and any that contain PRINTER_LABEL in any letter case; the arg is
        // wrapped as a one-element JSON array string, so abc is sent as ["abc"].
        if (!TextUtils.isEmpty(utarg) && !utarg.toUpperCase().contains("PRINTER_LABEL")) {
            MtopMilavanGuoguoAdsExposeMreplyRequest request = new MtopMilavanGuoguoAdsExposeMreplyRequest();
            request.setUtArgsList("[\""+utarg + "\"]");
            // The station id is spliced into a JSON object string sent with the expose report.
            request.setExtArgsMapper("{\"stationId\":\"" + StationUtils.getStationId() + "\"}");
            mMtopUtil.request(request, getRequestType(), MtopMilavanGuoguoAdsExposeMreplyResponse.class);
        }
    }

    @Override
    public void getEncryptMobile(String mobileKey) {
        // Sends the encrypted mobile key; a successful response posts its EncryptMobileDTO, and a
        // failure posts a failed PrintResultEvent.
        MtopMilavanStationPoststationWaybillDecryptMobileRequest request = new MtopMilavanStationPoststationWaybillDecryptMobileRequest();
        request.setEncryptedMobileKey(mobileKey);
        mMtopUtil.request(request, ECNMtopRequestType.API_GET_ENCRYPT_MOBILE.ordinal(), MtopMilavanStationPoststationWaybillDecryptMobileResponse.class);
    }

    /**
     * Builds the print DTO from the template response map, adds print content when a template is
     * known, and adds the ad link and image when the ad DTO has material. Only in that ad case is
     * exposure reported, and only when needAdsRequest is true; the cache entry for mailNo is then
     * removed, while with no ad it stays.
     */
    private void sendPrintEvent(boolean needAdsRequest, BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO, String templateType, Map<String, Object> dataResponse, String mailNo) {
        BluetoothPrinterHelper.mailNo = mailNo;
        if (baseAdPlaceInfoDTO != null && baseAdPlaceInfoDTO.materialData() != null) {
            LabelAdsData data = baseAdPlaceInfoDTO.materialData();
            BluetoothPrinterAdTemplateDTO adTemplateDTO = BluetoothPrinterAdTemplateDTO.parseMap(dataResponse);
            if (!TextUtils.isEmpty(templateType)) {
                String printContent = PrintContentBuilder.build(templateType, dataResponse);
                adTemplateDTO.setPrintContent(printContent);
            }
            adTemplateDTO.setShortUrl(data.shortUrl);
            adTemplateDTO.setImageUrl(data.imgUrl);
            adTemplateDTO.setMailNo(mailNo);
            mEventBus.post(adTemplateDTO);
            StationLogger.log("AdsInfoManager reportData: " + mailNo + ", " + JSON.toJSONString(baseAdPlaceInfoDTO) + " " + needAdsRequest);
            if (needAdsRequest) {
                AdsInfoManager.getInstance().reportData(baseAdPlaceInfoDTO, mailNo);
            }
            // Cleared after use, so a later print of the same mailNo starts without this ad.
            AdCacheManager.getInstance().remove(mailNo);
        } else {

            StationLogger.log("sendPrintEvent dto is null");
            BluetoothPrinterAdTemplateDTO adTemplateDTO = BluetoothPrinterAdTemplateDTO.parseMap(dataResponse);
            if (!TextUtils.isEmpty(templateType)) {
                String printContent = PrintContentBuilder.build(templateType, dataResponse);
                adTemplateDTO.setPrintContent(printContent);
            }
            adTemplateDTO.setMailNo(mailNo);
            mEventBus.post(adTemplateDTO);
        }
    }

    /**
     * Overload for the paths with no template or no response; it always asks for ads, whatever the
     * no-ads list says.
     */
    private void waitAdsResponseAndPrint(long start, String templateType, Map<String, Object> dataResponse, String mailNo) {
        waitAdsResponseAndPrint(true, start, templateType, dataResponse, mailNo);
    }

    /**
     * Prints at once if an ad for mailNo is already cached. Otherwise it waits
     * max_ads_wait_timeout on the main handler, checks the cache again, and then falls back to
     * syncGetAdsInfo. REQUEST_ADS_TIME is measured from the template request's start: start at
     * 1000 and print at 1450 records 450.
     */
    private void waitAdsResponseAndPrint(boolean needAdsRequest, long start, String templateType, Map<String, Object> dataResponse, String mailNo) {
        MilavanStatistics.makeUt("REQUEST_ADS_AND_PRINT", "true");
        BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO = AdCacheManager.getInstance().get(mailNo);
        if (needAdsRequest){
            if (baseAdPlaceInfoDTO != null && baseAdPlaceInfoDTO.materialData() != null) {
                long end = System.currentTimeMillis();
                MilavanStatistics.makeUt("REQUEST_ADS_TIME", (end - start) + "");
                StationLogger.log("waitAdsResponseAndPrint dto not null " + JSON.toJSONString(baseAdPlaceInfoDTO.materialData()) + " " + (end - start));
                sendPrintEvent(needAdsRequest, baseAdPlaceInfoDTO, templateType, dataResponse, mailNo);
            } else {
                // The handler delay is in milliseconds; the remote value replaces the default of
                // 300.
                int wait = OrangeConfigUtil.getConfig("common", "max_ads_wait_timeout", 300);
                StationLogger.log("waitAdsResponseAndPrint delay " + wait + " " + System.currentTimeMillis());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long end = System.currentTimeMillis();
                        MilavanStatistics.makeUt("REQUEST_ADS_TIME", (end - start) + "");
                        // Read again after the delay because notifyAdData may have cached the ad
                        // in the meantime.
                        BaseAdPlaceInfoDTO<LabelAdsData> dto = AdCacheManager.getInstance().get(mailNo);
                        if (dto == null || dto.materialData() == null) {
                            try {
                                // The result is cached even when it is null or has no material,
                                // and is passed on to sendPrintEvent, which then prints without an
                                // ad.
                                dto = AdsInfoManager.getInstance().syncGetAdsInfo();
                                StationLogger.log("LabelAdsData sync " + (end - start));
                                AdCacheManager.getInstance().put(mailNo, dto);

                                MilavanStatistics.makeUt("REQUEST_ADS_FAILED_AND_SYNC", "true");
                            } catch (Exception e) {
                                TLogWrapper.loge("REQUEST_ADS_FAILED_AND_SYNC", "", "e: " + e.getMessage());
                                XoneBLM.i("PACKAGE_CHECK_IN_PRINT", "EXCEPTION_ADS");
                                XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "EXCEPTION_ADS", mailNo, "", "FAILED", null);
                            }
                        }
                        // the ad lookup may have failed; print without ads in that case
                        StationLogger.log("LabelAdsData delay " + JSON.toJSONString(dto == null ? null : dto.materialData()) + " " + System.currentTimeMillis());
                        sendPrintEvent(needAdsRequest, dto, templateType, dataResponse, mailNo);
                    }
                }, wait);
            }
        } else {
            // No-ads template: prints at once, but a cached ad for this mailNo, if there is one,
            // still goes on the label; it is only not reported.
            MilavanStatistics.makeUt("REQUEST_NO_ADS", "1");
            StationLogger.log("waitAdsResponseAndPrint needAdsRequest " + needAdsRequest);
            sendPrintEvent(needAdsRequest, baseAdPlaceInfoDTO, templateType, dataResponse, mailNo);
        }
    }

    /**
     * Used only by oldRequestTemplateType. It records no statistics and checks only for a null
     * cache entry after the delay. If the lookup throws, the label prints without ads.
     */
    private void waitAdsResponseAndPrint(String templateType, Map<String, Object> dataResponse, String mailNo) {
        BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO = AdCacheManager.getInstance().get(mailNo);
        if (baseAdPlaceInfoDTO != null && baseAdPlaceInfoDTO.materialData() != null){
            sendPrintEvent(baseAdPlaceInfoDTO, templateType, dataResponse, mailNo);
        } else {
            // The default delay here is 10 ms, against 300 in the new path.
            int wait = OrangeConfigUtil.getConfig("common", "max_ads_wait_timeout", 10);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseAdPlaceInfoDTO<LabelAdsData> dto = AdCacheManager.getInstance().get(mailNo);
                    try {

                        if (dto == null) {

                            dto = AdsInfoManager.getInstance().syncGetAdsInfo();
                            AdCacheManager.getInstance().put(mailNo, dto);
                        }
                    } catch (Exception e) {
                        TLogWrapper.loge("REQUEST_ADS_FAILED_AND_SYNC", "", "e: " + e.getMessage());
                        XoneBLM.i("PACKAGE_CHECK_IN_PRINT", "EXCEPTION_ADS");
                        XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "EXCEPTION_ADS", mailNo, "", "FAILED", null);
                    }
                    // Runs whether or not the lookup threw, so the label is posted even when the
                    // ad lookup fails.
                    sendPrintEvent(dto, templateType, dataResponse, mailNo);
                }
            }, wait);
        }
    }

    /**
     * Same as the five-argument version without the needAdsRequest switch: it never reports
     * exposure and never clears the AdCacheManager entry.
     */
    private void sendPrintEvent(BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO, String templateType, Map<String, Object> dataResponse, String mailNo) {
        BluetoothPrinterHelper.mailNo = mailNo;
        if (baseAdPlaceInfoDTO != null && baseAdPlaceInfoDTO.materialData() != null) {
            LabelAdsData data = baseAdPlaceInfoDTO.materialData();
            BluetoothPrinterAdTemplateDTO adTemplateDTO = BluetoothPrinterAdTemplateDTO.parseMap(dataResponse);
            if (!TextUtils.isEmpty(templateType)) {
                String printContent = PrintContentBuilder.build(templateType, dataResponse);
                adTemplateDTO.setPrintContent(printContent);
            }
            adTemplateDTO.setShortUrl(data.shortUrl);
            adTemplateDTO.setImageUrl(data.imgUrl);
            adTemplateDTO.setMailNo(mailNo);
            mEventBus.post(adTemplateDTO);
        } else {

            BluetoothPrinterAdTemplateDTO adTemplateDTO = BluetoothPrinterAdTemplateDTO.parseMap(dataResponse);
            if (!TextUtils.isEmpty(templateType)) {
                String printContent = PrintContentBuilder.build(templateType, dataResponse);
                adTemplateDTO.setPrintContent(printContent);
            }
            adTemplateDTO.setMailNo(mailNo);
            mEventBus.post(adTemplateDTO);
        }
    }


    /**
     * Applies printer configuration. Only printType "3" enables printing and copies templates, QR
     * code, ad picture and flags into BluetoothPrinterHelper; any other type, a failed result or a
     * null model disables printing and the ad server and clears utArg.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationConfigPromotionResponse response) {

        Result<com.milavan.station.mtop.business.datamodel.BluetoothPrinterTemplateDTO> result = response.getData();
        if (result != null && result.getSuccess() && result.getModel() != null) {
            com.milavan.station.mtop.business.datamodel.BluetoothPrinterTemplateDTO dto = result.getModel();
            if ("3".equals(dto.getPrintType())) {
                BluetoothPrinterHelper.init(mContext);
                BluetoothPrinterHelper.setEnable(true);
                BluetoothPrinterHelper.setPrintDisableTypes(dto.getPrintDisableTypes());
                TLogWrapper.logi(TAG, " requestBluetoothPrinterTemplate", "printDisableTypes: " + JSON.toJSONString(dto.getPrintDisableTypes()));
                BluetoothPrinterHelper.setTemplateUrl(dto.getPrintTemple());
                BluetoothPrinterHelper.setTemplateData(dto.getPrintContent());

                String templateType = dto.getTemplateType();
                // Empty values leave the helper's previous template type, QR code and ad picture
                // as they were.
                if (!TextUtils.isEmpty(templateType)) {
                    BluetoothPrinterHelper.setUserSelectTemplateType(templateType);
                }
                String qrcode = dto.getRealQrCode();
                if (!TextUtils.isEmpty(qrcode)) {
                    BluetoothPrinterHelper.setQrCode(qrcode);
                }
                String adPic = dto.getAdPic();
                if (!TextUtils.isEmpty(adPic)) {
                    BluetoothPrinterHelper.setAdPic(adPic);
                }
                String isAds = dto.getAdServer();

                // Only the exact string "true" turns the ad server on; "TRUE", an empty value or
                // null turn it off and clear utArg.
                if (TextUtils.isEmpty(isAds) || !"true".equals(isAds)) {
                    BluetoothPrinterHelper.setAdServer(false);
                    BluetoothPrinterHelper.utArg = "";
                } else {
                    BluetoothPrinterHelper.setAdServer(true);
                }
                String printLogo = dto.getAdUrl();
                // Logo printing is on exactly when adUrl is non-empty; the URL is stored either
                // way.
                BluetoothPrinterHelper.setPrintLogo(!TextUtils.isEmpty(printLogo));
                BluetoothPrinterHelper.setAdUrl(printLogo);
            } else {
                BluetoothPrinterHelper.setEnable(false);
                BluetoothPrinterHelper.setAdServer(false);
                BluetoothPrinterHelper.utArg = "";
            }
        } else {
            BluetoothPrinterHelper.setEnable(false);
            BluetoothPrinterHelper.setAdServer(false);
            BluetoothPrinterHelper.utArg = "";
        }
    }

    /**
     * Handles responses from both ad-template requests, the two-argument one and V3, since they
     * share this response class. The model is posted as is; an unsuccessful result posts nothing
     * here.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationDeviceAdTemplateResponse response) {
        Result<BluetoothPrinterAdTemplateDTO> result = response.getData();
        if (result != null && result.getSuccess() && result.getModel() != null) {
            BluetoothPrinterAdTemplateDTO dto = result.getModel();
            XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_AD_TEMPLATE", dto.getMailNo(), "", "NODE_EVENT_SUCCESS_CODE", null);
            mEventBus.post(dto);
            Map<String, String> params = new HashMap<>();
            params.put("mailNo", dto.getMailNo());
            params.put("printContent", dto.getPrintContent());
            MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_AD_TEMPLATE", params);
        }
    }

    public void onEvent(@NonNull MtopMilavanGuoguoAdsExposeMreplyResponse result) {

    }

    public void onEvent(@NonNull MtopMilavanStationPoststationDeviceSyncPrintTaskResponse result) {

    }

    public void onEvent(@NonNull MtopMilavanStationPoststationWaybillDecryptMobileResponse response) {
        Result<EncryptMobileDTO> result = response.getData();
        if (result != null && result.getSuccess() && result.getModel() != null) {
            EncryptMobileDTO dto = result.getModel();
            mEventBus.post(dto);
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationDevicePrintTemplateResponse response) {
        Result<List<String>> result = response.getData();
        if (result != null && result.getSuccess() && result.getModel() != null) {
            // Only the first string of the model list is used as print output.
            String print = result.getModel().get(0);
            mEventBus.post(new PrintResultEvent(true, print, null));
        } else {
            mEventBus.post(new PrintResultEvent(false, null, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        // Errors are routed by request-type ordinal. This first branch covers both the
        // config-promotion and the ad-expose requests, which share getRequestType, and shows the
        // server's message or a fixed default text.
        if (errorEvent.getRequestType() == getRequestType()) {
            StationLogger.log("print data request fail: " + errorEvent.getErrorMessage());
            String message = "网络异常，请稍候再试";
            if (!TextUtils.isEmpty(errorEvent.getErrorMessage())) {
                message = errorEvent.getErrorMessage();
            }
            com.milavan.station.foundation.toast.ToastUtil.show(MilavanApplication.getInstance(), message);
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_PRINT_DATA.ordinal()) {
            StationLogger.log("request fail: " + errorEvent.getErrorMessage());
            String message = "网络异常，请稍候再试";
            if (!TextUtils.isEmpty(errorEvent.getErrorMessage())) {
                message = errorEvent.getErrorMessage();
            }
            com.milavan.station.foundation.toast.ToastUtil.show(MilavanApplication.getInstance(), message);
            mEventBus.post(new PrintResultEvent(false, null, null));

        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA.ordinal()) {
            StationLogger.log("ad print data request fail: " + errorEvent.getErrorMessage());
            BluetoothPrinterHelper.utArg = "";
            // The extra is the mobile number given to the two-argument getAdTemplate; it is cast
            // to String, not converted.
            mEventBus.post(new PrintResultEvent(false, null, (String) errorEvent.getExtra()));
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA_V3.ordinal()) {
            StationLogger.log("ad print data request fail v3: " + errorEvent.getErrorMessage() + ", mailNo ");
            // The extra is the mailNo given with the V3 request; String.valueOf turns a null extra
            // into "null" instead of throwing.
            String mailNo = String.valueOf(errorEvent.getExtra());
            BluetoothPrinterHelper.utArg = "";

            Map<String, Object> extra = new HashMap<>();
            extra.put("mailNo", mailNo);
            extra.put("errorMsg", "ad print data request fail v3: " + errorEvent.getErrorMessage());
            XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "GET_AD_TEMPLATE", mailNo, "", "FAILED", extra);

            MilavanStatistics.makeUt("GET_AD_PRINT_DATA_V3_FAIL", "mailNo_" + mailNo);


            XoneBLM.i("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE");
            // Falls back to the old template-type request so that the label can still print after
            // V3 fails.
            oldRequestTemplateType(mailNo);

        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_GET_ENCRYPT_MOBILE.ordinal()){
            StationLogger.log("encrypt mobile request fail: " + errorEvent.getErrorMessage());
            // A failed mobile lookup is reported as a failed print.
            mEventBus.post(new PrintResultEvent(false, null, null));
        } else if (errorEvent.getRequestType() == ECNMtopRequestType.API_BLUETOOTH_PRINTER_SYNC_PRINT_TASK.ordinal()){
            // Sync failures only log and record a statistic; nothing is retried.
            StationLogger.log("sync print task " + errorEvent.getErrorMessage());
            MilavanStatistics.makeUt("SYNC_PRINT_TASK_FAIL", "error_" + errorEvent.getErrorMessage());
        }
    }
}
