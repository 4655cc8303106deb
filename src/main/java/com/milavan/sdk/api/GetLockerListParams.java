package com.milavan.sdk.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.module.LockerGroup;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Fetches one locker group with its lockers. The answer is a LockerGroup.
 */
public class GetLockerListParams extends ApiBaseParam<LockerGroup> {

    @HttpParam("group_id")
    public String group_id;

    public GetLockerListParams(String groupId) {
        this.group_id = groupId;
    }

    @Override
    public String methodName() {
        return CNApis.REQUEST_CABINET_QUERY;
    }
}
