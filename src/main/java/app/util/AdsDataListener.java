package app.util;

import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.label.adapter.data.LabelAdsData;

/**
 * Answer of an ad request for a label: the ad to print, or none.
 */
public interface AdsDataListener {
    void onAdsData(BaseAdPlaceInfoDTO<LabelAdsData> adPlaceInfo);

    void onAdsFailed();
}
