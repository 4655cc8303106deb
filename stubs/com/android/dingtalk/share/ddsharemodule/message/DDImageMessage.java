/*
 * Stand-in for the DingTalk share SDK's image object (see IDDShareApi).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;
import android.text.TextUtils;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
    public String mImagePath;

    @Override
    public int type() {
        return TYPE_IMAGE;
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(mImageUrl) || !TextUtils.isEmpty(mImagePath);
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_dd_image_url", mImageUrl);
        bundle.putString("_dd_image_path", mImagePath);
    }
}
