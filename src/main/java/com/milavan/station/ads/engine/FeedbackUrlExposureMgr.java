/*
 * Fires the tracking work attached to an ad for one lifecycle action. It only acts on feedback
 * entries whose action matches the given one. For each of those entries it sends plain GET pings
 * for its URLs, stamps its timestamp URLs with the current server time and pings them, and
 * forwards its monitor strings to one of two log managers. The ACTION_* constants are the values
 * compared against each entry's action. HTTP work goes through the shared SimpleOkHttpHelper
 * singleton, and timestamp substitution is delegated to Utils.
 */
package com.milavan.station.ads.engine;

import android.text.TextUtils;

import com.milavan.station.ads.engine.log.AdsLog;
import com.milavan.station.ads.engine.log.NewSlsManager;
import com.milavan.station.ads.engine.log.SLSManager;
import com.milavan.station.ads.engine.response.model.adx.AdxFeedbackUrlContent;
import com.milavan.station.ads.engine.response.model.adx.SlsInfo;
import com.milavan.station.ads.time.NTPTimeInstance;

import java.util.List;

public class FeedbackUrlExposureMgr {
    public static final String ACTION_FINISH_LOAD = "FINISH_LOAD";
    public static final String ACTION_GET_AD_SUCCESS = "GET_AD_SUCCESS";
    public static final String ACTION_EXPOSURE = "EXPOSURE";
    public static final String ACTION_CLICK = "CLICK";

    private static final String TAG = "fdUrlMgr";

    /**
     * Created eagerly when the class loads, and the constructor is private, so this is the only
     * instance.
     */
    private static FeedbackUrlExposureMgr sInstance = new FeedbackUrlExposureMgr();

    public static FeedbackUrlExposureMgr getInstance() {
        return sInstance;
    }

    private FeedbackUrlExposureMgr() {

    }

    /**
     * Does nothing for a null list or null entries. Every matching entry is processed, so two
     * entries with the same action both fire.
     */
    public void doExposure(List<AdxFeedbackUrlContent> adxFeedbackUrlContents,boolean useNewSlsServer,SlsInfo slsInfo,String action) {
        if (adxFeedbackUrlContents != null) {
            for (AdxFeedbackUrlContent adxFeedbackUrlContent : adxFeedbackUrlContents) {
                if (adxFeedbackUrlContent != null) {
                    // TextUtils.equals treats two nulls as equal, so a null action matches only
                    // entries whose action is also null.
                    if (TextUtils.equals(action, adxFeedbackUrlContent.getAction())) {

                        SimpleOkHttpHelper.getInstance().requestWithUrls(adxFeedbackUrlContent.getUrls());

                        List<String> tsUrlList = adxFeedbackUrlContent.getNeedHandleTsUrls();
                        if (tsUrlList != null) {
                            for (String url : tsUrlList) {
                                String newUrl = replaceValue(url);
                                AdsLog.i(TAG, "getNeedHandleTsUrls, doExposure replacedInfo: " + newUrl +" oldUrl="+url);
                                SimpleOkHttpHelper.getInstance().request(newUrl);
                            }
                        }
                        List<String> besideInfo = adxFeedbackUrlContent.getMonitorInfos();
                        if (besideInfo != null) {
                            for (String urlTmp : besideInfo) {
                                String newUrl = replaceValue(urlTmp);
                                // slsInfo reaches only the new log manager; the older SLSManager
                                // path ignores it.
                                if(useNewSlsServer){
                                    NewSlsManager.getInstance().sendLog(newUrl, slsInfo,null);
                                }else{
                                    SLSManager.getInstance().sendLog(newUrl, null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the server time once and uses it for both substitutions, so a "__TS__" token and a
     * "ts=" parameter in the same URL get the same value. An empty or null URL is returned without
     * reading the clock.
     */
    private String replaceValue(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String ts = NTPTimeInstance.getInstance().getServerTime() + "";
        String newUrl = Utils.replaceNewTS(url, ts);
        return Utils.replaceTSValue(newUrl, ts);
    }


}
