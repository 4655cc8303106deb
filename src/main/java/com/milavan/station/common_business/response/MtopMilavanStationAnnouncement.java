/*
 * Wraps a Result holding a List of AnnouncementDTO as a BaseOutDo response payload.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.AnnouncementDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationAnnouncement extends BaseOutDo {
    private Result<List<AnnouncementDTO>> data;

    /**
     * Keeps the given reference without copying, so later changes to that Result or list show
     * through getData.
     */
    public void setData(Result<List<AnnouncementDTO>> data) {
        this.data = data;
    }

    @Override
    public Result<List<AnnouncementDTO>> getData() {
        return data;
    }
}
