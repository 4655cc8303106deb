/*
 * Wraps the reply to a client update check as an MTOP base output whose overridden getData returns
 * the payload stored by setData.
 */
package com.milavan.station.mtop.business.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopClientMudpUpdateResponse extends BaseOutDo {

    private MtopClientMudpUpdateResponseData data;

    @Override
    public MtopClientMudpUpdateResponseData getData() {
        return data;
    }

    public void setData(MtopClientMudpUpdateResponseData data) {
        this.data = data;
    }
}
