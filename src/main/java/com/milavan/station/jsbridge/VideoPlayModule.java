/*
 * Accepts either "play" or "playVideo", parses the params into a VideoPlayParam, and opens the
 * video page through Nav with title, srcType and srcUri as extras, then answers success.
 */
package com.milavan.station.jsbridge;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.jsbridge.data.VideoPlayParam;
import com.milavan.station.navigation.Nav;
import com.milavan.station.navigation.NavUrls;

/** Video playback for H5 pages: play opens the video page with the params' source and title. */
public class VideoPlayModule extends WVApiPlugin {
    public static final String TAG = "VideoPlayModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("play".equals(action) || "playVideo".equals(action)) {
            VideoPlayParam param;
            // Params that are not valid JSON for VideoPlayParam are treated the same as missing
            // params.
            try {
                param = JSON.parseObject(params, VideoPlayParam.class);
            } catch (Exception e) {
                param = null;
            }
            // A missing or empty srcUri fails the call but still returns true, because the action
            // was recognised; title and srcType may be null and are put as they are.
            if (param == null || TextUtils.isEmpty(param.srcUri)) {
                callback.error();
                return true;
            }
            Bundle extras = new Bundle();
            extras.putString("title", param.title);
            extras.putString("srcType", param.srcType);
            extras.putString("srcUri", param.srcUri);
            Nav.from(mContext).withExtras(extras).toUri(NavUrls.NAV_URL_VIDEOPLAY);
            callback.success();
            return true;
        }
        return false;
    }
}
