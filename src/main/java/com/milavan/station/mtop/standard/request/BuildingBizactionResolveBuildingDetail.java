package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.datamodel.ResolveBuildingDetailDTO;
import com.milavan.station.mtop.business.response.MtopMilavanStationResolveBuildingDetail;

/**
 * Request for the building-detail resolve API. The response is parsed as
 * MtopMilavanStationResolveBuildingDetail, and its data is typed as ResolveBuildingDetailDTO. It
 * is flagged as needing a session.
 */
public class BuildingBizactionResolveBuildingDetail extends BaseRequest<ResolveBuildingDetailDTO> {
    public BuildingBizactionResolveBuildingDetail() {
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationResolveBuildingDetail.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.tp.perform.building.bizaction.resolveBuildingDetail";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

}
