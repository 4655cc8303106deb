/*
 * Keeps a Result of String as the payload of a BaseOutDo response; setData stores it and getData
 * returns it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationGetSecrectNoXResponse extends BaseOutDo {

    /**
     * Result<String>
     **/
    private Result<String> data;

    public void setData(Result<String> data) {
        this.data = data;
    }

    /**
     * Result<String>
     **/
    @Override
    public Result<String> getData() {
        // Null is returned if setData was never called.
        return this.data;
    }

}
