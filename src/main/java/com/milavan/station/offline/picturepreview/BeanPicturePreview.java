package com.milavan.station.offline.picturepreview;

import java.io.Serializable;

/**
 * One picture of the preview list: its address (a file:// path or a remote url).
 */
public class BeanPicturePreview implements Serializable {

    public String url;
}
