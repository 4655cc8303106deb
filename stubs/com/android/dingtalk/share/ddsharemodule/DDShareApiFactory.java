/*
 * Stand-in for the DingTalk share SDK's factory (see IDDShareApi).
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new DDShareApiImpl(context, appId);
    }
}
