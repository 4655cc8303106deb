// Stand-in for the multimedia service's video thumbnail answer (not served by any registry): the
// frame, or null when none could be read.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.graphics.Bitmap;

public class APVideoThumbnailRsp {
    public Bitmap bitmap;
}
