/*
 * Typed envelope for the light-bar check call. getData overrides the base accessor and returns the
 * Result holding a CheckLightBarDTO.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 灯带终端校验接口返回值
 *
 */
public class CheckLightBarResponse extends BaseOutDo {
    private Result<CheckLightBarDTO> data;

    public void setData(Result<CheckLightBarDTO> data) {
        this.data = data;
    }

    @Override
    public Result<CheckLightBarDTO> getData() {
        return this.data;
    }
}
