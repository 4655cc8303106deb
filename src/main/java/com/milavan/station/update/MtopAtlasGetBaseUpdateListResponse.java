/*
 * Wraps the update-list reply in the MTOP output type; getData narrows the returned type to
 * MtopAtlasBaseUpdateModel so AppVersionApiImpl can read the fields directly.
 */
package com.milavan.station.update;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAtlasGetBaseUpdateListResponse extends BaseOutDo {

    private MtopAtlasBaseUpdateModel data;

    public MtopAtlasGetBaseUpdateListResponse() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public MtopAtlasBaseUpdateModel getData() {
        return data;
    }

    public void setData(MtopAtlasBaseUpdateModel data) {
        this.data = data;
    }
}
