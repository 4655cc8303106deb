/*
 * Holds the text to speak and its source, parsed from JSON by audioToastWithFrom.
 */
package com.milavan.station.phone.weex.model;

import java.io.Serializable;

public class AudioToastParams implements Serializable {

    public String text;// 音频播放内容
    public String from;

}
