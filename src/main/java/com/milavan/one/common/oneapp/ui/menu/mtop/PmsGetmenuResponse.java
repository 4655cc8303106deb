/*
 * Response of the menu request: holds the PmsGetmenuResponseData payload, returns it from the
 * overridden getData, and its toString adds the BaseOutDo fields.
 */
package com.milavan.one.common.oneapp.ui.menu.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class PmsGetmenuResponse extends BaseOutDo {
    private PmsGetmenuResponseData data;

    public void setData(PmsGetmenuResponseData data){
        this.data = data;
    }
    @Override
    public PmsGetmenuResponseData getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return "PmsGetmenuResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
