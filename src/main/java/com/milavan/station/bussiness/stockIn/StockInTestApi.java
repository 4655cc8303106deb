/*
 * Exposes stock-in operations to hybrid pages under the "station" domain. Each annotated method
 * reads JSON params from the HybridCall, then either answers at once or sends a station request
 * and forwards its callback. Station info and the source tag are read once, when the plugin is
 * constructed, and the request methods share them. Network replies are wrapped in a response model
 * and serialized, and failures go back through onFail with code -1. Sound playback picks a bundled
 * tone by name and falls back to text-to-speech.
 */
package com.milavan.station.bussiness.stockIn;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import app.util.HybridCall;
import app.util.HybridPlugin;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bussiness.stockIn.models.QueryShelfSequenceResponse;
import com.milavan.station.bussiness.stockIn.models.QueryUserPhoneInfoResponse;
import com.milavan.station.core.R;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.mtop.standard.request.GetStationConfigByKey;
import com.milavan.station.mtop.standard.request.QueryShelfSequence;
import com.milavan.station.mtop.standard.request.QueryUserPhoneInfo;
import com.milavan.station.utils.ToneUtil;
import com.milavan.station.utils.TtsPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@HBDomain(name = "station")
public class StockInTestApi implements HybridPlugin {

    /**
     * Sent as sourceFrom in the shelf and phone queries: "baqiang" when the runtime reports that
     * version, otherwise "phone".
     */
    final String appSource = MilavanRuntime.getInstance().isBaqiangVersion() ?
            "baqiang" : "phone";

    /**
     * Captured once at construction and may be null. getKeepStockInModeConfig and
     * getStationFeatureInfo check it for null, while getStationInfo serializes it as it is.
     */
    final StationInfoData stationInfo = MilavanRuntime.getInstance().getStationInfo();

    protected ToneUtil mToneUtil = ToneUtil.getInstance();

    /**
     * Fetched only when playSound meets a name that has no bundled tone.
     */
    private TtsPlayer mTtsPlayer;

    @HBMethod
    public void stockInTestMethod(HybridCall icnHbridContext) {
        // Replies directly with a fixed JSON object holding success true and three data fields; no
        // request is sent.
        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("accountId", "fakeAccountID");
        data.put("employeeId", "dscnsdkjncsd");
        data.put("userInfo", "sdcjknsdkjv");
        result.put("data", data);
        result.put("success", true);

        icnHbridContext.onSuccessDirect(result.toJSONString());

    }

    @HBMethod
    public void getKeepStockInModeConfig(HybridCall icnHbridContext) {
        // Asks the station config service for the keepInpackageMode feature. Without station info,
        // userId goes out as an empty string.
        GetStationConfigByKey getStationConfigByKey = new GetStationConfigByKey();
        Map<String, String> request = new HashMap<>();
        request.put("featureKey", "keepInpackageMode");
        request.put("userId", stationInfo != null ? stationInfo.getUserId() : "");
        getStationConfigByKey.request(request, (isSuccess, model, extra, errorMsg) -> {
            if (isSuccess) {
                // The callback model is serialized as it is, with no response wrapper.
                icnHbridContext.onSuccessDirect(JSONObject.toJSONString(model));
            } else {
                icnHbridContext.onFail(-1,errorMsg);
            }
        });
    }

    // Feature string has the form "key1:value1;key2:value2"
    public void getStationFeatureInfo(HybridCall icnHbridContext) {
        // Splits the feature string on ';' and then on ':', keeping only pairs of exactly two
        // parts. For example, "a:1;b:2;c;d:e:f" yields {"a":"1","b":"2"}. A part like "k:" also
        // drops out, because split removes the trailing empty string and leaves one part. A null
        // station or feature gives {}.
        JSONObject result = new JSONObject();
        List<String> list = stationInfo != null && stationInfo.getFeature() != null
                ? Arrays.asList(stationInfo.getFeature().split(";")) : Arrays.<String>asList();
        for (int i = 0; i < list.size(); ++i) {
            String[] special = list.get(i).split(":");
            if (special.length == 2) {
                result.put(special[0], special[1]);
            }
        }
        icnHbridContext.onSuccessDirect(result.toJSONString());
    }

    public void getStationInfo(HybridCall icnHbridContext) {
        // A null station info is sent as the JSON text null.
        icnHbridContext.onSuccessDirect(JSONObject.toJSONString(stationInfo));
    }

    @HBMethod
    public void queryShelfSequence(HybridCall icnHbridContext) {
        QueryShelfSequence queryShelfSequence = new QueryShelfSequence();
        Map<String, String> req = new HashMap<>();
        req.put("sourceFrom", appSource);
        // A malformed params string throws here, the error text goes to onFail, and no request is
        // sent. A missing shelfNum is stored as null.
        try {
            req.put("shelfNum", JSONObject.parseObject(icnHbridContext.getParams()).getString("shelfNum"));
        } catch (Throwable t) {
            icnHbridContext.onFail(-1,t.toString());
            return;
        }
        queryShelfSequence.request(req, (isSuccess, model, extra, errorInfo) -> {
            if (isSuccess) {
                // The raw model is wrapped so the page receives it under a "model" key.
                QueryShelfSequenceResponse rs = new QueryShelfSequenceResponse();
                rs.model = model;
                icnHbridContext.onSuccessDirect(JSONObject.toJSONString(rs));
            } else {
                icnHbridContext.onFail(-1,errorInfo);
            }}
        );
    }



    @HBMethod
    public void playSound(HybridCall icnHbridContext) {
        String soundName;
        // Parse errors are reported through onFail before any sound is attempted.
        try {
            soundName = JSONObject.parseObject(icnHbridContext.getParams()).getString("soundName");
        } catch (Throwable t) {
            icnHbridContext.onFail(-1, t.toString());
            return;
        }
        if (soundName == null) {
            icnHbridContext.onFail(-1, "soundName is missing");
            return;
        }
        // Five names map to bundled raw tones; any other name is spoken through TTS.
        switch (soundName) {
            case "send_home":
                mToneUtil.playSound(R.raw.send_home);
                break;
            case "success_to_ware":
                mToneUtil.playSound(R.raw.success_to_ware);
                break;
            case "please_fill_data":
                mToneUtil.playSound(R.raw.please_fill_data);
                break;
            case "please_choose_data":
                mToneUtil.playSound(R.raw.please_choose_data);
                break;
            case "phone_number":
                mToneUtil.playSound(R.raw.phone_number);
                break;
            default:
                // Unknown names are spoken as text
                mTtsPlayer = TtsPlayer.getInstance(MilavanRuntime.getInstance().getApplication());
                mTtsPlayer.play(soundName);
                break;
        }
        // Success is reported right after playback is started, without waiting on any result from
        // the player.
        icnHbridContext.onSuccessDirect("true");
    }

    @HBMethod
    public void queryUserPhoneInfo(HybridCall icnHbridContext) {
        QueryUserPhoneInfo queryUserPhoneInfo = new QueryUserPhoneInfo();
        Map<String, String> req = new HashMap<>();
        req.put("sourceFrom", appSource);
        // Six fields are copied by key, and absent keys become null entries. A malformed params
        // string stops here, before the request.
        try {
            req.put("mobile", JSONObject.parseObject(icnHbridContext.getParams()).getString("mobile"));
            req.put("needCheckUserTag", JSONObject.parseObject(icnHbridContext.getParams()).getString("needCheckUserTag"));
            req.put("collectOrderType", JSONObject.parseObject(icnHbridContext.getParams()).getString("collectOrderType"));
            req.put("mailNo", JSONObject.parseObject(icnHbridContext.getParams()).getString("mailNo"));
            req.put("companyId", JSONObject.parseObject(icnHbridContext.getParams()).getString("companyId"));
            req.put("encryptedMobileKey", JSONObject.parseObject(icnHbridContext.getParams()).getString("encryptedMobileKey"));
        } catch (Throwable t) {
            icnHbridContext.onFail(-1,t.toString());
            return;
        }
        queryUserPhoneInfo.request(req, (isSuccess, model, extra, errorInfo) -> {
            if (isSuccess) {
                // Wrapped like the shelf reply, so the tag list arrives under "model".
                QueryUserPhoneInfoResponse rs = new QueryUserPhoneInfoResponse();
                rs.model = model;
                icnHbridContext.onSuccessDirect(JSONObject.toJSONString(rs));
            } else {
                icnHbridContext.onFail(-1,errorInfo);
            }
        });
    }

    /**
     * Required by HybridPlugin; this API takes no activity results.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

}
