/*
 * Holds one call's reply as a Result wrapping a String, exposed through the getData it overrides
 * from BaseOutDo.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MCSPProductSubscribedResponse extends BaseOutDo {

    /**
     * Starts null, so getData returns null until setData is called.
     */
    private Result<String> data;

    public void setData(Result<String> data) {
        this.data = data;
    }

    @Override
    public Result<String> getData() {
        return this.data;
    }
}
