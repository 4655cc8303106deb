package com.milavan.commonlibrary.net.mtop.getprice;

import com.milavan.commonlibrary.net.dto.GetSentPriceDTO;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The send price the station quotes; model stays null when the response holds none.
 */
public class MtopMilavanStationStationsendGetSendPriceResponseData implements IMTOPDataObject {
    private GetSentPriceDTO model;

    public GetSentPriceDTO getModel() {
        return this.model;
    }

    public void setModel(GetSentPriceDTO model) {
        this.model = model;
    }
}
