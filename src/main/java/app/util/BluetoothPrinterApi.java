package app.util;

import com.milavan.station.model.event.MtopErrorEvent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.label.adapter.data.AdsInfoManager;
import com.milavan.station.ads.label.adapter.data.LabelAdsData;
import com.milavan.station.ads.label.adapter.length.PrintLengthManager;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.BluetoothPrinterTemplateDTO;
import com.milavan.station.common_business.model.EncryptMobileDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.common_business.request.MtopMilavanStationPoststationDevicePrintTemplateRequest;
import com.milavan.station.common_business.request.deprecated.BaseAPI;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.request.deprecated.MtopMilavanGuoguoAdsExposeMreplyRequest;
import com.milavan.station.common_business.request.deprecated.MtopMilavanStationPoststationConfigPromotionRequest;
import com.milavan.station.common_business.request.deprecated.MtopMilavanStationPoststationDeviceAdTemplateRequest;
import com.milavan.station.common_business.request.deprecated.MtopMilavanStationPoststationDeviceSyncPrintTaskRequest;
import com.milavan.station.common_business.response.MtopMilavanGuoguoAdsExposeMreplyResponse;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationConfigPromotionResponse;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationDeviceAdTemplateResponse;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationDevicePrintTemplateResponse;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationDeviceSyncPrintTaskResponse;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationWaybillDecryptMobileResponse;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.wenger_apm.XoneBLM;
import com.dalsania.milavan.request.base.AbstractRequest;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * mMtopUtil, mEventBus and mContext come from the parent types; the request-type ordinal given
 * with each request is what ties it to its branch in the MtopErrorEvent handler.
 */
public class BluetoothPrinterApi extends BaseAPI implements PrinterApi {
    public static final String TAG = "BluetoothPrinterAPI";


    /**
     * Eagerly created shared instance that getInstance returns; all the shared print state below
     * lives on this one object.
     */
    protected static BluetoothPrinterApi instance = new BluetoothPrinterApi();
    /**
     * Posts work to the main thread; only the older path's delayed ad lookup uses it, so that
     * lookup and its print run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Decides whether a template type takes ads. noAdsTemplateTypes is a comma-separated deny
     * list: a null or empty list means every type needs ads, and only an exact, case-sensitive
     * match turns ads off. Example: list "A,B" with type "B" gives false, with "C" gives true.
     */
    public static boolean checkNeedAds(String noAdsTemplateTypes, String templateType) {
        if (TextUtils.isEmpty(noAdsTemplateTypes)) {
            return true;
        }
        // Entries are not trimmed, so in "A, B" the second entry is " B" and type "B" still needs
        // ads; a null templateType never matches and gives true.
        String[] split = noAdsTemplateTypes.split(",");
        for (String noAdsTemplate : split) {
            if (noAdsTemplate.equals(templateType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Newer-path print step, called from the queue flush once a mail number's template and ad
     * outcomes are both in. It records elapsed time and a disorder statistic, builds the DTO from
     * the template-type response map, merges ad material when present, posts the DTO on the event
     * bus, and reports the ad query outcome.
     */
    private void sendPrintEvent(boolean needAds, BaseAdPlaceInfoDTO<LabelAdsData> stdAdsData, String printContent, Map<String, Object> map, String mailNo) {
        // Measured from currentStartTime, which each newer-path run overwrites when it starts, so
        // with overlapping runs the figure is relative to the latest start, not necessarily this
        // mail number's start.
        costTime = System.currentTimeMillis() - currentStartTime;
        MilavanStatistics.makeUt("REQUEST_PRINTER_TIME", "cost:" + costTime);
        // Flags a print that finishes earlier than the previous one did. Example: last start 1000
        // with cost 500 ends at 1500; current start 1200 with cost 200 ends at 1400; 500 + 1000 -
        // 1200 = 300 > 200, so PRINTER_DISORDERED is reported.
        if (lastCostTime + lastStartTime - currentStartTime > costTime) {
            Map<String, String> args = new HashMap<>();
            args.put("lastCostTime", lastCostTime + "");
            args.put("lastStartTime", lastStartTime + "");
            args.put("currentStatTime", currentStartTime + "");
            args.put("currentCostTime", costTime + "");
            MilavanStatistics.makeUt("PRINTER_DISORDERED", "cost:" + costTime, args);
        }
        // These become the baseline for the next call's disorder check.
        lastCostTime = costTime;
        lastStartTime = currentStartTime;

        // Sets the helper's static current mail number before the DTO is posted, replacing
        // whichever mail number was set before.
        BluetoothPrinterHelper.mailNo = mailNo;
        // Ad fields are used only when the DTO and its material both exist; a DTO with null
        // material takes the plain branch.
        if (stdAdsData != null && stdAdsData.materialData() != null) {
            LabelAdsData milavanAdsData = stdAdsData.materialData();
            BluetoothPrinterAdTemplateDTO ad = BluetoothPrinterAdTemplateDTO.parseMap(map);
            // A null or empty template leaves print content as parseMap produced it; otherwise
            // PrintContentBuilder fills the template from the same response map.
            if (!TextUtils.isEmpty(printContent)) {
                ad.setPrintContent(PrintContentBuilder.build(printContent, map));
            }
            ad.setShortUrl(milavanAdsData.shortUrl);
            ad.setImageUrl(milavanAdsData.imgUrl);
            ad.setAdTemplate(milavanAdsData.template);
            ad.setMailNo(mailNo);
            mEventBus.post(ad);
            TLogWrapper.loge("STPrint", "waitAdsResponseAndPrint", "AdsInfoManager reportData: " + mailNo + ", " + JSON.toJSONString(stdAdsData) + " " + needAds);
            // Ad fields are filled whenever material exists, but onTypeSelected is reported only
            // when the template type needs ads.
            if (needAds) {
                PrinterAdapterFactory.getInstance().getAdapter().onTypeSelected(mailNo);
            }
            // Removal happens only in this material branch; a cached entry whose material is null
            // is left in AdCacheManager.
            AdCacheManager.getInstance().removeAdsData(mailNo);

        } else {
            // Reached when no ad was cached, for example after a timeout or ad failure, or when
            // the ad had no material; the label is posted with template content and mail number
            // but no ad fields.
            TLogWrapper.loge("STPrint", "waitAdsResponseAndPrint", "sendPrintEvent dto is null , mailNo: " + mailNo);
            BluetoothPrinterAdTemplateDTO ad = BluetoothPrinterAdTemplateDTO.parseMap(map);
            if (!TextUtils.isEmpty(printContent)) {
                ad.setPrintContent(PrintContentBuilder.build(printContent, map));
            }
            ad.setMailNo(mailNo);
            mEventBus.post(ad);
        }
        // Runs for both branches, with stdAdsData possibly null.
        AdsQueryReporter.report(mailNo, needAds, stdAdsData);
    }

    public static BluetoothPrinterApi getInstance() {
        return instance;
    }

    protected BluetoothPrinterApi() {

    }

    /**
     * Timing state shared by newer-path runs. currentStartTime is set when a run starts, costTime
     * is written by sendPrintEvent and again with the run's total, and the last pair holds the
     * previous print for the disorder check. They are plain fields written from worker threads.
     */
    private long lastStartTime = 0;
    private long currentStartTime = 0;
    private long lastCostTime = 0;
    private long costTime = 0;
    /**
     * Template-type outcome per mail number, written by the requestTemplateTypeAndWait callback
     * before it counts the latch down, and read by the waiting run after the latch opens.
     */
    private ConcurrentHashMap<String, TemplateResult> templateResults = new ConcurrentHashMap<>();
    /**
     * Mail numbers in the order newer-path runs started; only a run whose mail number is at the
     * head prints, and it prints every ready entry from the head onward.
     */
    private LinkedBlockingQueue<String> mailNoQueue = new LinkedBlockingQueue<>();
    /**
     * Outcomes that are ready but not yet printed, keyed by mail number; an entry leaves when the
     * flush polls its mail number.
     */
    private ConcurrentHashMap<String, PendingPrint> pendingPrints = new ConcurrentHashMap<>();

    /**
     * Older-path print step. A cached ad with material prints at once. Otherwise it waits a short
     * configured delay on the main thread and then prints with whatever ad it can get. Called only
     * from oldRequestTemplateType, with a null template when the template lookup failed.
     */
    private void waitAdsResponseAndPrint(final String template, Map<String, Object> objectMap, final String mailNo) {
        BaseAdPlaceInfoDTO<LabelAdsData> stdAdsData = AdCacheManager.getInstance().getAdsData(mailNo);
        if (stdAdsData != null && stdAdsData.materialData() != null) {
            sendPrintEvent(stdAdsData, template, objectMap, mailNo);
            return;
        }

        // Delay in milliseconds for postDelayed, 10 by default; the ad lookup is deferred rather
        // than done inline.
        int syncTimeout = OrangeConfigUtil.getConfig("common", "max_ads_wait_timeout", 10);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean adsReady = false;
                try {
                    BaseAdPlaceInfoDTO<LabelAdsData> infoDTO = AdCacheManager.getInstance().getAdsData(mailNo);
                    // The cache is read again after the delay, and only a missing entry triggers
                    // the synchronous AdsInfoManager fetch, whose result is then cached for the
                    // mail number.
                    if (infoDTO == null) {
                        infoDTO = AdsInfoManager.getInstance().syncGetAdsInfo();
                        AdCacheManager.getInstance().putAdsData(mailNo, infoDTO);
                    }
                    // Set before printing, so an exception thrown inside sendPrintEvent does not
                    // cause a second print below; only a failure before this point, such as in the
                    // synchronous fetch, falls back to printing without ads.
                    adsReady = true;
                    sendPrintEvent(infoDTO, template, objectMap, mailNo);
                } catch (Exception e) {
                    TLogWrapper.loge("REQUEST_ADS_FAILED_AND_SYNC", "", "e: " + e.getMessage());
                    XoneBLM.startBlm("PACKAGE_CHECK_IN_PRINT", "EXCEPTION_ADS");
                    XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "EXCEPTION_ADS", mailNo, "", "FAILED", null);
                    if (!adsReady) {
                        sendPrintEvent(null, template, objectMap, mailNo);
                    }
                }
            }
        }, syncTimeout);
    }

    /**
     * Outcome of the template-type request for one mail number: the local template text, the
     * response map that fills it, and whether ads apply. The template is null when none was found
     * or the request failed, and the map is null on request failure. Failure paths store needAds
     * as true.
     */
    private class TemplateResult {
        private String template;
        private Map<String, Object> params;
        private boolean needAds;

        public TemplateResult(String template, Map<String, Object> params, boolean needAds) {
            this.template = template;
            this.params = params;
            this.needAds = needAds;
        }
    }

    /**
     * Pairs a mail number's template outcome with the ad read from AdCacheManager after the latch
     * opened; the ad may be null when the timeout or an ad failure came first.
     */
    private class PendingPrint {
        TemplateResult templateInfo;
        BaseAdPlaceInfoDTO<LabelAdsData> adInfo;

        public PendingPrint(TemplateResult templateInfo, BaseAdPlaceInfoDTO<LabelAdsData> adInfo) {
            this.templateInfo = templateInfo;
            this.adInfo = adInfo;
        }
    }

    /**
     * 获取广告模版
     *
     * @param mobile    手机号
     */
    @Override
    public void getAdTemplate(String mobile, String warehouse) {
        // Older variant without a mail number. The mobile string is the request context, which the
        // GET_AD_PRINT_DATA failure branch passes back as the third DecodeResult argument.
        MtopMilavanStationPoststationDeviceAdTemplateRequest request = new MtopMilavanStationPoststationDeviceAdTemplateRequest();
        request.setMobile(mobile);
        request.setEncrypt(warehouse);
        mMtopUtil.requestPost(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA.ordinal(), mobile, MtopMilavanStationPoststationDeviceAdTemplateResponse.class, 500, 500);
    }

    @Override
    protected int getRequestType() {
        // Default request type for the settings and ad-exposure requests; an MtopErrorEvent with
        // this type only shows a toast.
        return ECNMtopRequestType.API_BLUETOOTH_PRINTER.ordinal();
    }

    /**
     * 请求打印模板内容
     */
    @Override
    public void getBluetoothPrinterTemplate() {
        // The reply is handled by the ConfigPromotionResponse onEvent, which configures
        // BluetoothPrinterHelper.
        MtopMilavanStationPoststationConfigPromotionRequest request = new MtopMilavanStationPoststationConfigPromotionRequest();
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanStationPoststationConfigPromotionResponse.class);
    }

    /**
     * 获取打印内容
     *
     * @param templateUrl 模版url
     * @param printData   模版参数
     */
    @Override
    public void getPrintData(String templateUrl, String printData) {
        // Success posts a DecodeResult holding the first string of the reply list; failure posts a
        // failed DecodeResult and shows a toast from the error handler.
        MtopMilavanStationPoststationDevicePrintTemplateRequest request = new MtopMilavanStationPoststationDevicePrintTemplateRequest();
        request.setTemplateUrl(templateUrl);
        request.setPrintData(printData);
        mMtopUtil.requestPost(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_PRINT_DATA.ordinal(), null, MtopMilavanStationPoststationDevicePrintTemplateResponse.class, 500, 500);
    }



    /**
     * Applies printer settings. A missing or unsuccessful reply, or a print type other than "3",
     * disables printing and the ad server and clears utArg. Otherwise it initialises and enables
     * the helper and copies the template, the disable types, and the optional template type, QR
     * code and ad picture; empty optional values leave the earlier helper values in place.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationConfigPromotionResponse event) {

        Result<BluetoothPrinterTemplateDTO> response = event.getData();
        if (response != null && response.getSuccess() && response.getModel() != null) {
            BluetoothPrinterTemplateDTO model = response.getModel();

            if ("3".equals(model.getPrintType())) {
                BluetoothPrinterHelper.init(mContext);
                BluetoothPrinterHelper.setEnable(true);
                BluetoothPrinterHelper.setPrintDisableTypes(model.getPrintDisableTypes());
                TLogWrapper.logi(TAG, " requestBluetoothPrinterTemplate", "printDisableTypes: " + JSON.toJSONString(model.getPrintDisableTypes()));
                BluetoothPrinterHelper.setTemplateUrl(model.getPrintTemple());
                BluetoothPrinterHelper.setTemplateData(model.getPrintContent());

                String templateType = model.getTemplateType();
                if (!TextUtils.isEmpty(templateType)) {
                    BluetoothPrinterHelper.setUserSelectTemplateType(templateType);
                }
                String qrCode = model.getRealQrCode();
                if (!TextUtils.isEmpty(qrCode)) {
                    BluetoothPrinterHelper.setQrCode(qrCode);
                }
                String adPic = model.getAdPic();
                if (!TextUtils.isEmpty(adPic)) {
                    BluetoothPrinterHelper.setAdPic(adPic);
                }


                String adServer = model.getAdServer();
                // Only the exact string "true" turns the ad server on; any other value also clears
                // utArg.
                if (!TextUtils.isEmpty(adServer) && "true".equals(adServer)) {
                    BluetoothPrinterHelper.setAdServer(true);

                } else {
                    BluetoothPrinterHelper.setAdServer(false);
                    BluetoothPrinterHelper.utArg = "";
                }
                String logoUrl = model.getAdUrl();
                // Logo printing follows whether an ad URL is present, and the URL is stored even
                // when it is empty or null.
                BluetoothPrinterHelper.setPrintLogo(!TextUtils.isEmpty(logoUrl));
                BluetoothPrinterHelper.setAdUrl(logoUrl);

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
     * 上报广告位
     */
    @Override
    public void reportAdServer(String arg) {
        // Empty args, and any arg containing PRINTER_LABEL in any letter case, are not reported.
        if (TextUtils.isEmpty(arg)) {
            return;
        }
        if (arg.toUpperCase().contains("PRINTER_LABEL")) {
            return;
        }
        MtopMilavanGuoguoAdsExposeMreplyRequest request = new MtopMilavanGuoguoAdsExposeMreplyRequest();
        // The arg goes into a one-element JSON array literal as is, e.g. abc gives ["abc"], and
        // the station id goes into a one-key JSON object the same way.
        request.setUtArgsList("[\"" + arg + "\"]");
        request.setExtArgsMapper("{\"stationId\":\"" + CompanyInfoCache.getStationId() + "\"}");
        mMtopUtil.sendRequest(request, getRequestType(), MtopMilavanGuoguoAdsExposeMreplyResponse.class);
    }

    /**
     * The exposure reply is received and ignored; failures for it arrive under the default request
     * type.
     */
    public void onEvent(@NonNull MtopMilavanGuoguoAdsExposeMreplyResponse event) {

    }

    /**
     * 蓝牙打印任务同步
     *
     * @param type    类型
     * @param message 打印信息
     */
    @Override
    public void syncPrintTask(String type, String message, String utArgs) {
        // Fire-and-forget report: the reply handler does nothing, and failures are only logged and
        // counted under SYNC_PRINT_TASK_FAIL.
        MtopMilavanStationPoststationDeviceSyncPrintTaskRequest request = new MtopMilavanStationPoststationDeviceSyncPrintTaskRequest();
        request.setType(type);
        request.setMessage(message);
        request.setUtArgs(utArgs);
        mMtopUtil.sendRequest(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_SYNC_PRINT_TASK.ordinal(), MtopMilavanStationPoststationDeviceSyncPrintTaskResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationDeviceSyncPrintTaskResponse event) {

    }

    /**
     * Newer-path template-type request. It looks up the local template for the returned type and
     * version, decides needAds from the no_ads_templatetypes config, stores a TemplateResult for
     * the mail number and counts the latch down. Each outcome (success, empty template, thrown
     * exception or failed request) stores a result and counts down exactly once, so the waiting
     * run gets one of its two releases from here.
     */
    public void requestTemplateTypeAndWait(final String mailNo, final CountDownLatch countDownLatch) {
        TLogWrapper.loge("STPrint", "requestTemplateType", "requestTemplateType");
        AbstractRequest request = new DeviceTemplateTypeRequest();
        final long beginTime = System.currentTimeMillis();
        Map<String, Object> args = new HashMap<>();
        args.put("mailNo", mailNo);
        // Ads are not requested here; the newer path gets them through the printer adapter in
        // parallel.
        args.put("queryAd", "false");
        args.put("printLength", "" + PrintLengthManager.getInstance().getLastAnalysisPrintLength());
        args.put("extData", BluetoothPrinterHelper.getPrinterAndAppInfo(2));
        // checkType depends on the last analysed print length: 320 sends use_new_building, and any
        // other length sends an empty string.
        if (PrintLengthManager.getInstance().getLastAnalysisPrintLength() == 320) {
            args.put("checkType", "use_new_building");
        } else {
            args.put("checkType", "");
        }
        request.request(args, (RequestCallback<Map>) (success, model, extra, error) -> {
            // Local to the callback; it shadows the costTime field, which is not touched here.
            long costTime = System.currentTimeMillis() - beginTime;
            MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "PRINT_TEMPLATE_TIME:" + costTime);
            if (success && model != null) {
                try {
                    TLogWrapper.loge("STPrint", "requestTemplateType", "requestTemplateType onSuccess " + mailNo + " , " + JSON.toJSONString(model));
                    TLogWrapper.loge("STPrint", "requestTemplateType", "requestTemplateType onSuccess time " + costTime + " , mailNo: " + mailNo);
                    // A missing templateType or templateVersion key makes toString throw, which
                    // lands in the catch and stores a null-template result.
                    String templateType = model.get("templateType").toString();
                    String templateVersion = model.get("templateVersion").toString();
                    XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
                    XoneBLM.startBlm("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE");
                    String template = BluetoothPrinterHelper.getTemplateByType(templateType, templateVersion);
                    String noNeedAdsTemplateTypes = OrangeConfigUtil.getConfig("common", "no_ads_templatetypes", "");
                    TLogWrapper.loge("STPrint", "requestTemplateType", "noAdsTemplateTypes " + noNeedAdsTemplateTypes + " , mailNo: " + mailNo + " ," + "templateType: " + templateType + " , templateVersion: " + templateVersion);
                    boolean needAdsRequest = checkNeedAds(noNeedAdsTemplateTypes, templateType);
                    TLogWrapper.loge("STPrint", "requestTemplateType", "needAdsRequest " + needAdsRequest + " , mailNo: " + mailNo);

                    Map<String, String> map = new HashMap<>();
                    map.put("mailNo", mailNo);
                    map.put("templateType", templateType);
                    map.put("request_time", costTime + "");
                    // The result value is true when the template is empty, that is, when the local
                    // lookup failed.
                    map.put("result", TextUtils.isEmpty(template) + "");
                    MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", map);
                    if (!TextUtils.isEmpty(template)) {
                        XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE", mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);

                    } else {
                        Map<String, Object> failMap = new HashMap<>();
                        failMap.put("mailNo", mailNo);
                        failMap.put("TEMPLATE_TYPE", templateType);
                        XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE", mailNo, "", "FAILED", failMap);

                        TLogWrapper.loge("STPrint", "requestTemplateType", "template is null , mailNo: " + mailNo);
                        // Without a local template, ads are marked as needed and the response map
                        // is still kept, so parseMap can read it at print time.
                        templateResults.put(mailNo, new TemplateResult(null, model, true));
                        countDownLatch.countDown();
                        return;
                    }
                    TLogWrapper.loge("STPrint", "requestTemplateType", "template is not null , mailNo: " + mailNo);
                    // Success path: needAdsRequest comes from the deny-list check, so a listed
                    // type prints without the onTypeSelected call.
                    templateResults.put(mailNo, new TemplateResult(template, model, needAdsRequest));
                    countDownLatch.countDown();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    TLogWrapper.loge("STPrint", "requestTemplateType", "MtopMilavanStationPoststationDeviceTemplatetypeRequest:" + e.getMessage() + " , mailNo: " + mailNo);
                }
                // Reached only after an exception in the try block, since both normal paths
                // return.
                TLogWrapper.loge("STPrint", "requestTemplateType", "template is null , mailNo: " + mailNo);
                templateResults.put(mailNo, new TemplateResult(null, model, true));
                countDownLatch.countDown();

            } else {
                // Request failure stores a result with neither template nor params.
                Map<String, String> map = new HashMap<>();
                map.put("mailNo", mailNo);
                map.put("reason", error);
                map.put("result", "false");
                MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", map);
                TLogWrapper.loge("STPrint", "requestTemplateType", "requestTemplateType error " + error);

                Map<String, Object> failMap = new HashMap<>();
                failMap.put("mailNo", mailNo);
                failMap.put("errorMsg", error);
                failMap.put("errorMsg", "REQUEST_TEMPLATETYPE_FAIL");
                XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", mailNo, "", "FAILED", failMap);
                TLogWrapper.loge("STPrint", "requestTemplateType", "template is null model is null");
                templateResults.put(mailNo, new TemplateResult(null, null, true));
                countDownLatch.countDown();
            }

        });
    }

    /**
     * 带运单号的蓝牙打印任务同步
     *
     * @param type    类型
     * @param message 打印信息
     * @param mailNo  运单号
     */
    @Override
    public void syncPrintTask(String type, String message, String utArgs, String mailNo) {
        // Same as the three-argument form, but tags the task with the mail number.
        MtopMilavanStationPoststationDeviceSyncPrintTaskRequest request = new MtopMilavanStationPoststationDeviceSyncPrintTaskRequest();
        request.setType(type);
        request.setMessage(message);
        request.setUtArgs(utArgs);
        request.setMailNo(mailNo);
        mMtopUtil.sendRequest(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_SYNC_PRINT_TASK.ordinal(), MtopMilavanStationPoststationDeviceSyncPrintTaskResponse.class);
    }

    /**
     * Reply to getPrintData: the first string of the returned list is posted as the decoded
     * content.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationDevicePrintTemplateResponse event) {
        Result<List<String>> response = event.getData();
        if (response != null && response.getSuccess() && response.getModel() != null) {
            String model = response.getModel().get(0);
            mEventBus.post(new DecodeResult(true, model, null));
        } else {
            mEventBus.post(new DecodeResult(false, null, null));
        }
    }

    /**
     * Reply to both ad-template requests. It closes the GET_AD_TEMPLATE node opened before the V3
     * request, posts the DTO for printing, and logs its mail number and content. A missing or
     * unsuccessful reply posts nothing; request errors go through the MtopErrorEvent handler.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationDeviceAdTemplateResponse event) {

        Result<BluetoothPrinterAdTemplateDTO> response = event.getData();
        if (response != null && response.getSuccess() && response.getModel() != null) {
            BluetoothPrinterAdTemplateDTO model = response.getModel();
            XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_AD_TEMPLATE", model.getMailNo(), "", "NODE_EVENT_SUCCESS_CODE", null);
            mEventBus.post(model);

            Map<String, String> map = new HashMap<>();
            map.put("mailNo", model.getMailNo());
            map.put("printContent", model.getPrintContent());
            MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_AD_TEMPLATE", map);
        }
    }

    @Override
    public void getAdTemplate(String mailNo, String mobile, String warehouse) {
        // Set up front for both paths, so the helper holds the current mail number before any
        // reply arrives.
        BluetoothPrinterHelper.mailNo = mailNo;
        // Remote switch, off by default, that chooses between the single ad-template request and
        // the newer parallel flow.
        boolean openNewAdsData = OrangeConfigUtil.getConfig("common", "open_new_ads_data", false);
        TLogWrapper.loge("STPrint", "getAdTemplate", "getAdTemplate openNewAdsData:" + openNewAdsData + " , mailNo : " + mailNo);
        if (!openNewAdsData) {
            MtopMilavanStationPoststationDeviceAdTemplateRequest request = new MtopMilavanStationPoststationDeviceAdTemplateRequest();
            request.setMobile(mobile);
            request.setEncrypt(warehouse);
            request.setMailNo(mailNo);
            request.setPrintLength(PrintLengthManager.getInstance().getLastAnalysisPrintLength());
            request.setExtData(BluetoothPrinterHelper.getPrinterAndAppInfo(1));
            if (PrintLengthManager.getInstance().getLastAnalysisPrintLength() == 320) {
                request.setCheckType("use_new_building");
            } else {
                request.setCheckType("");
            }

            XoneBLM.startBlm("PACKAGE_CHECK_IN_PRINT", "GET_AD_TEMPLATE");
            // mailNo is the request context, which the V3 failure branch reads back to start the
            // fallback template-type lookup.
            mMtopUtil.requestPost(request, ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA_V3.ordinal(), mailNo, MtopMilavanStationPoststationDeviceAdTemplateResponse.class, 500, 500);
        } else {
            // Runs on a high-priority background queue because it blocks on the latch until both
            // the template-type outcome and the ad outcome, or the ad timeout, are in.
            DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Runnable() {
                @Override
                public void run() {
                    final long startTime = System.currentTimeMillis();
                    // Stored in the shared field that sendPrintEvent measures from.
                    currentStartTime = startTime;
                    // released once by the template request and once by the ads request or its timeout
                    final CountDownLatch templateCountDownLatch = new CountDownLatch(2);
                    final CountDownLatch adCountDownLatch = new CountDownLatch(1);
                    // Shared by the timer and both listener callbacks, so only the first of them
                    // releases the ad side.
                    final AtomicBoolean adHandled = new AtomicBoolean(false);
                    try {
                        // Enqueued before any request is sent, so queue order is the order runs
                        // start; the queue is unbounded, so put does not wait.
                        mailNoQueue.put(mailNo);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    requestTemplateTypeAndWait(mailNo, templateCountDownLatch);
                    // A new Timer for each run, cancelled once the latch opens or the wait is
                    // interrupted.
                    Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // adHandled acts as a once-only flag. Whichever of timeout, ad
                            // data or ad failure sets it first counts down both latches. Later
                            // arrivals find it already set and return without touching
                            // templateCountDownLatch again.
                            if (adHandled.compareAndSet(false, true)) {
                                TLogWrapper.loge("STPrint", "getAdTemplate", "Timeout! Using default ads data.");
                                // On timeout the adapter is told through onTypeChanged, and no ad
                                // is cached here, so the print later uses whatever AdCacheManager
                                // already holds for the mail number.
                                PrinterAdapterFactory.getInstance().getAdapter().onTypeChanged(mailNo);
                                TLogWrapper.loge("STPrint", "requestADSTimeOut", "get default ads mailNo:" + mailNo);
                                MilavanStatistics.makeUt("REQUEST_ADS_FAILED_AND_SYNC", "mailNo: " + mailNo);
                                adCountDownLatch.countDown();
                                templateCountDownLatch.countDown();
                            }
                        }
                    };
                    // Ad timeout in milliseconds from config, 1400 by default.
                    timer.schedule(timerTask, OrangeConfigUtil.getConfig("common", "ads_time_out", 1400L));

                    JSONObject params = new JSONObject();
                    params.put("mailNo", mailNo);
                    params.put("printAndAppInfo", BluetoothPrinterHelper.getPrinterAndAppInfo(1));
                    // The adapter answers through onAdsData or onAdsFailed; either one arriving
                    // after the timeout is ignored.
                    PrinterAdapterFactory.getInstance().getAdapter().onResult(params, new AdsDataListener() {
                        @Override
                        public void onAdsData(BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO) {
                            if (!adHandled.compareAndSet(false, true)) {
                                return;
                            }
                            long costTime = System.currentTimeMillis() - startTime;
                            TLogWrapper.loge("STPrint", "getAdTemplate", "notifyAdData " + costTime + " , mailNo: " + mailNo);
                            TLogWrapper.loge("STPrint", "getAdTemplate", "notifyAdData baseAdPlaceInfoDTO " + JSON.toJSONString(baseAdPlaceInfoDTO));

                            MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "PRINT_AD_TIME:" + costTime);
                            TLogWrapper.loge("STPrint", "requestTemplateType", "notifyAdData " + JSON.toJSONString(baseAdPlaceInfoDTO.materialData()));
                            // Caching comes before the count-down, so the waiting run finds this
                            // ad in AdCacheManager once the latch opens.
                            AdCacheManager.getInstance().putAdsData(mailNo, baseAdPlaceInfoDTO);
                            adCountDownLatch.countDown();
                            templateCountDownLatch.countDown();
                        }

                        @Override
                        public void onAdsFailed() {
                            // Failure caches nothing, so the print has no ad unless one was
                            // already cached.
                            if (!adHandled.compareAndSet(false, true)) {
                                return;
                            }
                            adCountDownLatch.countDown();
                            templateCountDownLatch.countDown();
                        }
                    });

                    try {
                        // Opens after two count-downs: one from the template-type callback and one
                        // from the first ad-side event.
                        templateCountDownLatch.await();
                        timer.cancel();
                        // Both outcomes are read from the shared stores rather than passed in,
                        // keyed by this run's mail number.
                        BaseAdPlaceInfoDTO<LabelAdsData> stdAdsData = AdCacheManager.getInstance().getAdsData(mailNo);
                        TemplateResult templateInfo = templateResults.get(mailNo);
                        // Every run locks the queue object here, so adding to pendingPrints and
                        // flushing happen one run at a time and each entry is printed once.
                        synchronized (mailNoQueue) {
                        if (templateInfo != null) {
                            pendingPrints.put(mailNo, new PendingPrint(templateInfo, stdAdsData));
                        } else {
                            pendingPrints.put(mailNo, new PendingPrint(null, stdAdsData));
                        }
                        // print in queue order: only the head of the queue flushes the ready entries
                        if (mailNoQueue.peek() == mailNo) {
                            // The head check above compares by reference, so it matches when the
                            // head is the very String this run queued. Example with queue A, B, C:
                            // B finishes first, is stored and logged as disordered; when A
                            // finishes it prints A, then B, then stops at C, which prints itself
                            // when its run finishes and finds itself at the head.
                            if (!mailNoQueue.isEmpty()) {
                                String topMailNo = mailNoQueue.peek();
                                // Stops at the first head mail number whose outcome is not ready
                                // yet; that mail number's run flushes from there when it finishes.
                                while (pendingPrints.get(topMailNo) != null) {
                                    mailNoQueue.poll();
                                    PendingPrint pendingPrint = pendingPrints.get(topMailNo);
                                    pendingPrints.remove(topMailNo);
                                    sendPrintEvent(pendingPrint.templateInfo.needAds, pendingPrint.adInfo, pendingPrint.templateInfo.template, pendingPrint.templateInfo.params, topMailNo);
                                    if (mailNoQueue.isEmpty()) {
                                        break;
                                    }
                                    topMailNo = mailNoQueue.peek();
                                }
                            }
                        } else {
                            // This run's outcome waits in pendingPrints until the run for an
                            // earlier mail number flushes it.
                            MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "PRINT_DISORDERED_NEW" + mailNo);
                            TLogWrapper.loge("PACKAGE_CHECK_IN_PRINT", "PRINT_DISORDERED_NEW", mailNo);
                        }
                        }
                        // Overwrites the shared costTime with this run's total time.
                        costTime = System.currentTimeMillis() - startTime;
                        TLogWrapper.loge("PACKAGE_CHECK_IN_PRINT", "NEW_PRINTER_TIME", "time:" + costTime);
                        MilavanStatistics.makeUt("NEW_PRINTER_TIME", "cost:" + costTime);
                    } catch (InterruptedException e) {
                        // Nothing is printed by this run when the wait is interrupted.
                        timer.cancel();
                        MilavanStatistics.makeUt("REQUEST_NEW_PRINTER_ERROR", e.toString());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * This is the old-flow print step. It builds the same DTO, but without timing, onTypeSelected,
     * cache removal or the ads report.
     */
    private void sendPrintEvent(BaseAdPlaceInfoDTO<LabelAdsData> stdAdsData, String printContent, Map<String, Object> map, String mailNo) {
        BluetoothPrinterHelper.mailNo = mailNo;
        if (stdAdsData != null && stdAdsData.materialData() != null) {
            LabelAdsData milavanAdsData = stdAdsData.materialData();
            BluetoothPrinterAdTemplateDTO ad = BluetoothPrinterAdTemplateDTO.parseMap(map);
            if (!TextUtils.isEmpty(printContent)) {
                ad.setPrintContent(PrintContentBuilder.build(printContent, map));
            }
            ad.setShortUrl(milavanAdsData.shortUrl);
            ad.setImageUrl(milavanAdsData.imgUrl);
            ad.setAdTemplate(milavanAdsData.template);
            ad.setMailNo(mailNo);
            mEventBus.post(ad);
        } else {
            BluetoothPrinterAdTemplateDTO ad = BluetoothPrinterAdTemplateDTO.parseMap(map);
            if (!TextUtils.isEmpty(printContent)) {
                ad.setPrintContent(PrintContentBuilder.build(printContent, map));
            }
            ad.setMailNo(mailNo);
            mEventBus.post(ad);
        }
    }
    
    /**
     * Forwards a decrypted-mobile model; for failures of that request type, the error handler
     * posts a failed DecodeResult instead.
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationWaybillDecryptMobileResponse event) {
        Result<EncryptMobileDTO> response = event.getData();
        if (response != null && response.getSuccess() && response.getModel() != null) {
            EncryptMobileDTO model = response.getModel();
            mEventBus.post(model);
        }
    }


    /**
     * Routes request failures by the type ordinal given when the request was sent; types not
     * listed here are ignored.
     */
    public void onEvent(@NonNull MtopErrorEvent event) {
        // Default-type failures, such as printer settings or ad exposure, only show a toast, using
        // the server message when present or a fixed fallback text.
        if (event.getRequestType() == getRequestType()) {
            TLogWrapper.loge("STPrint", "requestTemplateType", "print data request fail: " + event.getErrorMessage());
            String msg = "网络异常，请稍候再试";
            if (!TextUtils.isEmpty(event.getErrorMessage())) {
                msg = event.getErrorMessage();
            }
            ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), msg);
        } else if (event.getRequestType() == ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_PRINT_DATA.ordinal()) {
            // Print-data failures show the same toast and also post a failed DecodeResult,
            // matching the unsuccessful-reply case of the print-template handler.
            TLogWrapper.loge("STPrint", "requestTemplateType", "request fail: " + event.getErrorMessage());
            String msg = "网络异常，请稍候再试";
            if (!TextUtils.isEmpty(event.getErrorMessage())) {
                msg = event.getErrorMessage();
            }
            ToastUtil.show(StationAndDeviceInfoUtils.getInstance().getApplication(), msg);
            mEventBus.post(new DecodeResult(false, null, null));
        } else if (event.getRequestType() == ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA.ordinal()) {
            // Failures of the older ad-template request clear utArg and post a failed DecodeResult
            // carrying the mobile string that was the request context.
            TLogWrapper.loge("STPrint", "requestTemplateType", "ad print data request fail: " + event.getErrorMessage());
            BluetoothPrinterHelper.utArg = "";
            mEventBus.post(new DecodeResult(false, null, (String) event.getRequestContext()));
        }else if (event.getRequestType() == ECNMtopRequestType.API_BLUETOOTH_PRINTER_GET_AD_PRINT_DATA_V3.ordinal()) {
            // V3 failure starts the fallback. The mail number comes back from the request context
            // (String.valueOf turns a null context into "null"), the GET_AD_TEMPLATE node is
            // closed as failed, and a GET_TEMPLATE_TYPE node is opened that oldRequestTemplateType
            // closes.
            TLogWrapper.loge("STPrint", "requestTemplateType", "ad print data request fail v3: " + event.getErrorMessage() + ", mailNo " );
            String mailNo= String.valueOf(event.getRequestContext());
            BluetoothPrinterHelper.utArg = "";
            Map<String, Object> failMap = new HashMap<>();
            failMap.put("mailNo", mailNo);
            failMap.put("errorMsg", "ad print data request fail v3: " + event.getErrorMessage());
            XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_AD_TEMPLATE", mailNo, "", "FAILED", failMap);
            MilavanStatistics.makeUt("GET_AD_PRINT_DATA_V3_FAIL", "mailNo_" + mailNo);
            XoneBLM.startBlm("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE");
            oldRequestTemplateType(mailNo);
        } else if (event.getRequestType() == ECNMtopRequestType.API_GET_ENCRYPT_MOBILE.ordinal()) {
            // Decrypt-mobile failure posts a failed DecodeResult without a toast.
            TLogWrapper.loge("STPrint", "requestTemplateType", "encrypt mobile request fail: " + event.getErrorMessage());
            mEventBus.post(new DecodeResult(false, null, null));
        } else if (event.getRequestType() == ECNMtopRequestType.API_BLUETOOTH_PRINTER_SYNC_PRINT_TASK.ordinal()) {
            // Print-task sync failures are only logged and counted.
            TLogWrapper.loge("STPrint", "requestTemplateType", "sync print task " + event.getErrorMessage());
            MilavanStatistics.makeUt("SYNC_PRINT_TASK_FAIL", "error_" + event.getErrorMessage());
        }
    }

    /**
     * Older-path template-type lookup, used after the V3 ad-template request fails. It sends the
     * same arguments as requestTemplateTypeAndWait minus queryAd, then prints directly through
     * waitAdsResponseAndPrint instead of storing a result. It passes the local template when one
     * is found, and a null template when it is empty or an exception is thrown. A failed request
     * posts a default ad DTO instead.
     */
    public void oldRequestTemplateType(String mailNo) {
        TLogWrapper.loge("STPrint", "requestTemplateType", "old requestTemplateType");
        AbstractRequest request = new DeviceTemplateTypeRequest();
        Map<String, Object> args = new HashMap<>();
        args.put("mailNo", mailNo);
        args.put("printLength", PrintLengthManager.getInstance().getLastAnalysisPrintLength() + "");
        args.put("extData", BluetoothPrinterHelper.getPrinterAndAppInfo(2));
        if (PrintLengthManager.getInstance().getLastAnalysisPrintLength() == 320) {
            args.put("checkType", "use_new_building");
        } else {
            args.put("checkType", "");
        }
        request.request(args, (RequestCallback<Map>) (success, model, extra, error) -> {
            if (success && model != null) {
                try {
                    TLogWrapper.loge("STPrint", "requestTemplateType", "requestTemplateType onSuccess " + JSON.toJSONString(model));
                    String templateType = model.get("templateType").toString();
                    String templateVersion = model.get("templateVersion").toString();
                    XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
                    XoneBLM.startBlm("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE");

                    String template = BluetoothPrinterHelper.getTemplateByType(templateType, templateVersion);
                    TLogWrapper.loge("STPrint", "requestTemplateType", "requestTemplateType onSuccess " + JSON.toJSONString(model));
                    Map<String, String> map = new HashMap<>();
                    map.put("mailNo", mailNo);
                    map.put("templateType", templateType);
                    map.put("feature", "old_request_template");
                    map.put("result", TextUtils.isEmpty(template) + "");
                    MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", map);

                    if (!TextUtils.isEmpty(template)) {
                        XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE", mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
                        // The return skips the null-template print below; an empty template falls
                        // through to it.
                        waitAdsResponseAndPrint(template, model, mailNo);
                        return;
                    } else {
                        Map<String, Object> failMap = new HashMap<>();
                        failMap.put("mailNo", mailNo);
                        failMap.put("TEMPLATE_TYPE", templateType);
                        XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_LOCAL_TEMPLATE", mailNo, "", "FAILED", failMap);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    TLogWrapper.loge("STPrint", "requestTemplateType", "MtopMilavanStationPoststationDeviceTemplatetypeRequest:" + e.getMessage());
                }
                // Reached on an empty template or a caught exception; the label still prints from
                // the response map, with no template-built content.
                waitAdsResponseAndPrint(null, model, mailNo);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("mailNo", mailNo);
                map.put("reason", error);
                map.put("feature", "old_request_template");
                map.put("result", "false");
                MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", map);
                TLogWrapper.loge("STPrint", "requestTemplateType", "requestTemplateType error " + error);

                Map<String, Object> failMap = new HashMap<>();
                failMap.put("mailNo", mailNo);
                failMap.put("errorMsg", error);
                failMap.put("errorMsg", "REQUEST_TEMPLATETYPE_FAIL");
                XoneBLM.endBlm("PACKAGE_CHECK_IN_PRINT", "GET_TEMPLATE_TYPE", mailNo, "", "FAILED", failMap);

                // Neither template nor response map is available here, so the posted DTO carries
                // only the mail number and the configured default ad picture and short link.
                BluetoothPrinterAdTemplateDTO ad = new BluetoothPrinterAdTemplateDTO();
                String defaultAdPicDefault = OrangeConfigUtil.getConfig("common", "printer_default_ad_pic", "https://img.example/imgextra/i2/O1CN01F6KIu51PkcrYKMOwR_!!6000000001879-2-tps-1116-250.png");
                String defaultAdQrCodeDefault = OrangeConfigUtil.getConfig("common", "printer_default_ad_qrcode", "https://w.example/#1KxLso");
                ad.setImageUrl(defaultAdPicDefault);
                ad.setShortUrl(defaultAdQrCodeDefault);
                ad.setMailNo(mailNo);
                mEventBus.post(ad);

            }
        });
    }
}
