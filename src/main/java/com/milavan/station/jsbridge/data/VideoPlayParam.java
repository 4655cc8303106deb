/*
 * Serializable holder for a video's source type, source URI and title.
 */
package com.milavan.station.jsbridge.data;

import java.io.Serializable;

public class VideoPlayParam implements Serializable {

    public String srcType;
    public String srcUri;
    // 标题
    public String title;

}
