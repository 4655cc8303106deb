/*
 * API call that asks for the language file of one business domain; the helper sends it and reads
 * file_url from the ResponseData it gets back.
 */
package com.milavan.one.hybrid.common.international;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.one.hybrid.common.base.top.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class InternationalizationRequest  extends ApiBaseParam<InternationalizationRequest.ResponseData> {

/**
 * Sent as the business_domain request parameter; the constructor overwrites the empty default.
 */
@HttpParam("business_domain")    String business_domain = "";

    @Override
    public String methodName() {
        return "milavan.oneapp.multilanguage.get";
    }

    public InternationalizationRequest(String business_domain){
        super();
        this.business_domain = business_domain;
    }


    public static class ResponseData{
        @JSONField(name = "file_url")
        public String file_url;

        @JSONField(name = "business_domain")
        public String business_domain;
    }

}
