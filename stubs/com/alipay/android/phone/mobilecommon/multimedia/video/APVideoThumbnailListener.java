// Stand-in for the multimedia service's video thumbnail listener (not served by any registry).
package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailReq;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailRsp;

public interface APVideoThumbnailListener {

    void onGetThumbnail(APVideoThumbnailReq req, APVideoThumbnailRsp rsp);
}
