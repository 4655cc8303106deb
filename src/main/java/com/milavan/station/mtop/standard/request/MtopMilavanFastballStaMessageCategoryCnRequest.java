/*
 * Describes the session-bound call, at version 1.0, that fetches message categories as a list of
 * FastballStaCategoryEntity.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.common_business.model.FastballStaCategoryEntity;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.mtop.business.response.MtopMilavanFastballStaMessageCategoryQueryCnResponse;

import java.util.List;

/***
 * mtop.milavan.fastball.sta.message.category.cn 获取消息分类列表
 */
public class MtopMilavanFastballStaMessageCategoryCnRequest extends BaseRequest<List<FastballStaCategoryEntity> > {
    @Override
    protected String getApiName() {
        return "mtop.milavan.fastball.sta.message.category.cn";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    /**
     * Of all these request classes this is the only one whose getNeedEcode answers true; every
     * other one answers false, so flipping this value makes it match the rest.
     */
    @Override
    protected boolean getNeedEcode() {
        return true;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanFastballStaMessageCategoryQueryCnResponse.class;
    }
}
