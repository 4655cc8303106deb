/*
 * Polls for floating notices for a scene and shows the first returned notice in a
 * FloatingNoticeView, through one shared singleton. Each request carries the scroll id from the
 * last successful result. Each response, successful or not, reposts the shared poll runnable on
 * the UI handler, which is what keeps polling going. A generation counter, bumped by
 * clearScrollId, drops replies to requests sent before the clear, so a clear both cancels the
 * queued poll and silences any request in flight. showNotice fills the view and installs click
 * handling that sends tracking events and navigates.
 */
package com.milavan.station.common_business.widget.fastball;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milavan.station.common_business.model.FastballStaMessageFloatingEntity;
import com.milavan.station.common_business.model.MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.URLUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.DeviceFeatureHelper;
import com.milavan.station.mtop.utils.MtopFastballUtils;
import app.util.FloatingButtonHelper;
import app.util.FloatingNoticeRequest;
import app.util.FloatingPopupConfig;

public class FastballNoticeManager {

    /**
     * Single shared instance. The private constructor keeps it the only one, so scrollId and the
     * generation counter are shared by every caller.
     */
    public static final FastballNoticeManager FLOATING_HANDLER_INSTANCE = new FastballNoticeManager();

    private final FloatingNoticeRequest mtopClient = new FloatingNoticeRequest();
    /**
     * Paging cursor sent with the next request. It is set from each successful non-empty response
     * and reset to null by clearScrollId.
     */
    private String scrollId;
    /**
     * clearScrollId increments this. A reply is acted on only if the counter still equals the
     * value captured when its request was sent.
     */
    private int requestGeneration;

    public String getScrollId() {
        return scrollId;
    }

    private FastballNoticeManager() {

    }

    public void clearScrollId() {
        // Removing the queued poll and bumping the generation together stop both the next
        // scheduled poll and the handling of any reply still pending.
        StationFoundation.sUIHandler.removeCallbacks(FloatingButtonHelper.pollRunnable);
        requestGeneration++;
        scrollId = null;
    }

    public void requestFloatingNotice(Activity activity, FloatingNoticeView noticeView, String sceneCode) {
        // An empty scene code sends nothing. Rescheduling happens only in the response handler, so
        // polling stops here.
        if (TextUtils.isEmpty(sceneCode)) {
            return;
        }
        Map parameters = new HashMap<>();
        // The first request, and any request after clearScrollId, goes out without a scrollId.
        if (!TextUtils.isEmpty(scrollId)) {
            parameters.put("scrollId", scrollId);
        }
        parameters.put("sceneCode", sceneCode);
        // For example, generation 3 is captured. If clearScrollId raises the counter to 4 before
        // the reply arrives, 3 != 4 and the reply is ignored, including its rescheduling step.
        final int generation = requestGeneration;
        mtopClient.request(parameters,
                (flag, dataObject, params, error) -> {
                    if (generation == requestGeneration) {
                        onRequestResult(activity, noticeView, flag, dataObject, params, error);
                    }
                });
    }


    private void onRequestResult(Activity activity, FloatingNoticeView noticeView, boolean success, MtopMilavanFastballStaMessageFloatingQueryCnResponseDTO result, Map requestParams, String errorMsg) {
        // Only the first element of the list is shown. A failed or empty response leaves scrollId
        // unchanged and shows nothing.
        if (success && result != null && result.list != null && result.list.size() > 0) {
            scrollId = result.scrollId;
            showNotice(activity, noticeView, result.list.get(0));
        }
        // schedule the next poll
        if (FloatingButtonHelper.pollRunnable != null) {
            // This runs whether or not the request succeeded. The delay is computed in long, so an
            // interval of 30 seconds becomes 30000 ms.
            StationFoundation.sUIHandler.postDelayed(FloatingButtonHelper.pollRunnable,
                    FloatingPopupConfig.pollIntervalSeconds * 1000L);
        }
    }

    public void setScrollId(String scrollId) {
        this.scrollId = scrollId;
    }

    public void showNotice(Activity activity, FloatingNoticeView noticeView, FastballStaMessageFloatingEntity fastballStaMessageFloatingEntity) {
        // Nothing is shown for a finishing activity or a missing view, although onRequestResult
        // has already updated scrollId before calling here.
        if (activity.isFinishing() || noticeView == null) {
            return;
        }
        noticeView.refreshFloatingNoticeData(fastballStaMessageFloatingEntity);
        noticeView.show();
        // The listener is replaced on every call and captures this entity, so clicks report the
        // notice most recently shown.
        noticeView.setOnFloatingClickListener(new FloatingNoticeView.OnFloatingClickListener() {
            @Override
            public void onCloseClick(View view) {
                if (view.equals(noticeView.getFloatingClose())) {
                    noticeView.hide();
                    // Closing hides the view but leaves polling running. A tracking event is sent
                    // only when id, type and close value are all non-empty.
                    if (!TextUtils.isEmpty(fastballStaMessageFloatingEntity.id) &&
                            !TextUtils.isEmpty(fastballStaMessageFloatingEntity.type) &&
                            !TextUtils.isEmpty(fastballStaMessageFloatingEntity.closeValue)) {
                        MtopFastballUtils.clickTrack(fastballStaMessageFloatingEntity.id, fastballStaMessageFloatingEntity.type, fastballStaMessageFloatingEntity.closeValue);
                    }
                }
            }

            @Override
            public void onContentClick(View view) {
                if (view.equals(noticeView.getFloatingContent()) || view.equals(noticeView.getFloatingTitle())) {
                    // Click tracking needs id, type and click value all non-empty. The page
                    // statistics update is made only in that same case.
                    if (!TextUtils.isEmpty(fastballStaMessageFloatingEntity.id) &&
                            !TextUtils.isEmpty(fastballStaMessageFloatingEntity.type) &&
                            !TextUtils.isEmpty(fastballStaMessageFloatingEntity.clickValue)) {
                        MtopFastballUtils.clickTrack(fastballStaMessageFloatingEntity.id, fastballStaMessageFloatingEntity.type, fastballStaMessageFloatingEntity.clickValue);
                        MilavanStatistics.updateSpmUrlNoPage("Page_CnSaasHomePage", "Button-Floating-Notice", "a2d0i.b64604337.3.0");
                    }
                    if (!TextUtils.isEmpty(fastballStaMessageFloatingEntity.linkAddr)) {
                        String url = fastballStaMessageFloatingEntity.linkAddr;
                        // For survey links, station, device, app and user identifiers are appended
                        // as query parameters. The first one is joined with '&' when the link
                        // already contains '?', and with '?' otherwise.
                        if (com.milavan.station.common_business.utils.StationAndDeviceInfoUtils.isSurveyHost(url)) {
                            StringBuilder urlSb = new StringBuilder(url);
                            if (url.contains("?")) {
                                urlSb.append("&");
                            } else {
                                urlSb.append("?");
                            }
                            urlSb.append("stationId=").append(com.milavan.station.common_business.utils.StationAndDeviceInfoUtils.getInstance().getStationId())
                                    .append("&brand=").append(Build.BRAND)
                                    .append("&appVersion=").append(DeviceFeatureHelper.getAppVersion(activity))
                                    //供应商
                                    .append("&supplier=").append(Build.MANUFACTURER)
                                    .append("&userId=").append(AccountManager.getUserId())
                                    .append("&deviceId=").append(com.milavan.station.common_business.utils.StationAndDeviceInfoUtils.getDeviceToken())
                                    .append("&utdid=").append(StationAndDeviceInfoUtils.getUtdid());
                            url = urlSb.toString();
                        }
                        // Following a link also calls clearScrollId, which cancels the queued poll
                        // and discards any pending reply, and then hides the notice.
                        URLUtils.navToStationPage(activity, url);
                        clearScrollId();
                        noticeView.hide();
                    } else {
                        // Without a link, the click opens the home page on its message list tab
                        // and leaves both the notice's visibility and the polling as they were.
                        Bundle params = new Bundle();
                        params.putString("url", "http://station.example/station_home_page?tab=message_list");
                        Nav.from(activity).withExtras(params).toUri(Uri.parse("http://station.example/station_home_page"));
                    }
                }
            }

        });
    }


}
