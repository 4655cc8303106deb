// Stand-in for the multimedia service's video thumbnail request (not served by any registry): the
// position (ms) of the wanted frame.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class APVideoThumbnailReq {
    public long position;
}
