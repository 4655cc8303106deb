/*
 * Holds one recipient's data: mobile, name, state, tag, a reassign flag and the list of package
 * records under that recipient, read and written through plain getters and setters with no checks.
 * It implements IMTOPDataObject, and CommonPreWhDTO.userOrderList holds a list of these.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonPreOrderListDTO implements IMTOPDataObject {
    /**
     * The list is kept by reference: setOrderList stores the caller's list, null included, and
     * getOrderList returns that same list, so a change made through either side is shared.
     */
    private List<CommonPreWhPackageInfo> orderList;
    private String recMobile;
    private String recName;
    private String recState;
    private String recTag;
    private boolean supportReassign;

    public List<CommonPreWhPackageInfo> getOrderList() {
        return this.orderList;
    }

    public String getRecMobile() {
        return this.recMobile;
    }

    public String getRecName() {
        return this.recName;
    }

    public String getRecState() {
        return this.recState;
    }

    public String getRecTag() {
        return this.recTag;
    }

    public boolean isSupportReassign() {
        return this.supportReassign;
    }

    public void setOrderList(List<CommonPreWhPackageInfo> orderList) {
        this.orderList = orderList;
    }

    public void setRecMobile(String recMobile) {
        this.recMobile = recMobile;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setRecState(String recState) {
        this.recState = recState;
    }

    public void setRecTag(String recTag) {
        this.recTag = recTag;
    }

    public void setSupportReassign(boolean supportReassign) {
        this.supportReassign = supportReassign;
    }
}
