// Stand-in for the multimedia service's video cut result (not served by any registry): a negative
// errCode is a failure; else the cut file's id (path), length, size, frame size and rotation.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class APVideoCutRsp {
    public int errCode;
    public String errMsg;
    public int progress;
    public String id;
    public int duration;
    public long size;
    public int targetWidht;
    public int targetHeight;
    public int rotation;
}
