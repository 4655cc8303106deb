// Stand-in for the Beehive RTC room's invitation-reply listener (not served by any registry): code
// 0 is success, any other code comes with a message.
package com.alipay.mobile.beehive.rtcroom.utils;

public interface ReplyInviteListener {
    void onReplyInviteResponse(String taskId, int code, String message);
}
