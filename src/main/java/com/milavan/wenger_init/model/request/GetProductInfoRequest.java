package com.milavan.wenger_init.model.request;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reads the platform's record of a product (its product key). Each public field is sent as a request parameter of the same name.
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.product.getinfo")
public class GetProductInfoRequest implements IMTOPDataObject {

    public String productCode;

    public GetProductInfoRequest() {
    }

    public GetProductInfoRequest(String productCode) {
        this.productCode = productCode;
    }
}
