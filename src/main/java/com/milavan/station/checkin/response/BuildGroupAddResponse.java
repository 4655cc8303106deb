/*
 * Response envelope for the building-group link call. setData stores the Result<String> payload
 * and the overriding getData returns it typed.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * @Desc 封装的关联栋号的返回结果
 */
public class BuildGroupAddResponse extends BaseOutDo {
    private Result<String> data;
    public void setData(Result<String> data) {
        this.data = data;
    }

    @Override
    public Result<String> getData() {
        return this.data;
    }
}
