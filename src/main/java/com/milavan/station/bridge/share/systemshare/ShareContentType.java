/*
 * String constants of MIME types for text, image, video, audio and any file; the annotation is
 * kept only in source.
 */
package com.milavan.station.bridge.share.systemshare;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
    String TEXT = "text/plain";

    String IMAGE = "image/*";

    String VIDEO = "video/*";

    String AUDIO = "audio/*";

    String FILE = "*/*";
}
