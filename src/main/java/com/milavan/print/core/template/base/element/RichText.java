/*
 * Holds rich-text content as a string; HTML names the text/html content type.
 */
package com.milavan.print.core.template.base.element;

/**
 * 富文本打印
 */
public class RichText extends Element{

    public static final String HTML = "text/html";

    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
