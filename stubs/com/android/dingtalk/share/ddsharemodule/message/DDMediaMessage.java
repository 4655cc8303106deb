/*
 * Stand-in for the DingTalk share SDK's message (see IDDShareApi): title, content, thumbnail and
 * one media object.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public IMediaObject mMediaObject;

    public boolean checkArgs() {
        return mMediaObject != null && mMediaObject.checkArgs();
    }

    public void toBundle(Bundle bundle) {
        bundle.putString("_dd_message_title", mTitle);
        bundle.putString("_dd_message_content", mContent);
        bundle.putString("_dd_message_thumb_url", mThumbUrl);
        bundle.putInt("_dd_message_type", mMediaObject.type());
        mMediaObject.toBundle(bundle);
    }

    public interface IMediaObject {
        int TYPE_TEXT = 1;
        int TYPE_IMAGE = 2;
        int TYPE_WEBPAGE = 3;
        int TYPE_ZHIFUBAO = 4;

        int type();

        boolean checkArgs();

        void toBundle(Bundle bundle);
    }
}
