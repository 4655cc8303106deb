// Stand-in for Beehive photo's video edit model (not served by any registry): the video handed to
// the edit screen (path, length in ms, frame size), turned back into a PhotoInfo for the result.
package com.alipay.mobile.beehive.photo.data;

import com.alipay.mobile.beehive.service.PhotoInfo;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    public String path;
    public int videoDuration;
    public int videoWidth;
    public int videoHeight;

    public static PhotoInfo rollback(VideoEditInfo info) {
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath(info.path);
        photoInfo.setVideoDuration(info.videoDuration);
        photoInfo.setVideoWidth(info.videoWidth);
        photoInfo.setVideoHeight(info.videoHeight);
        return photoInfo;
    }
}
