/*
 * Holds the OperationRecord list returned by the send-record query. model stays null until
 * setModel runs, so readers check it before iterating.
 */
package com.milavan.commonlibrary.net.mtop.sendrecord;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.util.OperationRecord;

public class MtopMilavanStationGetSendReocrdResponseData implements IMTOPDataObject {
    private List<OperationRecord> model;

    public MtopMilavanStationGetSendReocrdResponseData() {
    }

    public List<OperationRecord> getModel() {
        return this.model;
    }

    public void setModel(List<OperationRecord> model) {
        this.model = model;
    }
}
