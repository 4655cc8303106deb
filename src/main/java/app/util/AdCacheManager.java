/*
 * Caches label ad data by mail number in one process-wide concurrent map, so an ad fetched before
 * printing can be looked up later. The paired method names are aliases of put, get and remove.
 */
package app.util;

import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.label.adapter.data.LabelAdsData;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The label ads fetched ahead of printing, by mail number.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private final ConcurrentHashMap<String, BaseAdPlaceInfoDTO<LabelAdsData>> ads = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public void put(String mailNo, BaseAdPlaceInfoDTO<LabelAdsData> adPlaceInfo) {
        // Null keys and values are skipped, since ConcurrentHashMap throws on them. A later put
        // for the same mail number replaces the earlier ad.
        if (mailNo != null && adPlaceInfo != null) {
            ads.put(mailNo, adPlaceInfo);
        }
    }

    public void putAdsData(String mailNo, BaseAdPlaceInfoDTO<LabelAdsData> adPlaceInfo) {
        put(mailNo, adPlaceInfo);
    }

    public BaseAdPlaceInfoDTO<LabelAdsData> get(String mailNo) {
        // A null mail number returns null instead of throwing.
        return mailNo == null ? null : ads.get(mailNo);
    }

    public BaseAdPlaceInfoDTO<LabelAdsData> getAdsData(String mailNo) {
        return get(mailNo);
    }

    public BaseAdPlaceInfoDTO<LabelAdsData> getAdInfo(String mailNo) {
        return get(mailNo);
    }

    public void remove(String mailNo) {
        if (mailNo != null) {
            ads.remove(mailNo);
        }
    }

    public void removeAdsData(String mailNo) {
        remove(mailNo);
    }
}
