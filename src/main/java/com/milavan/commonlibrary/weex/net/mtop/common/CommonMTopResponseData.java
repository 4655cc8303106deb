package com.milavan.commonlibrary.weex.net.mtop.common;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data part of a common rpc response, kept as the JSON text of its model.
 */
public class CommonMTopResponseData implements IMTOPDataObject {
    private String model;

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
