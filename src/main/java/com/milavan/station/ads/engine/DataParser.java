/*
 * Turns an ad JSON string into a BaseAdPlaceInfoDTO. commonParseData first tries the ADX layout
 * through parseAdxData, which builds one creative info entry per flyAd. When that yields null, it
 * maps the string directly onto BaseAdPlaceInfoDTO. Failures in commonParseData are logged,
 * reported to SimpleUT and turned into null.
 */
package com.milavan.station.ads.engine;

import com.alibaba.fastjson.JSON;
import com.milavan.station.ads.data.monitor.SimpleUT;
import com.milavan.station.ads.engine.log.AdsLog;
import com.milavan.station.ads.engine.log.NewSlsManager;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.engine.response.model.adx.AdxData;
import com.milavan.station.ads.engine.response.model.adx.AdxFlyAd;
import com.milavan.station.ads.engine.response.model.adx.AdxItemDetail;
import com.milavan.station.ads.engine.response.model.adx.SlsInfo;

import java.util.ArrayList;

public class DataParser {
    private static final String TAG = "DataParser";

    public DataParser() {
    }

    public static BaseAdPlaceInfoDTO commonParseData(String ad) {
        try {
            BaseAdPlaceInfoDTO adPlaceInfoDTO = parseAdxData(ad);
            // parseAdxData returns null when the JSON has no flyAdList, so a plain DTO JSON
            // reaches this direct mapping.
            if (adPlaceInfoDTO == null) {
                adPlaceInfoDTO =
                        JSON.parseObject(ad, BaseAdPlaceInfoDTO.class);
            }
            return adPlaceInfoDTO;
        } catch (Throwable e) {
            AdsLog.e("DataParser", "parseData err=" + e.getMessage());
            SimpleUT.doMonitor("DataParser_parseData", "e:" + e.getMessage());
            return null;
        }
    }

    public static BaseAdPlaceInfoDTO parseAdxData(String ad) {
        AdxData ads;
        try {
            ads = JSON.parseObject(ad, AdxData.class);
            // A parse failure or a missing flyAdList returns null so the caller can fall back. An
            // empty list is not null, so it yields a DTO with no creatives.
            if (ads == null || ads.flyAdList == null) {
                return null;
            }
        } catch (Throwable e) {
            AdsLog.i(TAG, "parseAdxData err = " + e.getMessage());
            return null;
        }
        BaseAdPlaceInfoDTO adPlaceInfoDTO = new
                BaseAdPlaceInfoDTO();
        adPlaceInfoDTO.creativeInfoList = new ArrayList<>();
        adPlaceInfoDTO.traceId = ads.id;
        // Each entry overwrites adPlaceId, so the DTO keeps the last entry's place id. traceId
        // comes from ads.id, and every creative's requestUUID comes from ads.uuid.
        for (AdxFlyAd flyAd : ads.flyAdList) {
            adPlaceInfoDTO.adPlaceId = flyAd.adItemDetail.adPlaceId;
            BaseAdPlaceInfoDTO.AdCreativeInfo creativeInfo = new
                    BaseAdPlaceInfoDTO.AdCreativeInfo();
            creativeInfo.feedbackUrls = flyAd.feedbackUrls;
            AdxItemDetail itemDetail = flyAd.adItemDetail;
            creativeInfo.reportByMtop = itemDetail.reportByMtop;
            if (flyAd.fromNewSystem) {
                creativeInfo.fromNewSystem = true;
            } else {
                creativeInfo.fromNewSystem = false;
            }
            SlsInfo slsInfo = flyAd.slsInfo;
            if (slsInfo != null) {
                // slsInfo is copied only when present, which leaves the creative's existing value
                // otherwise.
                creativeInfo.slsInfo = slsInfo;
            }
            creativeInfo.creativeId = itemDetail.creativeId;
            creativeInfo.creativeType =
                    Utils.safeGetValue(itemDetail.creativeType);
            creativeInfo.planId = flyAd.adItemDetail.planId;
            creativeInfo.planType =
                    Utils.safeGetValue(flyAd.adItemDetail.planType);
            creativeInfo.materialTemplateId =
                    flyAd.templateId;
            creativeInfo.contentSignCode =
                    flyAd.adItemDetail.contentSignCode;
            // materialInfo holds the whole item detail serialized back to a JSON string.
            creativeInfo.materialInfo =
                    JSON.toJSONString(flyAd.adItemDetail);
            creativeInfo.requestUUID = ads.uuid;
            // A log producer client is set up for every new-system entry that carries SLS info.
            if (flyAd.fromNewSystem && flyAd.slsInfo != null) {
                NewSlsManager.getInstance().initNewLogLogProducerClient(flyAd.slsInfo);
            }
            adPlaceInfoDTO.creativeInfoList.add(creativeInfo);
        }
        // The DTO's contentSignCode is taken from the first entry; with an empty list this step is
        // skipped.
        if (ads.flyAdList.size() >= 1) {
            adPlaceInfoDTO.contentSignCode =
                    ads.flyAdList.get(0).adItemDetail.contentSignCode;
        }
        return adPlaceInfoDTO;
    }
}
