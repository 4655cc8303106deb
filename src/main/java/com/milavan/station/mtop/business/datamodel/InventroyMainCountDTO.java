/*
 * Holds four inventory counts as ints, each 0 until set.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class InventroyMainCountDTO implements IMTOPDataObject {
    /**
     * No total is computed here, so callers that want a sum must add the counts themselves.
     */
    private int stayCount;
    private int pkgCount;
    private int freshCount;
    private int preSellTmpStoreCount;

    /**
     * Returns 0 when the value was never set, which cannot be told apart from a real count of 0.
     */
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

    /**
     * Stores the value as given, with no range check, so negative counts are accepted.
     */
    public void setPreSellTmpStoreCount(int preSellTmpStoreCount) {
        this.preSellTmpStoreCount = preSellTmpStoreCount;
    }

    public void setStayCount(int stayCount) {
        this.stayCount = stayCount;
    }
}
