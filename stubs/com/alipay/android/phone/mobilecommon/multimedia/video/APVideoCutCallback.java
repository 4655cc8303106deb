// Stand-in for the multimedia service's video cut callback (not served by any registry): progress
// and the end of a cut.
package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoCutRsp;

public interface APVideoCutCallback {

    void onProgress(APVideoCutRsp rsp);

    void onVideoCutFinished(APVideoCutRsp rsp);
}
