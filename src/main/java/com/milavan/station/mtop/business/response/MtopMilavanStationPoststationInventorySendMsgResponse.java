/*
 * Keeps a Result of String as the payload of a BaseOutDo response; getData returns what setData
 * stored, or null if unset.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationInventorySendMsgResponse extends BaseOutDo {

    private Result<String> data;

    public void setData(Result<String> data) {
        this.data = data;
    }

    @Override
    public Result<String> getData() {
        return this.data;
    }
}
