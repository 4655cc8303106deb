/*
 * The payload is the MtopMilavanNearAuthCenterGetV2FaceVerifyResultResponseData object itself,
 * with no Result wrapper; setData stores it and getData, overriding BaseOutDo's accessor, returns
 * that same reference, null until set.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MtopMilavanNearAuthCenterGetV2FaceVerifyResultResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanNearAuthCenterGetV2FaceVerifyResultResponse extends BaseOutDo {
    private MtopMilavanNearAuthCenterGetV2FaceVerifyResultResponseData data;

    public void setData(MtopMilavanNearAuthCenterGetV2FaceVerifyResultResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanNearAuthCenterGetV2FaceVerifyResultResponseData getData() {
        return this.data;
    }
}
