package com.milavan.commonlibrary.net.mtop.sent;

import com.milavan.commonlibrary.net.dto.CreateOrderDTO;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The send order the station created; model stays null when the response holds none.
 */
public class MtopMilavanStationStationsendCreateStationSendOrderResponseData implements IMTOPDataObject {
    private CreateOrderDTO model;

    public CreateOrderDTO getModel() {
        return this.model;
    }

    public void setModel(CreateOrderDTO model) {
        this.model = model;
    }
}
