/*
 * Bean that GetProductInfoSyncStep gives SyncStepSupport.call as the reply type; any non-null
 * mapped object counts as success, so productKey can still be null.
 */
package com.milavan.wenger_init.model.response;

/**
 * The product record: its key on the platform.
 */
public class GetProductInfoResponse {
    /**
     * Distinct from productCode, which is what the requests in this code send.
     */
    private String productKey;
    private String productCode;
    private String productName;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
