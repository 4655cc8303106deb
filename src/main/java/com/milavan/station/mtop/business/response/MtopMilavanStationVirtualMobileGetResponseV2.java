package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.VirtualMobileGetDTO;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of VirtualMobileGetDTO; getData returns null until setData stores one.
 */
public class MtopMilavanStationVirtualMobileGetResponseV2 extends BaseOutDo {

    private Result<VirtualMobileGetDTO> data;

    public void setData(Result<VirtualMobileGetDTO> data) {
        this.data = data;
    }

    @Override
    public Result<VirtualMobileGetDTO> getData() {
        return this.data;
    }
}
