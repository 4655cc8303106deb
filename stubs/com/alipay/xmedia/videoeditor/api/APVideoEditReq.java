// Stand-in for the xMedia video edit request (not served by any registry): the video, the part to
// keep (ms) and the filter to apply.
package com.alipay.xmedia.videoeditor.api;

public class APVideoEditReq {
    public String videoPath;
    public int startPositon;
    public int endPosition;
    public int filterId;
}
