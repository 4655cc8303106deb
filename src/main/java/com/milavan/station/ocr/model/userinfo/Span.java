/*
 * Describes a styled span with a style string, a what string and start and end ints, through plain
 * accessors.
 */
package com.milavan.station.ocr.model.userinfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * span实体
 */
public class Span implements IMTOPDataObject {

    /**
     * 文本样式
     */
    private String style;

    private String what;

    /**
     * start and end are plain ints that read 0 until set, with no check that start is at most end
     * or that either value is non-negative.
     */
    private int start;

    private int end;

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public String getStyle() {
        return style;
    }

    public String getWhat() {
        return what;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
