/*
 * Serializable bean holding a video url and its MD5 string in private fields, with plain getters
 * and setters and no validation.
 */
package com.milavan.station.bridge.share.module;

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
