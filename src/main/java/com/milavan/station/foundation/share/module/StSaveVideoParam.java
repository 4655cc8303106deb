/*
 * Serializable holder for a video save request, pairing the video URL with an MD5 string through
 * plain getters and setters.
 */
package com.milavan.station.foundation.share.module;

import java.io.Serializable;

public class StSaveVideoParam implements Serializable {
    private String url;
    private String videoMd5;

    public String getUrl() {
        return url;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }
}
