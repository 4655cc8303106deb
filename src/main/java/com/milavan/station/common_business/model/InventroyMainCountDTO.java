/*
 * Holds four inventory counters with bean getters and setters and no other logic.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class InventroyMainCountDTO implements IMTOPDataObject {
    /**
     * Each counter is a primitive int, so an unset count reads as 0, never null.
     */
    private int stayCount;

    private int pkgCount;

    private int freshCount;

    private int preSellTmpStoreCount;

    public int getFreshCount() {
        return freshCount;
    }

    public int getPkgCount() {
        return pkgCount;
    }

    public int getPreSellTmpStoreCount() {
        return preSellTmpStoreCount;
    }

    public int getStayCount() {
        return stayCount;
    }

    public void setFreshCount(int freshCount) {
        this.freshCount = freshCount;
    }

    public void setPkgCount(int pkgCount) {
        this.pkgCount = pkgCount;
    }

    public void setPreSellTmpStoreCount(int preSellTmpStoreCount) {
        this.preSellTmpStoreCount = preSellTmpStoreCount;
    }

    public void setStayCount(int stayCount) {
        this.stayCount = stayCount;
    }
}
