/*
 * Holds a MtopMilavanNearAuthCenterGetV2FaceVerifyTokenResponseData directly, not inside a Result;
 * setData assigns it and the getData override returns it unchanged, giving null until setData
 * runs.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MtopMilavanNearAuthCenterGetV2FaceVerifyTokenResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanNearAuthCenterGetV2FaceVerifyTokenResponse extends BaseOutDo {
    private MtopMilavanNearAuthCenterGetV2FaceVerifyTokenResponseData data;

    public void setData(MtopMilavanNearAuthCenterGetV2FaceVerifyTokenResponseData data) {
        this.data = data;
    }

    @Override
    public MtopMilavanNearAuthCenterGetV2FaceVerifyTokenResponseData getData() {
        return this.data;
    }
}
