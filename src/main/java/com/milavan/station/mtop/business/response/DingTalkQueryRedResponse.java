/*
 * Keeps a Result of DingTalkQueryRedDTO as its only state; setData replaces it and the getData
 * override exposes that reference to code holding a BaseOutDo.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.DingTalkQueryRedDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class DingTalkQueryRedResponse extends BaseOutDo {
    private Result<DingTalkQueryRedDTO> data;

    public void setData(Result<DingTalkQueryRedDTO> data) {
        this.data = data;
    }

    @Override
    public Result<DingTalkQueryRedDTO> getData() {
        return data;
    }
}
