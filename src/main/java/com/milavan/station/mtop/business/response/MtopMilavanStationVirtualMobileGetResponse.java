package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.offline.bean.BaseBean;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose data is a Result of BaseBean; getData returns null until setData stores one.
 */
public class MtopMilavanStationVirtualMobileGetResponse extends BaseOutDo {

    private Result<BaseBean> data;

    public void setData(Result<BaseBean> data) {
        this.data = data;
    }

    @Override
    public Result<BaseBean> getData() {
        return this.data;
    }
}
