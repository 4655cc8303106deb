/*
 * Wraps a Result of CollectGetIntellVoiceAuth as the payload of a BaseOutDo response.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.foundation.bean.CollectGetIntellVoiceAuth;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationCommunityCollectGetIntellVoiceAuth extends BaseOutDo {

    private Result<CollectGetIntellVoiceAuth> data;

    public void setData(Result<CollectGetIntellVoiceAuth> data) {
        this.data = data;
    }

    /**
     * Overrides getData with the typed Result and returns the stored reference, null until setData
     * runs.
     */
    @Override
    public Result<CollectGetIntellVoiceAuth> getData() {
        return data;
    }
}
