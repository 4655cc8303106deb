/*
 * Envelope for the special-mobile query. Its Result payload tells whether check-in by special
 * phone number is turned on.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class QuerySpecialMobileResponse extends BaseOutDo {
    private Result<QuerySpecialMobileResultDTO> data;

    public void setData(Result<QuerySpecialMobileResultDTO> data) {
        this.data = data;
    }

    @Override
    public  Result<QuerySpecialMobileResultDTO> getData() {
        return this.data;
    }
}
