// Stand-in for Beehive's photo/video info model (not served by any registry): the fields a video
// edit result sets.
package com.alipay.mobile.beehive.service;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private String photoPath;
    private long photoSize;
    private long modifiedTime;
    private int videoDuration;
    private int videoWidth;
    private int videoHeight;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoSize(long photoSize) {
        this.photoSize = photoSize;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" + photoPath + ", size=" + photoSize + ", duration=" + videoDuration + ", "
                + videoWidth + "x" + videoHeight + ", modified=" + modifiedTime + "}";
    }
}
