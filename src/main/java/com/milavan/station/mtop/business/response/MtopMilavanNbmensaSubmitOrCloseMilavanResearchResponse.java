/*
 * Keeps a Result holding a Boolean; setData overwrites the field on each call and getData returns
 * the latest value, null if unset.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanNbmensaSubmitOrCloseMilavanResearchResponse extends BaseOutDo {
    private Result<Boolean> data;

    public void setData(Result<Boolean> data) {
        this.data = data;
    }

    @Override
    public Result<Boolean> getData() {
        return this.data;
    }
}
