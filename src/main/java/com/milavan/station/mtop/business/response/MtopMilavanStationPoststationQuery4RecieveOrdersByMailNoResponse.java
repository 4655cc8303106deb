package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.model.Result;
import java.util.List;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of List of MultiPkgQueryData; getData returns null until setData stores one.
 */
public class MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoResponse extends BaseOutDo {

    private Result<List<MultiPkgQueryData>> data;

    public void setData(Result<List<MultiPkgQueryData>> data) {
        this.data = data;
    }

    @Override
    public Result<List<MultiPkgQueryData>> getData() {
        return this.data;
    }
}
