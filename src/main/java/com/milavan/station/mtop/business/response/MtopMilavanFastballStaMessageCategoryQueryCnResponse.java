/*
 * Holds a Result whose value is a List of FastballStaCategoryEntity; setData stores the reference
 * without copying, so later changes to that list show through getData, which overrides the base
 * accessor.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.FastballStaCategoryEntity;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanFastballStaMessageCategoryQueryCnResponse extends BaseOutDo {
    private Result<List<FastballStaCategoryEntity>> data;

    public void setData(Result<List<FastballStaCategoryEntity>> data) {
        this.data = data;
    }

    @Override
    public Result<List<FastballStaCategoryEntity>> getData() {
        return this.data;
    }
}
