/*
 * Reports message clicks and exposures by sending tracking requests through two shared static
 * request objects. Each track method returns early if any argument is null or empty, then clears
 * and refills its own static parameter map and passes it to the matching request. The maps are
 * reused across calls rather than created per call. Both callbacks are empty, so success or
 * failure never reaches the caller.
 */
package com.milavan.station.mtop.utils;

import android.text.TextUtils;

import com.milavan.station.mtop.standard.request.MtopMilavanFastballStaMessageClickCnRequest;
import com.milavan.station.mtop.standard.request.MtopMilavanFastballStaMessageExposureCnRequest;

import java.util.HashMap;
import java.util.Map;

public class MtopFastballUtils {

    public static final String MESSAGE_ID = "messageId";
    public static final String MESSAGE_TYPE = "messageType";
    public static final String CLICK_TYPE = "clickType";
    public static final String SOURCE_FROM = "sourceFrom";

    /**
     * Cleared before each fill, so keys from an earlier call never carry over into a later
     * request.
     */
    private static Map<String, String> clickParams = new HashMap<>();
    private static Map<String, String> exposureParams = new HashMap<>();

    public static final MtopMilavanFastballStaMessageClickCnRequest sFastballStaMessageClickCnRequest = new MtopMilavanFastballStaMessageClickCnRequest();
    public static final MtopMilavanFastballStaMessageExposureCnRequest sFastballStaMessageExposureCnRequest = new MtopMilavanFastballStaMessageExposureCnRequest();

    /**
     * Sends nothing unless all three values are non-empty, e.g. clickType "" or null means no
     * request is made.
     */
    public static void clickTrack(String messageId, String messageType, String clickType){
        if(TextUtils.isEmpty(messageId) || TextUtils.isEmpty(messageType) || TextUtils.isEmpty(clickType)){
            return;
        }
        clickParams.clear();
        clickParams.put(MESSAGE_ID, messageId);
        clickParams.put(MESSAGE_TYPE, messageType);
        clickParams.put(CLICK_TYPE, clickType);

        // The result callback is left empty, so the outcome is dropped silently.
        sFastballStaMessageClickCnRequest
                .request(clickParams, (isSuccess, isCache, paramEntity, msg) -> {

        });
    }

    /**
     * Exposure carries only messageId and messageType, with no clickType key, and skips the
     * request if either is empty.
     */
    public static void exposureTrack(String messageId, String messageType){
        if(TextUtils.isEmpty(messageId) || TextUtils.isEmpty(messageType)){
            return;
        }
        exposureParams.clear();
        exposureParams.put(MESSAGE_ID, messageId);
        exposureParams.put(MESSAGE_TYPE, messageType);
        sFastballStaMessageExposureCnRequest
                .request(exposureParams, (isSuccess, isCache, paramEntity, msg) -> {

        });
    }
}
