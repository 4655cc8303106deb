/*
 * Completes push acknowledgement callbacks; a null callback is silently ignored.
 */
package com.alibaba.wukong.base;

import com.alibaba.wukong.auth.AuthService;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

/**
 * acknowledge utils
 */

public class AckUtils {

    /**
     * The ack succeeds only while the auth service reports a login; otherwise it is turned into a
     * failure with reason "not login".
     */
    public static void ackSuccess(final ReceiverMessageHandler.AckCallback callback) {
        if (callback == null) {
            return;
        }
        if (AuthService.getInstance().isLogin()) {
            callback.success();
        } else {
            callback.failed("not login");
        }
    }

    public static void ackFailed(final ReceiverMessageHandler.AckCallback callback, final String message) {
        if (callback == null) {
            return;
        }
        callback.failed(message);
    }

}
