/*
 * Gathers facts about an ad lookup for a mail number into a map and sends them as a QUERY_ADS
 * event under PACKAGE_CHECK_IN_PRINT through XoneBLM.at.
 */
package app.util;

import android.text.TextUtils;

import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.label.adapter.data.LabelAdsData;
import com.milavan.wenger_apm.XoneBLM;

import java.util.HashMap;

public class AdsQueryReporter {
    public static void report(String str, boolean z, BaseAdPlaceInfoDTO<LabelAdsData> baseAdPlaceInfoDTO) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("needAdsRequest", Boolean.valueOf(z));
        hashMap.put("mailNo", str);
        hashMap.put("dto", String.valueOf(baseAdPlaceInfoDTO != null));
        hashMap.put("materialData", String.valueOf(!(baseAdPlaceInfoDTO == null || baseAdPlaceInfoDTO.materialData() == null)));
        // URL entries are added only when material data exists; a null or empty URL is recorded as
        // "" next to its IsEmpty flag.
        if (!(baseAdPlaceInfoDTO == null || baseAdPlaceInfoDTO.materialData() == null)) {
            LabelAdsData materialData = baseAdPlaceInfoDTO.materialData();
            hashMap.put("shortUrlIsEmpty", String.valueOf(TextUtils.isEmpty(materialData.shortUrl)));
            hashMap.put("shortUrl", !TextUtils.isEmpty(materialData.shortUrl) ? materialData.shortUrl : "");
            hashMap.put("imgUrlIsEmpty", String.valueOf(TextUtils.isEmpty(materialData.imgUrl)));
            hashMap.put("imgUrl", !TextUtils.isEmpty(materialData.imgUrl) ? materialData.imgUrl : "");
        }
        // The event succeeds when no ad request was needed or the material has a non-empty imgUrl.
        // For example, z true with an empty imgUrl reports FAILED, and shortUrl never affects the
        // result.
        XoneBLM.at("PACKAGE_CHECK_IN_PRINT", "QUERY_ADS", (!z || !(baseAdPlaceInfoDTO == null || baseAdPlaceInfoDTO.materialData() == null || TextUtils.isEmpty(baseAdPlaceInfoDTO.materialData().imgUrl))) ? "NODE_EVENT_SUCCESS_CODE" : "FAILED", hashMap);
    }
}
