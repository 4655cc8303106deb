/*
 * Process-wide singleton that holds the current AdsConfig and fronts the ads service. init stores
 * the config and, on its first successful call only, sets up the database, starts a gray-switch
 * request, syncs local statistic data and starts the NTP time instance. Query and removal calls
 * pass to AdsServiceImp or DataSourceCenter. Registration and exposure reporting first build
 * requests from the config's device and original ids. Exposures carry a serial number that is kept
 * per day, device and place in a concurrent map and mirrored to SPStorageManager. The gray flag,
 * combined with an Orange switch, decides which registration request class is sent.
 */
package com.milavan.station.ads.engine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ads.data.StatisticDataHandler;
import com.milavan.station.ads.data.UserInfo;
import com.milavan.station.ads.data.monitor.IAdsMonitor;
import com.milavan.station.ads.engine.config.OrangeConfigFacade;
import com.milavan.station.ads.engine.db.AdsDisplayRecord;
import com.milavan.station.ads.engine.db.AdsDisplayRecordItem;
import com.milavan.station.ads.engine.db.DBHelper;
import com.milavan.station.ads.engine.file.SPStorageManager;
import com.milavan.station.ads.engine.listener.GetAdsInfoInterface;
import com.milavan.station.ads.engine.log.AdsLog;
import com.milavan.station.ads.engine.request.MtopAdGrayRequest;
import com.milavan.station.ads.engine.request.MtopSspAdRegisterRequest;
import com.milavan.station.ads.engine.request.MtopSspAdRegisterRequestV2;
import com.milavan.station.ads.engine.request.model.AdsInfoRequest;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.engine.service.AdsServiceImp;
import com.milavan.station.ads.engine.service.DataSourceCenter;
import com.milavan.station.ads.time.NTPTimeInstance;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AdsEngine {
    private static final String TAG = "AdsEngine";
    private static final String SERIAL_NUM = "serialNumber";
    /**
     * Starts as a default config so the getters work before init; init replaces it with the
     * caller's config.
     */
    private AdsConfig mConfig = new AdsConfig();
    /**
     * Maps a sequence key to the next serial number to hand out; entries are created lazily by
     * getSerialNumber.
     */
    private ConcurrentHashMap<String,
            AtomicInteger> mSequenceMaps = new ConcurrentHashMap<>();
    private IAdsMonitor mMonitor;
    private AdsServiceImp mService;
    /**
     * Set only after init's one-time setup finishes, so later init calls update the config and
     * monitor but skip that setup.
     */
    private boolean isInit = false;

    public static AdsEngine getInstance() {
        return AdsEngine.SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first loaded, which is the first
     * getInstance call, and class initialization runs that creation once.
     */
    private static class SingletonHolder {
        private static final AdsEngine INSTANCE =
                new AdsEngine();

        private SingletonHolder() {

        }
    }

    private AdsEngine() {
        this.mService = AdsServiceImp.getInstance();
    }

    /**
     * The key is date_deviceId_adPlaceId, with the date formatted as yyyyMMdd from NTP server
     * time, so counters start over each server day. For example, device d1 and place 100 give an
     * eight-digit day, then _d1_100. A null device id appears as the text null.
     */
    private String getSequenceKey(String adPlaceId) {
        String deviceId = this.mConfig.getDeviceId();
        long serverTime = NTPTimeInstance.getInstance().getServerTime();
        String timeStr
                = (new SimpleDateFormat("yyyyMMdd")).format(serverTime);
        return timeStr + "_" + deviceId + "_" + adPlaceId;
    }

    /**
     * Result of the remote gray check. It starts true, and onSuccess puts it back to true on every
     * path that cannot read a model value.
     */
    private final AtomicBoolean isGray = new AtomicBoolean(true);

    private void initGrayConfig() {
        MtopAdGrayRequest mtopAdGrayRequest
                = new MtopAdGrayRequest();
        mtopAdGrayRequest.setIotDeviceId(mConfig.getDeviceId());
        mtopAdGrayRequest.setOriginalId(mConfig.getOriginalId());
        mtopAdGrayRequest.setOriginalType(mConfig.getOriginalType() + "");
        // Any bizType other than ticketAdSearch, including the default empty string, uses pit id
        // 1002.
        if (AdsConfig.ticketAdSearch.equalsIgnoreCase(mConfig.getBizType())) {
            mtopAdGrayRequest.setPitId("1001");
        } else {
            mtopAdGrayRequest.setPitId("1002");
        }
        MtopBusiness business = RemoteBusiness.build(Globals.getApplication()
                , mtopAdGrayRequest, "").registeListener(new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                boolean isOpen = "0".equals(OrangeConfigFacade.getNewMdAds());
                isGray.set(isOpen);
                AdsLog.e(TAG, "initGrayConfig  onError " +
                        isOpen + " - " + mtopResponse.toString()
                        + ",o " + o.toString());
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse,
                                  BaseOutDo baseOutDo, Object o) {
                try {
                    // A missing response, a missing data field, a missing model field or a thrown
                    // exception all leave the flag true; only a readable model value can set it to
                    // false.
                    if (mtopResponse == null || mtopResponse
                            .getBytedata() == null) {
                        isGray.set(true);
                        AdsLog.e(TAG, "gray false: Response or byte data" +
                                " is null");
                        return;
                    }

                    String dataString = new String(mtopResponse.getBytedata());
                    JSONObject dataObj = JSON.parseObject(dataString);
                    if (dataObj != null && dataObj.containsKey("data")) {
                        JSONObject model =
                                dataObj.getJSONObject("data");
                        AdsLog.e(TAG, "initGrayConfig  onSuccess "
                                + model);
                        if (model == null || !model.containsKey("model")) {
                            isGray.set(true);
                            AdsLog.e(TAG, "gray false: model field not found");
                        } else {
                            boolean isOpen = model.getBooleanValue("model");
                            isGray.set(isOpen);
                        }
                    } else {
                        isGray.set(true);
                        AdsLog.e(TAG, "gray false: no data field");
                    }
                } catch (Exception e) {
                    isGray.set(true);
                    AdsLog.e(TAG, "gray false: Error processing response", e);
                }
            }
        });

        // getInstance() is this same singleton, so this reads mConfig. A timeout of 0 leaves the
        // mtop defaults in place.
        if (getInstance().getAdsConfig() != null) {
            AdsConfig mAdsConfig = getInstance().getAdsConfig();
            if (mAdsConfig.getRequestTimeout() != 0) {
                business.setSocketTimeoutMilliSecond(mAdsConfig.getRequestTimeout());
                business.setConnectionTimeoutMilliSecond(mAdsConfig.getRequestTimeout());
            }
        }

        business.startRequest();
    }

    public AdsConfig getAdsConfig() {
        return this.mConfig;
    }

    public IAdsMonitor getMonitor() {
        return this.mMonitor;
    }

    public String getOriginalId() {
        if (mConfig != null) {
            return mConfig.getOriginalId();
        }
        return null;
    }

    public String getOriginalType() {
        if (mConfig != null) {
            return mConfig.getOriginalType() + "";
        }
        return null;
    }

    /**
     * 返回当日本机该广告位的流水号，并持久化下一个值
     */
    public int getSerialNumber(String adPlaceId) {
        // Returns the current serial number for today's key and keeps the following one in memory
        // and storage. On a fresh day the first call returns 0 and saves 1, and the second returns
        // 1 and saves 2.
        String key = getSequenceKey(adPlaceId);
        int serialNum = 0;
        // Known key: getAndIncrement returns the current value, and that value plus one is
        // persisted. For example, a map value of 3 returns 3, leaves 4 in the map and saves 4.
        if (this.mSequenceMaps.containsKey(key)) {
            serialNum = this.mSequenceMaps.get(key).getAndIncrement();
            SPStorageManager.getInstance().
                    saveSerialNum(key, serialNum + 1);
        } else {
            // Key not yet in memory: if the locally stored key is non-empty and differs from
            // today's key, it is removed through removeSerialNumKey before the stored value is
            // read.
            String localKey = SPStorageManager.getInstance().getSerialNumKey();
            if (!TextUtils.isEmpty(localKey) && !TextUtils.isEmpty(key)) {
                if (localKey.equals(key)) {
                    AdsLog.i(TAG, "getSerialNumber " +
                            "the localKey equal key!");
                } else {
                    SPStorageManager.getInstance().removeSerialNumKey();
                    AdsLog.i(TAG, "getSerialNumber " +
                            "the localKey is not equal key!");
                }
            }
            int num = SPStorageManager.getInstance().
                    getSerialNumValue(key);
            // A stored value n above 0 resumes the count. n is returned and the map continues at n
            // + 1; for example, stored 2 returns 2 and the map holds 3. Otherwise the count starts
            // over, returning 0 with 1 saved as the next value.
            if (num > 0) {
                AtomicInteger atomicInteger = new AtomicInteger(num + 1);
                this.mSequenceMaps.put(key, atomicInteger);
                serialNum = num;
            } else {
                AtomicInteger atomicInteger = new AtomicInteger(1);
                this.mSequenceMaps.put(key, atomicInteger);
                SPStorageManager.getInstance().
                        saveSerialNum(key, 1);
            }
        }
        return serialNum;
    }

    public synchronized void init(AdsConfig config) {
        // A null config throws at once. Config and monitor are replaced on every later call as
        // well, before the isInit check.
        if (config == null) {
            throw new RuntimeException("AdsEngine init failed " +
                    "as the params adsConfig is null!");
        }
        this.mConfig = config;
        this.mMonitor = config.getMonitor();
        if (this.isInit) {
            AdsLog.e(TAG, "AdsEngine isInit true");
            return;
        }

        // The database is set up only when persistence is enabled, which is the default.
        if (mConfig.getUseDBPersistence()) {
            DBHelper.getInstance().iniTGreenDao();
        }
        // The gray request reads mConfig, so it must come after the config has been assigned
        // above.
        initGrayConfig();
        StatisticDataHandler.getInstance().syncLocalData();
        NTPTimeInstance.getInstance().init();
        this.isInit = true;
    }

    public boolean isGray() {
        // Returns true only when the Orange switch is exactly "0" and the remote flag is true; any
        // other switch value forces false, whatever the remote result.
        if (!"0".equals(OrangeConfigFacade.getNewMdAds())) {
            return false;
        }
        return isGray.get();
    }

    public <T> BaseAdPlaceInfoDTO<T>
    queryAdsFromLocal(AdsInfoRequest adsInfoRequest, Class<T> classType) {
        return this.mService
                .queryAdsFromLocalFile(adsInfoRequest, classType);
    }

    public <T> void queryAdsInfoById(AdsInfoRequest adsInfoRequest,
                                     GetAdsInfoInterface<T> listener) {
        queryAdsInfoByIdAtTimeCirculation(adsInfoRequest,
                listener, 0, false);
    }

    public <T> void queryAdsInfoByIdAtTimeCirculation(AdsInfoRequest adsInfoRequest,
                                                      GetAdsInfoInterface<T> listener,
                                                      int circulationMills,
                                                      boolean isRepeat) {
        // Repeating is enabled only for a positive interval; queryAdsInfoById passes 0, which
        // gives a single query.
        boolean hasCirculation = circulationMills > 0 ? true : false;
        Map<String, Object> params = adsInfoRequest.extInfoMap;
        // The app's version name is written into the request's extInfoMap and replaces any
        // appVersion the caller set; a request with a null map is sent without it.
        if (params != null) {
            params.put("appVersion", Utils.getVersionName(Globals.getApplication()));
        }
        this.mService.queryAdsInfoByID(adsInfoRequest, listener,
                hasCirculation, circulationMills, isRepeat);
    }

    public <T> void queryAdsInfoByIdAtTimeCirculation(AdsInfoRequest adsInfoRequest,
                                                      GetAdsInfoInterface<T> listener,
                                                      int circulationMills) {
        // This overload always asks for a repeating query.
        queryAdsInfoByIdAtTimeCirculation(adsInfoRequest, listener, circulationMills, true
        );
    }

    public <T> void queryBackUpAdsInfo(AdsInfoRequest adsInfoRequest,
                                       GetAdsInfoInterface<T> listener) {
        this.mService.queryBackUpAdsInfo(adsInfoRequest, listener);
    }

    public void registerAdPlaceId(String adPlaceId) {
        // An empty id is ignored. A non-numeric id or original id makes Long.parseLong throw
        // NumberFormatException.
        if (TextUtils.isEmpty(adPlaceId)) {
            return;
        }
        long longId = Long.parseLong(adPlaceId);
        // Both branches fill the same fields from the config; only the request class depends on
        // isGray, and an empty original id means nothing is sent.
        if (isGray()) {
            MtopSspAdRegisterRequestV2 requestParam =
                    new MtopSspAdRegisterRequestV2();
            requestParam.setAdPlaceId(longId);
            String originalId = this.mConfig.getOriginalId();
            if (TextUtils.isEmpty(originalId)) {
                return;
            }
            requestParam.setOriginalId(Long.parseLong(originalId));
            requestParam.setOriginalType(mConfig.getOriginalType());
            requestParam.setDeviceId(mConfig.getDeviceId());

            this.mService.registerAdPlaceId(requestParam);
        } else {
            MtopSspAdRegisterRequest requestParam =
                    new MtopSspAdRegisterRequest();
            requestParam.setAdPlaceId(longId);
            String originalId = this.mConfig.getOriginalId();
            if (TextUtils.isEmpty(originalId)) {
                return;
            }
            requestParam.setOriginalId(Long.parseLong(originalId));
            requestParam.setOriginalType(mConfig.getOriginalType());
            requestParam.setDeviceId(mConfig.getDeviceId());

            this.mService.registerAdPlaceId(requestParam);
        }
    }

    public void removeAdsFromLocal(
            AdsInfoRequest adsInfoRequest) {
        this.mService.removeAdsDataFromLocalFile(adsInfoRequest);
    }


    public void removeTimeCirculationTask(String scheduleTaskId) {
        DataSourceCenter.getInstance().removeTaskById(scheduleTaskId);
    }


    /**
     * 计划曝光
     */
    public void reportExposure(BaseAdPlaceInfoDTO adPlaceInfo,
                               UserInfo userInfo,
                               Map<String, Object> extInfoMap) {
        // Feedback-URL exposure is sent whenever creative info exists. The mtop record follows
        // only when reportByMtop is exactly "true".
        if (adPlaceInfo != null && adPlaceInfo.creativeInfo() != null) {
            FeedbackUrlExposureMgr.getInstance()
                    .doExposure(adPlaceInfo.creativeInfo().feedbackUrls,
                            adPlaceInfo.creativeInfo().fromNewSystem,
                            adPlaceInfo.creativeInfo().slsInfo, "EXPOSURE");
            if (!TextUtils.equals("true", adPlaceInfo.creativeInfo().reportByMtop)) {
                return;
            }
            BaseAdPlaceInfoDTO.AdCreativeInfo creativeInfo =
                    adPlaceInfo.creativeInfo();
            AdsDisplayRecord displayRecord = new AdsDisplayRecord();
            displayRecord.setAdPlaceId(adPlaceInfo.adPlaceId);
            displayRecord.setPlanId(creativeInfo.planId);
            displayRecord.setCreativeId(creativeInfo.creativeId);
            displayRecord.setDeviceId(this.mConfig.getDeviceId());
            displayRecord.setCreateTime(NTPTimeInstance.
                    getInstance().getServerTime() + "");
            displayRecord.setPayLoad(creativeInfo.payload);
            // When userInfo is given, its type is dereferenced for index, so it must be non-null.
            if (userInfo != null) {
                displayRecord.setUserInfoId(userInfo.userInfoId);
                displayRecord.setUserInfoType(userInfo.type.index + "");
            }
            // traceId serves as the idempotency key, and dataType "1" marks records built by this
            // path.
            displayRecord.setBizIdempotentKey(adPlaceInfo.traceId);
            displayRecord.setExtInfoMap(extInfoMap);
            displayRecord.setDataType("1");
            this.reportExposure(displayRecord);
        } else {
            AdsLog.e(TAG, "reportData the params is null!");
        }
    }

    /**
     * 主要是埋点数据，只做采集，不效验格式
     */
    public void reportExposureByStatistic(AdsDisplayRecord record) {
        if (record == null) {
            return;
        }
        // Unlike reportExposure(record), the serial number goes into a compressed item together
        // with the server time instead of into extInfoMap. The record is then handed to the
        // statistic producer.
        record.setRecordType(1);
        record.setOriginalId(getOriginalId());
        AdsDisplayRecordItem displayRecordItem =
                new AdsDisplayRecordItem();
        displayRecordItem.exposureTime =
                NTPTimeInstance.getInstance().getServerTime();
        displayRecordItem.serialNum = this.getSerialNumber(record.getAdPlaceId());
        record.addExtCompressData(displayRecordItem);
        StatisticDataHandler.getInstance().producer(record);
    }

    public void reportExposure(AdsDisplayRecord record) {
        // A null record is ignored. Each report takes one serial number for its place, stored
        // under serialNumber in the record's existing map or in a new HashMap, and it overwrites
        // any earlier value.
        if (record != null) {
            Map<String, Object> map;
            if (record.getExtInfoMap() == null) {
                map = new HashMap<>();
            } else {
                map = record.getExtInfoMap();
            }
            map.put(SERIAL_NUM,
                    this.getSerialNumber(record.getAdPlaceId()));
            record.setExtInfoMap(map);
            record.setOriginalId(getOriginalId());
            this.mService.reportExposure(record);
        }
    }
}
