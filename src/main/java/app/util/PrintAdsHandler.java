/*
 * Links label-ad data to print jobs through AdCacheManager, a shared cache keyed by item id or
 * mail number. onResult fetches ad data asynchronously for a print result and caches it under its
 * mailNo. onTypeChanged fills the cache from the synchronous AdsInfoManager lookup. onTypeSelected
 * reports whatever is cached under the given id, so a report happens only after one of the other
 * two paths has stored a non-null entry for that same key.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ads.engine.listener.GetAdsInfoInterface;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.label.adapter.data.AdsInfoManager;
import com.milavan.station.ads.label.adapter.data.LabelAdsData;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.foundation.utils.TLogWrapper;

public class PrintAdsHandler implements TypeSelectListener {

    @Override
    public void onTypeChanged(String itemId) {
        // Caches the current synchronous ad info under itemId, which may be null.
        AdCacheManager.getInstance().put(itemId, AdsInfoManager.getInstance()
                .syncGetAdsInfo());
    }

    @Override
    public void onTypeSelected(String itemId) {
        BaseAdPlaceInfoDTO<LabelAdsData> dto = AdCacheManager.getInstance().get(itemId);
        // With nothing cached for this id there is nothing to report, so the method returns
        // without calling AdsInfoManager.
        if (dto == null) {
            return;
        }
        AdsInfoManager
                .getInstance()
                .reportData(dto, itemId);

    }

    @Override
    public void onResult(JSONObject result, final AdsDataListener listener) {

        // When the selected template type equals "10", no ad request is made and the listener is
        // told of failure at once.
        if ("10"
                .equals(BluetoothPrinterHelper.userSelectTemplateType)) {
            listener.onAdsFailed();
            return;
        }

        final String mailNo = result.getString("mailNo");
        String printAndAppInfo = result.getString("printAndAppInfo");
        AdsInfoManager.getInstance()
                .asyncGetAdsInfo(mailNo, BluetoothPrinterHelper.userSelectTemplateType,
                        printAndAppInfo, new GetAdsInfoInterface<LabelAdsData>() {
                            @Override
                            public void adDataChange(BaseAdPlaceInfoDTO<LabelAdsData> dto) {
                                if (dto != null) {
                                    TLogWrapper.loge("STPrint", "requestTemplateType", "adDataChange " + JSON.toJSONString(dto.materialData()));
                                }
                            }

                            @Override
                            public void notifyAdData(BaseAdPlaceInfoDTO<LabelAdsData> dto) {
                                if (dto != null) {
                                    TLogWrapper.loge("STPrint", "requestTemplateType", "notifyAdData " + JSON.toJSONString(dto.materialData()));
                                    AdCacheManager.getInstance().put(mailNo, dto);
                                } else {
                                    // A null dto falls back to the synchronous ad info, so the
                                    // cache still gets an entry for mailNo.
                                    BaseAdPlaceInfoDTO adsInfo = AdsInfoManager.getInstance()
                                            .syncGetAdsInfo();
                                    TLogWrapper.loge("STPrint", "requestTemplateType", "notifyAdData dto " + JSON.toJSONString(adsInfo == null ? null : adsInfo.materialData()));
                                    AdCacheManager.getInstance().put(mailNo,  adsInfo);
                                }
                                // The listener receives the callback's dto, which may be null, not
                                // the fallback stored above.
                                listener.onAdsData(dto);
                            }

                            @Override
                            public void onFail(int i, int i1, String s) {
                                // On failure, the synchronous ad info is cached under mailNo
                                // through onTypeChanged before the listener is told of failure.
                                onTypeChanged(mailNo);
                                TLogWrapper.loge("STPrint", "getAdTemplate", "AdsInfoManager onFail " + i + " " + i1 + " " + s + " , mailNo : " + mailNo);
                                listener.onAdsFailed();
                            }
                        });
    }

}
