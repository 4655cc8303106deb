/*
 * Holds a line of hint text and the list of Span styles applied to parts of it, both null until
 * set.
 */
package com.milavan.station.ocr.model.userinfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 提示文本：一行文本及其中各段的样式（见 Span）
 */
public class TextStyle implements IMTOPDataObject {

    private String text;

    /**
     * No code here checks that the spans fit within the text's length.
     */
    private List<Span> spans;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Span> getSpans() {
        return spans;
    }

    public void setSpans(List<Span> spans) {
        this.spans = spans;
    }
}
