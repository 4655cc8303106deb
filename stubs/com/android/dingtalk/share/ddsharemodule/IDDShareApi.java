/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), which no public
 * registry serves. It hands share requests to the DingTalk app by Intent when that app is there.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    boolean isDDSupportDingAPI();

    boolean sendReq(BaseReq req);

    boolean sendReqToDing(BaseReq req);

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
