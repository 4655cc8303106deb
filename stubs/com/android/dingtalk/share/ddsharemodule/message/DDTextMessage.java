/*
 * Stand-in for the DingTalk share SDK's text object (see IDDShareApi).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;
import android.text.TextUtils;

public class DDTextMessage implements DDMediaMessage.IMediaObject {
    public String mText;

    @Override
    public int type() {
        return TYPE_TEXT;
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(mText);
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_dd_text", mText);
    }
}
