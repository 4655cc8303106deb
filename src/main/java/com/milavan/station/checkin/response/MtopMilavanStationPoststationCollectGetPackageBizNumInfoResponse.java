/*
 * Envelope for the new check-in statistics call. Its payload is a Result wrapping a plain String,
 * stored by setData and read by getData.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 获取新签收统计信息返回
 */
public class MtopMilavanStationPoststationCollectGetPackageBizNumInfoResponse  extends BaseOutDo {

    private Result<String> data;

    public void setData(Result<String> data) {
        this.data =  data;
    }
    @Override
    public  Result<String> getData() {
        return this.data;
    }
}
