package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.common_business.model.ExpandSiteDetailGroupDTO;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The expanded-site settings of the station; getData returns null until setData stores a Result.
 */
public class MtopMilavanStationPoststationSettingQueryExpandSiteSettingsResponse extends BaseOutDo {

    private Result<ExpandSiteDetailGroupDTO> data;

    public void setData(Result<ExpandSiteDetailGroupDTO> data) {
        this.data = data;
    }

    @Override
    public Result<ExpandSiteDetailGroupDTO> getData() {
        return this.data;
    }
}
