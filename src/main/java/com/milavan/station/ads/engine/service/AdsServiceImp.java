/*
 * Builds and sends the network calls for ad placements (live ads, backup ads, slot registration
 * and exposure reports) and reads or clears the copy of ad data kept on the device. A live query
 * wraps the caller's request, listener and options in a RequestOj. createRequest turns it into one
 * of three request objects, and sendRequest starts it with an AdMtopListener holding that same
 * RequestOj. With sync set, the RequestOj is also given to DataSourceCenter, which later calls the
 * protected queryAdsInfoByID(RequestOj) on each refresh. Exposure reports pick a V1 or V2 request
 * by AdsEngine.isGray() and finish in an ExposureListener. The class keeps no mutable state of its
 * own.
 */
package com.milavan.station.ads.engine.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ads.data.monitor.IAdsMonitor;
import com.milavan.station.ads.data.monitor.SimpleUT;
import com.milavan.station.ads.engine.AdsConfig;
import com.milavan.station.ads.engine.AdsEngine;
import com.milavan.station.ads.engine.Globals;
import com.milavan.station.ads.engine.Utils;
import com.milavan.station.ads.engine.db.AdsDisplayRecord;
import com.milavan.station.ads.engine.db.DBHelper;
import com.milavan.station.ads.engine.file.AssetsFileManager;
import com.milavan.station.ads.engine.file.SPStorageManager;
import com.milavan.station.ads.engine.listener.GetAdsInfoInterface;
import com.milavan.station.ads.engine.log.AdsLog;
import com.milavan.station.ads.engine.request.MtopAdRecordRequest;
import com.milavan.station.ads.engine.request.MtopAdRecordRequestV2;
import com.milavan.station.ads.engine.request.MtopAdsInfoRequest;
import com.milavan.station.ads.engine.request.MtopMilavanAdxStationGetAdRequest;
import com.milavan.station.ads.engine.request.MtopMilavanAdxStationGetAdRequestV2;
import com.milavan.station.ads.engine.request.MtopReportBatchRequest;
import com.milavan.station.ads.engine.request.MtopReportBatchRequestV2;
import com.milavan.station.ads.engine.request.MtopSearchDefaultAdsRequest;
import com.milavan.station.ads.engine.request.MtopSearchDefaultAdsRequestV2;
import com.milavan.station.ads.engine.request.MtopSspAdRegisterRequest;
import com.milavan.station.ads.engine.request.MtopSspAdRegisterRequestV2;
import com.milavan.station.ads.engine.request.model.AdsInfoRequest;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.time.NTPTimeInstance;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AdsServiceImp {

    private static final String TAG = "AdsServiceImp";

    /**
     * Uses the holder idiom: SingletonHolder is loaded, and the instance built, on the first call,
     * and class initialisation makes that happen once across threads.
     */
    public static AdsServiceImp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Chooses the request type: ADX V2 when useAdx is set and the engine is gray, ADX V1 when
     * useAdx is set and it is not, and the legacy ads-info request when useAdx is false. Both ADX
     * branches write requestOj.requestUUID as a side effect; the legacy branch leaves it
     * unchanged. Every branch returns a non-null request.
     */
    private IMTOPDataObject createRequest(RequestOj requestOj) {
        if (requestOj.adsInfoRequest.useAdx) {
            AdsLog.i(TAG, "createRequest use Adx " + AdsEngine.getInstance().isGray());
            if (AdsEngine.getInstance().isGray()) {
                //AdX v2
                MtopMilavanAdxStationGetAdRequestV2 request = new MtopMilavanAdxStationGetAdRequestV2();
                // A new UUID on every call, so each refresh cycle sends a different id. The same
                // value goes to the request, to requestOj and to the requestADX monitor event,
                // which ties the three together.
                String uuid = UUID.randomUUID().toString();
                requestOj.requestUUID = uuid;
                request.setClientRequestId(uuid);
                request.setPitId(requestOj.adsInfoRequest.pidId);
                request.setIotDeviceId(AdsEngine.getInstance().getAdsConfig().getDeviceId());
                request.setOriginalId(AdsEngine.getInstance().getOriginalId());
                request.setOriginalType(AdsEngine.getInstance().getOriginalType());
                request.setUserInfoType(String.valueOf(requestOj.adsInfoRequest.userIdType));
                request.setUserInfoId(requestOj.adsInfoRequest.userInfoId);
                // Inside this branch isGray() is already true, so the flag sent here is always
                // true.
                request.setMigrateGray(AdsEngine.getInstance().isGray());

                Map<String, Object> extInfoMap = requestOj.adsInfoRequest.extInfoMap;
                // extInfoMap is optional. When it is null, print length, mail number, print type,
                // extra content and app version are never set. When it is present, each field is
                // turned into text with String.valueOf, with "" as the default for a missing key.
                if (extInfoMap != null) {
                    request.setPrintLength(String.valueOf(Utils.getOrDefault(extInfoMap, "printLength", "")));
                    request.setMailNo(String.valueOf(Utils.getOrDefault(extInfoMap, "mailNo", "")));
                    request.setPrintType(String.valueOf(Utils.getOrDefault(extInfoMap, "printType", "")));
                    request.setExtraContent(JSON.toJSONString(extInfoMap));
                    request.setAppVersion(String.valueOf(Utils.getOrDefault(extInfoMap, "appVersion", "")));
                }

                // Missing station or device ids are only reported, and only if a monitor is
                // registered. The request is still built and returned.
                if (TextUtils.isEmpty(request.getOriginalId()) || TextUtils.isEmpty(request.getIotDeviceId())) {
                    IAdsMonitor monitor = AdsEngine.getInstance().getMonitor();
                    if (monitor != null) {
                        monitor.errorMonitor("PARAM_ERROR", "GET_ADS",
                                "Init failed because the stationid or deviceId is null !");
                    }
                }
                // The requestADX event always carries the uuid, and carries mailNo only when
                // extInfoMap exists.
                Map<String, String> data = new HashMap<>();
                if (extInfoMap != null) {
                    data.put("mailNo", String.valueOf(Utils.getOrDefault(extInfoMap, "mailNo", "")));
                }

                data.put("uuid", uuid);

                SimpleUT.doMonitor("requestADX", data);
                return request;
            } else {
                //AdX v1
                MtopMilavanAdxStationGetAdRequest request = new MtopMilavanAdxStationGetAdRequest();
                String uuid = UUID.randomUUID().toString();
                requestOj.requestUUID = uuid;
                request.setClientRequestId(uuid);
                request.setPitId(requestOj.adsInfoRequest.pidId);
                request.setIotDeviceId(AdsEngine.getInstance().getAdsConfig().getDeviceId());
                request.setOriginalId(AdsEngine.getInstance().getOriginalId());
                request.setOriginalType(AdsEngine.getInstance().getOriginalType());
                request.setUserInfoType(String.valueOf(requestOj.adsInfoRequest.userIdType));
                request.setUserInfoId(requestOj.adsInfoRequest.userInfoId);

                Map<String, Object> extInfoMap = requestOj.adsInfoRequest.extInfoMap;
                if (extInfoMap != null) {
                    request.setPrintLength(String.valueOf(Utils.getOrDefault(extInfoMap, "printLength", "")));
                    request.setMailNo(String.valueOf(Utils.getOrDefault(extInfoMap, "mailNo", "")));
                    request.setExtraContent(JSON.toJSONString(extInfoMap));
                    request.setAppVersion(String.valueOf(Utils.getOrDefault(extInfoMap, "appVersion", "")));
                }

                if (TextUtils.isEmpty(request.getOriginalId()) || TextUtils.isEmpty(request.getIotDeviceId())) {
                    IAdsMonitor monitor = AdsEngine.getInstance().getMonitor();
                    if (monitor != null) {
                        monitor.errorMonitor("PARAM_ERROR", "GET_ADS",
                                "Init failed because the stationid or deviceId is null !");
                    }
                }
                Map<String, String> data = new HashMap<>();
                if (extInfoMap != null) {
                    data.put("mailNo", String.valueOf(Utils.getOrDefault(extInfoMap, "mailNo", "")));
                }

                data.put("uuid", uuid);
                SimpleUT.doMonitor("requestADX", data);

                return request;
            }
        } else {
            AdsLog.i(TAG, "createRequest use old api!!");
            // The legacy request keys on adPlaceId rather than pidId and adds mediumId. Unlike the
            // ADX branches, it serialises extInfoMap with no null check and passes userIdType
            // without converting it to a string.
            MtopAdsInfoRequest request = new MtopAdsInfoRequest();
            request.setAdPlaceId(requestOj.adsInfoRequest.adPlaceId);
            request.setDeviceId(AdsEngine.getInstance().getAdsConfig().getDeviceId());
            request.setUserInfoId(requestOj.adsInfoRequest.userInfoId);
            request.setExtInfoMap(JSON.toJSONString(requestOj.adsInfoRequest.extInfoMap));
            request.setUserInfoType(requestOj.adsInfoRequest.userIdType);
            request.setMediumId(requestOj.adsInfoRequest.mediumId);
            request.setOriginalId(AdsEngine.getInstance().getOriginalId());
            request.setOriginalType(AdsEngine.getInstance().getOriginalType());

            // Same reporting rule as the ADX branches, but here the device id is read through
            // getDeviceId.
            if (TextUtils.isEmpty(request.getOriginalId()) || TextUtils.isEmpty(request.getDeviceId())) {
                IAdsMonitor monitor = AdsEngine.getInstance().getMonitor();
                if (monitor != null) {
                    monitor.errorMonitor("PARAM_ERROR", "GET_ADS",
                            "Init failed because the stationid or deviceId is null !");
                }
            }
            return request;
        }


    }

    /**
     * A null request or an empty adPlaceId is logged and ignored, because the database delete is
     * keyed only by adPlaceId.
     */
    private void removeAdsDataFromDB(AdsInfoRequest adsInfoRequest) {
        if (adsInfoRequest == null || TextUtils.isEmpty(adsInfoRequest.adPlaceId)) {
            AdsLog.e(TAG, "removeAdsDataFromDB error, adsInfoRequest is null or adPlaceId is empty");
            return;
        }
        DBHelper.getInstance().deleteAdsData(adsInfoRequest.adPlaceId);
    }

    /**
     * No null check here; removeAdsDataFromLocalFile filters out a null request before it gets
     * this far.
     */
    private void removeAdsDataFromSP(AdsInfoRequest adsInfoRequest) {
        SPStorageManager.getInstance().removeAdsData(adsInfoRequest);
    }

    /**
     * Starts an ads-info request with an AdMtopListener that holds requestOj. A configured timeout
     * is applied to both the socket and the connection; for example, requestTimeout 5000 gives
     * 5000 ms for each. If the config is missing or the timeout is 0, the library defaults stay.
     */
    private void sendRequest(IMTOPDataObject request, RequestOj requestOj) {
        RemoteBusiness remoteBusiness = RemoteBusiness.build(Globals.getApplication(), request, "");
        MtopBusiness mtopBusiness = remoteBusiness.registeListener(
                new AdMtopListener(requestOj));
        if (AdsEngine.getInstance().getAdsConfig() != null) {
            AdsConfig adsConfig = AdsEngine.getInstance().getAdsConfig();
            if (adsConfig.getRequestTimeout() != 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(adsConfig.getRequestTimeout());
                mtopBusiness.setConnectionTimeoutMilliSecond(adsConfig.getRequestTimeout());
            }
        }
        mtopBusiness.startRequest();
    }

    /**
     * Looks up only by adPlaceId; the other request fields play no part.
     */
    public <T> BaseAdPlaceInfoDTO<T> queryAdsFromDB(AdsInfoRequest adsInfoRequest, Class<T> responseClazz) {
        return DBHelper.getInstance().queryAdInfo(adsInfoRequest.adPlaceId, responseClazz);
    }

    /**
     * Reads from the database or from shared preferences, depending on getUseDBPersistence. Only
     * when that store returns null does it fall back to the backup ads bundled in assets, so a
     * stored entry always wins over the asset copy.
     */
    public <T> BaseAdPlaceInfoDTO<T> queryAdsFromLocalFile(AdsInfoRequest adsInfoRequest, Class<T> responseClazz) {
        BaseAdPlaceInfoDTO<T> adPlaceInfoDTO;
        if (AdsEngine.getInstance().getAdsConfig().getUseDBPersistence()) {
            adPlaceInfoDTO = queryAdsFromDB(adsInfoRequest, responseClazz);
        } else {
            adPlaceInfoDTO = queryAdsFromSP(adsInfoRequest, responseClazz);
        }
        if (adPlaceInfoDTO == null) {
            adPlaceInfoDTO = AssetsFileManager.getInstance().getBackupAdsInfo(adsInfoRequest, responseClazz);
        }
        return adPlaceInfoDTO;
    }

    /**
     * Unlike the database lookup, the shared-preferences lookup receives the whole request.
     */
    public <T> BaseAdPlaceInfoDTO<T> queryAdsFromSP(AdsInfoRequest adsInfoRequest, Class<T> responseClazz) {
        return SPStorageManager.getInstance().getBackUpAdsInfo(adsInfoRequest, responseClazz);
    }

    /**
     * Entry point for a live query. An invalid request is logged and dropped, and the listener is
     * never called. responseClazz is taken from the listener's class by
     * Utils.getGenericTypeArgument. The request is built before the sync task is registered, and
     * the immediate request is sent last. Example: sync true with interval 30000 sends one request
     * now, then DataSourceCenter re-queries 30 s later and every 30 s after that until the task is
     * removed.
     */
    public <T> void queryAdsInfoByID(
            AdsInfoRequest adsInfoRequest, GetAdsInfoInterface<T> getAdsInfoInterface, boolean sync, int interval, boolean isCheckLocalFile) {
        if (adsInfoRequest == null || TextUtils.isEmpty(adsInfoRequest.adPlaceId)) {
            AdsLog.e(TAG, "The request is invalid as adPlaceId is null!");
            return;
        }
        Class responseClazz = Utils.getGenericTypeArgument(getAdsInfoInterface.getClass());
        RequestOj requestOj = new RequestOj();
        requestOj.listener = getAdsInfoInterface;
        requestOj.responseClazz = responseClazz;
        requestOj.checkLocal = isCheckLocalFile;
        requestOj.adsInfoRequest = adsInfoRequest;
        requestOj.interval = interval;

        IMTOPDataObject request = createRequest(requestOj);
        if (adsInfoRequest.useAdx) {
            AdsLog.i(TAG, "queryAdsInfoByID use Adx");
        } else {
            AdsLog.i(TAG, "queryAdsInfoByID use old api!!");
        }

        // Registering under adPlaceId replaces any earlier sync task for the same placement.
        if (sync) {
            DataSourceCenter.getInstance().delaySyncAd(adsInfoRequest.adPlaceId, requestOj);
        }
        sendRequest(request, requestOj);
    }

    /**
     * Requests the default (backup) ads for a placement, with isBackUpOfAdsInfoRequest set and no
     * local-file check. adPlaceId must be numeric: Long.parseLong turns "1001" into 1001L and
     * throws NumberFormatException for null or non-numeric text. Unlike live queries, no sync task
     * is ever registered.
     */
    public <T> void queryBackUpAdsInfo(AdsInfoRequest adsInfoRequest, GetAdsInfoInterface<T> getAdsInfoInterface) {
        if (AdsEngine.getInstance().isGray()) {
            MtopSearchDefaultAdsRequestV2 request = new MtopSearchDefaultAdsRequestV2();
            Class responseClazz = Utils.getGenericTypeArgument(getAdsInfoInterface.getClass());
            RequestOj requestOj = new RequestOj();
            requestOj.listener = getAdsInfoInterface;
            requestOj.responseClazz = responseClazz;
            requestOj.checkLocal = false;
            requestOj.adsInfoRequest = adsInfoRequest;
            requestOj.isBackUpOfAdsInfoRequest = true;
            request.setMigrateGray(AdsEngine.getInstance().isGray());
            request.setAdPlaceId(Long.parseLong(adsInfoRequest.adPlaceId));
            sendRequest(request, requestOj);
        } else {
            MtopSearchDefaultAdsRequest request = new MtopSearchDefaultAdsRequest();
            Class responseClazz = Utils.getGenericTypeArgument(getAdsInfoInterface.getClass());
            RequestOj requestOj = new RequestOj();
            requestOj.listener = getAdsInfoInterface;
            requestOj.responseClazz = responseClazz;
            requestOj.checkLocal = false;
            requestOj.adsInfoRequest = adsInfoRequest;
            requestOj.isBackUpOfAdsInfoRequest = true;
            request.setAdPlaceId(Long.parseLong(adsInfoRequest.adPlaceId));
            sendRequest(request, requestOj);
        }
    }

    /**
     * Registers an ad slot with the V1 request and RegisterSSPListener. The configured timeout
     * from sendRequest is not applied here.
     */
    public void registerAdPlaceId(MtopSspAdRegisterRequest request) {
        RemoteBusiness remoteBusiness = RemoteBusiness.build(Globals.getApplication(), request, "");
        MtopBusiness mtopBusiness = remoteBusiness.registeListener(new RegisterSSPListener(request));
        mtopBusiness.startRequest();
    }

    /**
     * Uses the same getUseDBPersistence switch as queryAdsFromLocalFile, so data is removed from
     * the store it was read from. Backup ads bundled in assets are not touched.
     */
    public void removeAdsDataFromLocalFile(AdsInfoRequest adsInfoRequest) {
        if (adsInfoRequest == null) {
            return;
        }
        if (AdsEngine.getInstance().getAdsConfig().getUseDBPersistence()) {
            removeAdsDataFromDB(adsInfoRequest);
        } else {
            removeAdsDataFromSP(adsInfoRequest);
        }
    }

    /**
     * Single-record report with no callback.
     */
    public void reportExposure(AdsDisplayRecord adsDisplayRecord) {
        reportExposure(adsDisplayRecord, null);
    }

    /**
     * Private so that the only instance is the one created in SingletonHolder.
     */
    private AdsServiceImp() {
    }

    private static class SingletonHolder {
        private static final AdsServiceImp INSTANCE = new AdsServiceImp();
    }

    /**
     * Reports one display record, copying its fields into a V2 or V1 request chosen by isGray().
     * dataCategory and extCompressData are put into the map returned by getExtInfoMap, or into a
     * new map when that is null. extCompressData is serialised to JSON on its own and then nested
     * as a string inside the serialised map.
     */
    public void reportExposure(AdsDisplayRecord adsDisplayRecord, ExposureReportCallback callback) {
        if (AdsEngine.getInstance().isGray()) {
            MtopAdRecordRequestV2 request = new MtopAdRecordRequestV2();
            request.setDataType(adsDisplayRecord.getDataType());
            request.setAdPlaceId(adsDisplayRecord.getAdPlaceId());
            request.setCreativeId(adsDisplayRecord.getCreativeId());
            request.setUserInfoId(adsDisplayRecord.getUserInfoId());
            request.setPlanId(adsDisplayRecord.getPlanId());
            request.setDeviceId(adsDisplayRecord.getDeviceId());
            request.setCreateTime(adsDisplayRecord.getCreateTime());
            request.setPayload(adsDisplayRecord.getPayLoad());
            request.setUserInfoType(adsDisplayRecord.getUserInfoType());
            request.setBizIdempotentKey(adsDisplayRecord.getBizIdempotentKey());
            Map<String, Object> extInfoMap = adsDisplayRecord.getExtInfoMap();
            if (extInfoMap == null) {
                extInfoMap = new HashMap<>();
            }
            extInfoMap.put("dataCategory", adsDisplayRecord.getRecordType());
            extInfoMap.put("extCompressData", JSON.toJSONString(adsDisplayRecord.getExtCompressData()));
            request.setExtInfoMap(JSON.toJSONString(extInfoMap));
            request.setOriginalId(adsDisplayRecord.getOriginalId());
            AdsLog.d(TAG, "reportExposure : " +request.getExtInfoMap());

            // Fallback idempotency key: the device id with the server time appended. For example,
            // device "D1" at time 12345 gives "D112345". It is applied after the debug log, so the
            // log does not show it.
            if (TextUtils.isEmpty(request.getBizIdempotentKey())) {
                request.setBizIdempotentKey(AdsEngine.getInstance().getAdsConfig().getDeviceId() + NTPTimeInstance.getInstance().getServerTime());
            }
            sendRequest(request, adsDisplayRecord, callback);
        } else {
            MtopAdRecordRequest request = new MtopAdRecordRequest();
            request.setDataType(adsDisplayRecord.getDataType());
            request.setAdPlaceId(adsDisplayRecord.getAdPlaceId());
            request.setCreativeId(adsDisplayRecord.getCreativeId());
            request.setUserInfoId(adsDisplayRecord.getUserInfoId());
            request.setPlanId(adsDisplayRecord.getPlanId());
            request.setDeviceId(adsDisplayRecord.getDeviceId());
            request.setCreateTime(adsDisplayRecord.getCreateTime());
            request.setPayload(adsDisplayRecord.getPayLoad());
            request.setUserInfoType(adsDisplayRecord.getUserInfoType());
            request.setBizIdempotentKey(adsDisplayRecord.getBizIdempotentKey());
            Map<String, Object> extInfoMap = adsDisplayRecord.getExtInfoMap();
            if (extInfoMap == null) {
                extInfoMap = new HashMap<>();
            }
            extInfoMap.put("dataCategory", adsDisplayRecord.getRecordType());
            extInfoMap.put("extCompressData", JSON.toJSONString(adsDisplayRecord.getExtCompressData()));
            request.setExtInfoMap(JSON.toJSONString(extInfoMap));
            request.setOriginalId(adsDisplayRecord.getOriginalId());
            AdsLog.d(TAG, "reportExposure : " +request.getExtInfoMap());

            if (TextUtils.isEmpty(request.getBizIdempotentKey())) {
                request.setBizIdempotentKey(AdsEngine.getInstance().getAdsConfig().getDeviceId() + NTPTimeInstance.getInstance().getServerTime());
            }
            // Same field mapping as the V2 branch, sent through the V1 request.
            sendRequest(request, adsDisplayRecord, callback);
        }
    }

    /**
     * V2 counterpart of registerAdPlaceId, using RegisterSSPListenerV2 and likewise with no
     * configured timeout.
     */
    public void registerAdPlaceId(MtopSspAdRegisterRequestV2 request) {
        RemoteBusiness remoteBusiness = RemoteBusiness.build(Globals.getApplication(), request, "");
        MtopBusiness mtopBusiness = remoteBusiness.registeListener(new RegisterSSPListenerV2(request));
        mtopBusiness.startRequest();
    }
    /**
     * Wraps one record in a list so single and batch reports share ExposureListener; isBatch false
     * marks it as a single report.
     */
    private void sendRequest(IMTOPDataObject request, AdsDisplayRecord adsDisplayRecord, ExposureReportCallback callback) {
        List<AdsDisplayRecord> list = new ArrayList<>();
        list.add(adsDisplayRecord);

        sendRequest(request, list, false, callback);
    }

    /**
     * The listener receives the record list, the batch flag and the optional callback, so it can
     * tell which records the response belongs to.
     */
    private void sendRequest(IMTOPDataObject request, List<AdsDisplayRecord> adsDisplayRecordList, boolean isBatch, ExposureReportCallback callback) {
        RemoteBusiness remoteBusiness = RemoteBusiness.build(Globals.getApplication(), request, "");
        MtopBusiness mtopBusiness = remoteBusiness.registeListener(new ExposureListener(adsDisplayRecordList, isBatch, callback));
        mtopBusiness.startRequest();
    }

    /**
     * Called by DataSourceCenter on each refresh. The request is rebuilt every time, so a new UUID
     * and the current useAdx and gray state are used. Rescheduling is left to the caller.
     */
    protected void queryAdsInfoByID(RequestOj requestOj) {
        IMTOPDataObject request = createRequest(requestOj);
        if (request != null) {
            sendRequest(request, requestOj);
        }
    }

    /**
     * Batch upload of stored exposure records; a null or empty list sends nothing. Each record is
     * converted with fastjson and its dataType is forced to "1", whatever the record held. The
     * whole array goes as one string, with isBatch true and no callback.
     */
    public void reportExposure(List<AdsDisplayRecord> adsDisplayRecordList) {
        if (adsDisplayRecordList == null || adsDisplayRecordList.size() == 0) {
            return;
        }

        JSONArray array = new JSONArray();
        for (AdsDisplayRecord adsDisplayRecord : adsDisplayRecordList) {
            JSONObject jsonObject = (JSONObject)JSON.toJSON(adsDisplayRecord);
            jsonObject.put("dataType", "1");
            array.add(jsonObject);
        }

        if (AdsEngine.getInstance().isGray()) {
            MtopReportBatchRequestV2 request = new MtopReportBatchRequestV2();
            request.setList(array.toString());
            sendRequest(request, adsDisplayRecordList, true, null);
        } else {
            MtopReportBatchRequest request = new MtopReportBatchRequest();
            request.setList(array.toString());
            sendRequest(request, adsDisplayRecordList, true, null);
        }
    }

}
