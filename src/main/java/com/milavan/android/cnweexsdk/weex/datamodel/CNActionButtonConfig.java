package com.milavan.android.cnweexsdk.weex.datamodel;

import java.io.Serializable;

/**
 * One button of an action sheet: the title shown, the key reported when tapped, and its style
 * ("disabled" greys it out and ignores taps).
 */
public class CNActionButtonConfig implements Serializable {

    private String title;
    private String key;
    private String style;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
