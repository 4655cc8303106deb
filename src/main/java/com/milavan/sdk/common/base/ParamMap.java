/*
 * Sorted string map of request parameters, where setMethod fills the "method" key.
 */
package com.milavan.sdk.common.base;

import java.util.TreeMap;

public class ParamMap extends TreeMap<String,String> {

    public void setMethod(String method) {
        this.put("method", method);
    }

}
