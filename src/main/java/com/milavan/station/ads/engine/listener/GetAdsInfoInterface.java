package com.milavan.station.ads.engine.listener;

import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;

/** Hears an ad place's data: first delivery, later changes, and failures (code, response code, message). */
public interface GetAdsInfoInterface<T> {
    void notifyAdData(BaseAdPlaceInfoDTO<T> data);

    void adDataChange(BaseAdPlaceInfoDTO<T> data);

    void onFail(int errorCode, int responseCode, String errorMsg);
}
