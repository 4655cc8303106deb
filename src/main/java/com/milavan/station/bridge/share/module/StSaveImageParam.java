package com.milavan.station.bridge.share.module;

import java.io.Serializable;

/** A page's request to save one image: the image (url or base64 data) and the file name to use. */
public class StSaveImageParam implements Serializable {

    private String image;

    private String fileName;

    public String getImage() {
        return image;
    }

    public String getFileName() {
        return fileName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
