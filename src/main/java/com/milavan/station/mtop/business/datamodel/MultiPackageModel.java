/*
 * Groups a list of package items with one flag that says whether they may be checked out together.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MultiPackageModel
        implements IMTOPDataObject
{
    /**
     * Because this is a primitive, a model built without setting the flag reads as false.
     */
    private boolean canBatchCheckout;
    /**
     * Null until setOrderList is called, and the list is stored by reference.
     */
    private List<MultiPackageItemDTO> orderList;

    public List<MultiPackageItemDTO> getOrderList()
    {
        return this.orderList;
    }

    public boolean isCanBatchCheckout()
    {
        return this.canBatchCheckout;
    }

    public void setCanBatchCheckout(boolean canBatchCheckout)
    {
        this.canBatchCheckout = canBatchCheckout;
    }

    public void setOrderList(List<MultiPackageItemDTO> orderList)
    {
        this.orderList = orderList;
    }
}
