/*
 * Turns a page's event map into an Android insert-event intent and opens the calendar app's editor
 * on it, so the user confirms the event there; this code writes nothing to the calendar itself.
 * The H5 bridge and the Weex entry point both go through the private addEvent, which checks the
 * map, builds the intent and returns a HybridResponse that each caller forwards on its own
 * channel.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 日历模块: opens the calendar's new-event screen filled with the page's event
 * (title, description, location, startTime and endTime in milliseconds).
 */
@CNCHybridModule
public class CNCCalendar extends BaseCNCHybridModule {

    private static final String ACTION_ADD_EVENT = "addEvent";

    /**
     * Fails with 1004 when the map is null or its title is missing or empty, and with 1006 when no
     * activity is attached; otherwise success is returned as soon as the editor has been started.
     */
    private HybridResponse addEvent(Map<String, Object> event) {
        Object title = event == null ? null : event.get("title");
        if (title == null || TextUtils.isEmpty(title.toString())) {
            return HybridResponse.newFailResponse(1004, "title is empty!");
        }
        Activity activity = getActivity();
        if (activity == null) {
            return HybridResponse.newFailResponse(1006, "activity is null!");
        }
        // Wrapping the map in a fastjson object lets getString and getLongValue convert loosely
        // typed page values, so a startTime sent as the number 3600000 or as the string "3600000"
        // becomes the same long.
        JSONObject option = new JSONObject(event);
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, option.getString("title"));
        // Optional fields are copied only when present, so {"title":"Standup"} alone opens the
        // editor with just the title filled.
        if (option.containsKey("description")) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, option.getString("description"));
        }
        if (option.containsKey("location")) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, option.getString("location"));
        }
        if (option.containsKey("startTime")) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, option.getLongValue("startTime"));
        }
        if (option.containsKey("endTime")) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, option.getLongValue("endTime"));
        }
        activity.startActivity(intent);
        return HybridResponse.newSuccessResponse();
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_ADD_EVENT);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // The action name is not checked, so any H5 action reaching this module is run as addEvent
        // and reported as handled.
        sendResultToH5(bridgeContext, addEvent(getH5Data(event)));
        return true;
    }

    @JSMethod
    public void addEvent(Map<String, Object> event, JSCallback callback) {
        try {
            sendResultToWeex(callback, addEvent(event));
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}
