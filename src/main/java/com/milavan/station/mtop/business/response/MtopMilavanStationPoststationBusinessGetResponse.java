/*
 * Holds a Result of MBBusinessGetResponseData as the payload of a BaseOutDo response, set through
 * setData and read back through the overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.MBBusinessGetResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationBusinessGetResponse extends BaseOutDo {

    /**
     * Result<MBBusinessGetResponseData>
     **/
    private Result<MBBusinessGetResponseData> data;

    public void setData(Result<MBBusinessGetResponseData> data) {
        this.data = data;
    }

    /**
     * Result<MBBusinessGetResponseData>
     **/
    @Override
    public Result<MBBusinessGetResponseData> getData() {
        // Returns the stored reference unchanged, and null before setData has run.
        return this.data;
    }

}
