/*
 * Holds a reply as a Result wrapping a MtBCommonCheckInResultData behind setData and the
 * overridden getData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MtBCommonCheckInResultData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectStationCheckInResponse extends BaseOutDo {

    /**
     * Declared public, so code can also assign it directly without setData; getData reads
     * whichever value was written last.
     */
    public Result<MtBCommonCheckInResultData> data;

    public void setData(Result<MtBCommonCheckInResultData> data) {
        this.data = data;
    }

    @Override
    public Result<MtBCommonCheckInResultData> getData() {
        return this.data;
    }
}
