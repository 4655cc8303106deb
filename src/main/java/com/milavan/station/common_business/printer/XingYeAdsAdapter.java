/*
 * Fetches a label advertisement for a mail number from a remote ad service and later reports its
 * exposure. onResult builds the query from the shared template type and station id, then calls
 * requestAds. A usable reply becomes an ad place entry that is cached in AdCacheManager under the
 * mail number and passed to onAdsData. A failure caches a default entry through onTypeChanged and
 * then calls onAdsFailed. onTypeSelected reads that cache back, so it acts only after a request
 * for the same mail number has stored an entry.
 */
package com.milavan.station.common_business.printer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.station.ads.engine.response.model.BaseAdPlaceInfoDTO;
import com.milavan.station.ads.label.adapter.data.LabelAdsData;
import com.milavan.station.common_business.model.XingYeAdsDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.request.component.HeaderImpl;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

import app.util.AdCacheManager;
import app.util.AdsDataListener;
import app.util.AdsExposureRequest;
import app.util.BaseMtopRequest;
import app.util.TypeSelectListener;

public class XingYeAdsAdapter implements TypeSelectListener {

    /**
     * One header object shared by every request this adapter builds.
     */
    private final HeaderImpl header = new HeaderImpl();

    /**
     * Builds an ad place entry with a single creative. A null template becomes a built-in image
     * layout, 35.0 tall when the template type is "8" and 13.5 otherwise. A null short url becomes
     * empty, and a null image url becomes a default image address.
     */
    private BaseAdPlaceInfoDTO<LabelAdsData> buildAdPlaceInfo(String xingYeTemplate, String shortUrl, String imageUrl) {
        BaseAdPlaceInfoDTO<LabelAdsData> info = new BaseAdPlaceInfoDTO<>();
        BaseAdPlaceInfoDTO.AdCreativeInfo<LabelAdsData> creatInfoList = new BaseAdPlaceInfoDTO.AdCreativeInfo<>();
        LabelAdsData labelAdsData = new LabelAdsData();
        String templateXy;
        if (xingYeTemplate == null) {
            // 兜底模版
            if ("8".equals(BluetoothPrinterHelper.userSelectTemplateType)) {
                templateXy = "<layout style=\"zIndex:6;\" height=\"35.0\" left=\"0.0\" top=\"26.5\" width=\"55.0\">\n" +
                        "    <image\n" +
                        "        src=\"https://storage.example/printer_ad_default.png\"></image>\n" +
                        "</layout>";
            } else {
                templateXy = "<layout style=\"zIndex:6;\" height=\"13.5\" left=\"0.0\" top=\"26.5\" width=\"55.0\">\n" +
                        "    <image\n" +
                        "        src=\"https://storage.example/printer_ad_default.png\"></image>\n" +
                        "</layout>";
            }
        } else {
            templateXy = xingYeTemplate;
        }
        labelAdsData.template = templateXy;
        labelAdsData.shortUrl = shortUrl == null ? "" : shortUrl;
        labelAdsData.imgUrl = imageUrl == null ? "https://cdn.example/images/default_ad.jpg" : imageUrl;
        creatInfoList.setMaterialInfo(labelAdsData);
        info.creativeInfoList = new ArrayList<>();
        info.creativeInfoList.add(creatInfoList);
        return info;
    }

    @NonNull
    private BaseMtopRequest createRequest() {
        // The response class is null and the JSON type is empty, so the reply is not mapped here;
        // parseResponse reads the raw bytes itself. The request asks for session and ecode, and
        // its domain setting is delegated to BaseRequest.setCustomDomain.
        BaseMtopRequest request = new BaseMtopRequest(false, header) {
            @Override
            protected boolean getNeedEcode() {
                return true;
            }

            @Override
            protected String getApiName() {
                return "mtop.cnmd.cnt.netflow.ads.show.cn";
            }

            @Override
            protected String getApiVersion() {
                return "1.0";
            }

            @Override
            protected boolean getNeedSession() {
                return true;
            }

            @Override
            protected String getJsonType() {
                return "";
            }

            @Override
            protected Class<?> getResponseClazz() {
                return null;
            }
        };
        request.setICustomDomainSetting(BaseRequest::setCustomDomain);
        return request;
    }

    private static void logExposure(boolean success, JSONObject response, Map queryString, String tag) {
        if (!success) {
            StringBuilder fail = new StringBuilder("exposure fail");
            fail.append(tag);
        }
    }

    /**
     * Returns null without throwing in these cases: the API call failed, the body is empty, data
     * or a non-empty result array is missing, or parsing throws, which is logged. Otherwise only
     * the first element of data.result, as in {"data":{"result":[{...}]}}, is mapped to
     * XingYeAdsDTO.
     */
    private XingYeAdsDTO parseResponse(MtopResponse mtopResponse) {
        if (!mtopResponse.isApiSuccess()) {
            return null;
        }
        if (mtopResponse.getBytedata() == null || mtopResponse.getBytedata().length == 0) {
            return null;
        }
        XingYeAdsDTO xingYeAdsDTO;
        try {
            String dataJson = new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8);
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(dataJson);
            com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
            if (data == null) {
                return null;
            }
            JSONArray result = data.getJSONArray("result");
            if (result == null || result.isEmpty()) {
                return null;
            }
            xingYeAdsDTO = result.getObject(0, XingYeAdsDTO.class);
        } catch (Exception e) {
            TLogWrapper.loge("XingYeAdsAdapter", "parseResponse", "parseResponse error:" + e);
            return null;
        }
        return xingYeAdsDTO;
    }


    /**
     * Every outcome ends in exactly one listener call. Success calls onAdsData after caching, and
     * each failure calls onAdsFailed after onTypeChanged has cached the default entry.
     */
    private void requestAds(Map<String, String> option, String mailNo, AdsDataListener listener) {
        BaseMtopRequest request = createRequest();
        request.request(MethodEnum.POST, option, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int podenum, MtopResponse mtopResponse, BaseOutDo dataObj, Object o) {
                XingYeAdsDTO xingYeAdsDTO = parseResponse(mtopResponse);
                if (xingYeAdsDTO == null) {
                    onTypeChanged(mailNo);
                    listener.onAdsFailed();
                    return;
                }
                // The material map supplies the image url, template and short url. Keys that are
                // missing come back null and are replaced with defaults in buildAdPlaceInfo.
                Map<String, String> materialContentMapper = xingYeAdsDTO.materialContentMapper;
                String imgUrl = materialContentMapper.get("imageUrl");
                String template = materialContentMapper.get("template");
                String shortUrl = materialContentMapper.get("shortUrl");
                BaseAdPlaceInfoDTO<LabelAdsData> info = buildAdPlaceInfo(template, shortUrl, imgUrl);
                // utLdArgs becomes the ad place id, which onTypeSelected later sends as the
                // exposure argument.
                info.adPlaceId = xingYeAdsDTO.utLdArgs;

                mtopResponse.getMtopStat();
                long firstDataTime = 0L;
                long totalTime = 0L;
                // Timing stats are optional, so each level is null-checked, and a missing value is
                // logged as 0.
                if (mtopResponse.getMtopStat() != null) {
                    totalTime = mtopResponse.getMtopStat().getTotalTime();
                    if (mtopResponse.getMtopStat().getNetworkStats() != null) {
                        firstDataTime = mtopResponse.getMtopStat().getNetworkStats().firstDataTime;
                    }
                }
                TLogWrapper.loge("XingYeAdsAdapter", "onSuccess", "request XingYe data success imageUrl:"
                        + imgUrl + " firstDataTime:" + firstDataTime + " totalTime:" + totalTime);

                // The entry is cached before the listener is notified, so a listener that goes
                // straight on to onTypeSelected finds it.
                AdCacheManager.getInstance().put(mailNo, info);
                listener.onAdsData(info);
            }

            @Override
            public void onError(int podenum, MtopResponse mtopResponse, Object errorMessage) {
                onTypeChanged(mailNo);
                listener.onAdsFailed();
            }

            //MTOP系统错误
            @Override
            public void onSystemError(int podenum, MtopResponse mtopResponse, Object errorMessage) {
                onTypeChanged(mailNo);
                listener.onAdsFailed();
            }
        });
    }

    /**
     * 切换回兜底广告样式
     */
    @Override
    public void onTypeChanged(String mailNo) {
        TLogWrapper.loge("XingYeAdsAdapter", "onFallback", "request XingYe data fail mailNo:" + mailNo);
        // Caches the default creative under this mail number. It does not call the listener, which
        // is why each failure path follows it with onAdsFailed.
        BaseAdPlaceInfoDTO<LabelAdsData> info = buildAdPlaceInfo(null, null, null);
        AdCacheManager.getInstance().put(mailNo, info);
    }

    @Override
    public void onTypeSelected(String mailNo) {
        // Does nothing unless a cached entry with a non-empty ad place id exists. The success path
        // sets that id from utLdArgs, and buildAdPlaceInfo alone does not set it.
        BaseAdPlaceInfoDTO<LabelAdsData> adPlaceInfo = AdCacheManager.getInstance().get(mailNo);
        if (adPlaceInfo == null) {
            return;
        }
        String adPlaceId = adPlaceInfo.adPlaceId;
        if (TextUtils.isEmpty(adPlaceId)) {
            return;
        }
        Map<String, String> queryString = new HashMap<>();
        queryString.put("utArgs", adPlaceId);
        AdsExposureRequest request = new AdsExposureRequest();
        request.request(queryString, (success, response, queryString1, tag) -> logExposure(success, response, queryString1, tag));
    }

    @Override
    public void onResult(com.alibaba.fastjson.JSONObject sessionQuery, AdsDataListener listener) {
        // Template type "10" gets no ad: the listener fails at once, and nothing is requested or
        // cached.
        if ("10".equals(BluetoothPrinterHelper.userSelectTemplateType)) {
            listener.onAdsFailed();
            return;
        }
        Map<String, String> queryString = new HashMap<>();
        String mailNo = sessionQuery.getString("mailNo");
        // Template type "8" selects one pit and app name pair, and every other type selects the
        // other pair.
        String pit = "8".equals(BluetoothPrinterHelper.userSelectTemplateType) ? "1000056" : "1000048";
        String appName = "8".equals(BluetoothPrinterHelper.userSelectTemplateType) ? "校园-黑白小票60*60" : "校园-黑白小票";
        queryString.put("pit", pit);
        queryString.put("appName", appName);
        // The station id goes into option, which is nested in condition and sent as one JSON
        // string, e.g. {"option":{"circleParamNumber":"<id>"}}.
        Map<String, Object> condition = new HashMap<>();
        Map<String, String> option = new HashMap<>();
        option.put("circleParamNumber", StationAndDeviceInfoUtils.getInstance().getStationId());
        condition.put("option", option);
        queryString.put("condition", JSON.toJSONString(condition));
        requestAds(queryString, mailNo, listener);
    }
}
