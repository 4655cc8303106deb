// Stand-in for the Beehive RTC room helpers (not served by any registry). This host has no RTC
// signalling service (as with WebRTC, a call can't connect), so a reply to a room invitation
// always ends with an error.
package com.alipay.mobile.beehive.rtcroom;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.rtcroom.utils.ReplyInviteListener;

public class RTCUtils {
    public static final int ERROR_NO_SIGNALLING = -1;

    public static void replyRoomInvitation(Context context, String uid, JSONObject params, int replyType, String appId,
                                           ReplyInviteListener listener) {
        if (listener != null) {
            listener.onReplyInviteResponse(null, ERROR_NO_SIGNALLING, "no RTC signalling service to reply to " + uid);
        }
    }
}
