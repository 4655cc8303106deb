/*
 * Holds the decoded send-price result; getData overrides the base accessor with a narrower return
 * type, so SentPackageBusinessListener reads the payload without casting.
 */
package com.milavan.commonlibrary.net.mtop.getprice;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationStationsendGetSendPriceResponse extends BaseOutDo {
    private MtopMilavanStationStationsendGetSendPriceResponseData data;

    public MtopMilavanStationStationsendGetSendPriceResponse() {
    }

    public void setData(MtopMilavanStationStationsendGetSendPriceResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanStationStationsendGetSendPriceResponseData getData() {
        return this.data;
    }
}
