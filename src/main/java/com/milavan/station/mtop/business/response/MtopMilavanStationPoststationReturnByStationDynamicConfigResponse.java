package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The station's dynamic settings for returning parcels; getData returns null until setData stores
 * a Result.
 */
public class MtopMilavanStationPoststationReturnByStationDynamicConfigResponse extends BaseOutDo {

    private Result<ResponseData> data;

    public void setData(Result<ResponseData> data) {
        this.data = data;
    }

    @Override
    public Result<ResponseData> getData() {
        return this.data;
    }

    /**
     * Whether the return form offers the missorted-parcel choice.
     */
    public static class ResponseData implements IMTOPDataObject {
        public boolean ifShowDivisionSelection;
    }
}
