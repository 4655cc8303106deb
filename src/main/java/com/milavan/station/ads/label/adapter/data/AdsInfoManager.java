/*
 * Each call builds a fresh AdsInfoRequest and hands it to the shared AdsEngine. The engine either
 * answers at once from local storage or later through the listener. The mail number goes into the
 * request's ext map and is also used as the user id. The exposure report repeats it in its own ext
 * map. The manager keeps no state beyond its single instance.
 */
package com.milavan.station.ads.label.adapter.data;

import com.milavan.station.ads.data.UserInfo;
import com.milavan.station.ads.engine.AdsEngine;
import com.milavan.station.ads.engine.config.OrangeConfigFacade;
import com.milavan.station.ads.engine.listener.GetAdsInfoInterface;
import com.milavan.station.ads.engine.request.model.AdsInfoRequest;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Label ads for printed parcel labels, through the ads engine. The ad place is the one the remote
 * ads config names (place_id). syncGetAdsInfo reads the ad kept on the device; asyncGetAdsInfo
 * asks the server for the ad of one parcel; reportData reports an ad printed on a parcel.
 */
public class AdsInfoManager {
    private static final AdsInfoManager sInstance = new AdsInfoManager();

    public static AdsInfoManager getInstance() {
        return sInstance;
    }

    /**
     * Every argument may be null, and a null one leaves its key out of ext. With no mailNo,
     * userInfoId and userIdType are not set. Example: buildRequest("M1", null, "p") gives
     * userInfoId M1, type MAIL_NO, and ext {mailNo: M1, printAndAppInfo: p}.
     */
    private AdsInfoRequest buildRequest(String mailNo, String templateType, String printAndAppInfo) {
        AdsInfoRequest request = new AdsInfoRequest();
        // The place id is read from config on every call, so a config change applies from the next
        // request.
        request.adPlaceId = OrangeConfigFacade.getDefaultPlaceIdForAds();
        Map<String, Object> ext = new HashMap<>();
        if (mailNo != null) {
            request.userInfoId = mailNo;
            request.userIdType = UserInfo.Type.MAIL_NO.index;
            ext.put("mailNo", mailNo);
        }
        if (templateType != null) {
            ext.put("templateType", templateType);
        }
        if (printAndAppInfo != null) {
            ext.put("printAndAppInfo", printAndAppInfo);
        }
        request.extInfoMap = ext;
        return request;
    }

    public BaseAdPlaceInfoDTO<LabelAdsData> syncGetAdsInfo() {
        // With all arguments null, the local lookup carries no parcel data and no user id.
        return AdsEngine.getInstance().queryAdsFromLocal(buildRequest(null, null, null), LabelAdsData.class);
    }

    public void asyncGetAdsInfo(String mailNo, String printAndAppInfo, GetAdsInfoInterface<LabelAdsData> listener) {
        asyncGetAdsInfo(mailNo, null, printAndAppInfo, listener);
    }

    public void asyncGetAdsInfo(String mailNo, String templateType, String printAndAppInfo,
                                GetAdsInfoInterface<LabelAdsData> listener) {
        AdsEngine.getInstance().queryAdsInfoById(buildRequest(mailNo, templateType, printAndAppInfo), listener);
    }

    public void reportData(BaseAdPlaceInfoDTO<LabelAdsData> adPlaceInfo, String mailNo) {
        Map<String, Object> ext = new HashMap<>();
        // Unlike buildRequest, mailNo goes into ext even when it is null. Only the UserInfo is
        // left out then.
        ext.put("mailNo", mailNo);
        AdsEngine.getInstance().reportExposure(adPlaceInfo,
                mailNo == null ? null : new UserInfo(mailNo, UserInfo.Type.MAIL_NO), ext);
    }
}
