// Stand-in for the xMedia effect filter (not served by any registry): a filter by its id.
package com.alipay.xmedia.effect.api;

public class APFilter {
    private int filterId;

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }
}
