/*
 * Wraps a list of multi-package items with a flag for whether they can be checked out together.
 */
package com.milavan.station.common_business.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MultiPackageModel implements IMTOPDataObject {
    private boolean canBatchCheckout;
    private List<MultiPackageItemDTO> orderList;

    public MultiPackageModel() {
    }

    /**
     * Returns the stored list reference, which is null until setOrderList runs; canBatchCheckout
     * defaults to false.
     */
    public List<MultiPackageItemDTO> getOrderList() {
        return this.orderList;
    }

    public boolean isCanBatchCheckout() {
        return this.canBatchCheckout;
    }

    public void setCanBatchCheckout(boolean canBatchCheckout) {
        this.canBatchCheckout = canBatchCheckout;
    }

    public void setOrderList(List<MultiPackageItemDTO> orderList) {
        this.orderList = orderList;
    }
}
