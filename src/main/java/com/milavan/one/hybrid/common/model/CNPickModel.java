package com.milavan.one.hybrid.common.model;

import java.io.Serializable;

/**
 * The value picked in a picker, as sent to the page.
 */
public class CNPickModel implements Serializable {
    public String value;

    public CNPickModel() {
    }

    public CNPickModel(String value) {
        this.value = value;
    }
}
