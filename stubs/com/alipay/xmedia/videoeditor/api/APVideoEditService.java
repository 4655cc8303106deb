// Stand-in for the xMedia video edit service (not served by any registry): makes a video editor for
// a business and video.
package com.alipay.xmedia.videoeditor.api;

public class APVideoEditService {

    public static APVideoEditor createVideoEditor(String biz, String videoPath) {
        return new APVideoEditor();
    }
}
