package com.milavan.station.bridge.share.module;

import java.io.Serializable;

/** One image of a page's request to save several images: its url. */
public class StSaveMultiImageParam implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
