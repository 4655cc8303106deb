/*
 * Response type whose data field holds a Result carrying a list of SettingCodeDTO entries, stored
 * and returned by reference without copying.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.model.SettingCodeDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryStationSettingValueResponse
        extends BaseOutDo {
    private Result<List<SettingCodeDTO>> data;

    public void setData(Result<List<SettingCodeDTO>> data) {
        this.data = data;
    }

    public Result<List<SettingCodeDTO>> getData() {
        return this.data;
    }
}
