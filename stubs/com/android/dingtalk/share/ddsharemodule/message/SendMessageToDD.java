/*
 * Stand-in for the DingTalk share SDK's send-message request and response (see IDDShareApi).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class SendMessageToDD {

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        @Override
        public boolean checkArgs() {
            return mMediaMessage != null && mMediaMessage.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            mMediaMessage.toBundle(bundle);
        }
    }

    public static class Resp extends BaseResp {
    }
}
