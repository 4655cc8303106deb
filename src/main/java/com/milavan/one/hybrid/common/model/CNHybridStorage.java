package com.milavan.one.hybrid.common.model;

import java.io.Serializable;

/**
 * A value read from the key-value storage, as sent to the page.
 */
public class CNHybridStorage implements Serializable {
    public Object value;

    public CNHybridStorage() {
    }

    public CNHybridStorage(Object value) {
        this.value = value;
    }
}
