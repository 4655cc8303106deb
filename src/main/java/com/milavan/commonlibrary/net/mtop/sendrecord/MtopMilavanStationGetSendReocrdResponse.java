/*
 * Wraps the send-record result; getData overrides the base accessor with the concrete data type,
 * so the list of records is reachable without a cast.
 */
package com.milavan.commonlibrary.net.mtop.sendrecord;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationGetSendReocrdResponse extends BaseOutDo {
    private MtopMilavanStationGetSendReocrdResponseData data;

    public MtopMilavanStationGetSendReocrdResponse() {
    }

    public void setData(MtopMilavanStationGetSendReocrdResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanStationGetSendReocrdResponseData getData() {
        return this.data;
    }
}
