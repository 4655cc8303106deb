/*
 * Declares the search-suggestion request for BaseRequest: api name, version 1.0, response class,
 * and the ecode and session flags.
 */
package com.milavan.station.mtop.standard.request;

import com.milavan.station.mtop.business.datamodel.SuperSearchRecommendDTO;
import com.milavan.station.mtop.business.response.MtopSuperSearchRecommendResponse;
import com.milavan.station.mtop.standard.BaseRequest;

/**
 * Asks for the suggestions the search assistant shows.
 */
public class SuperSearchRecommend extends BaseRequest<SuperSearchRecommendDTO> {

    /**
     * The response class is MtopSuperSearchRecommendResponse, and the type parameter is
     * SuperSearchRecommendDTO.
     */
    @Override
    protected Class<?> getResponseClazz() {
        return MtopSuperSearchRecommendResponse.class;
    }

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.poststation.superSearch.recommend";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }
}
