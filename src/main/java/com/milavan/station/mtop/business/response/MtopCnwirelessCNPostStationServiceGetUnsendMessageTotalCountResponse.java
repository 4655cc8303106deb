/*
 * Holds the payload of a response whose Result carries an Integer count, exposed through an
 * override of BaseOutDo's getData with a matching setter.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountResponse extends BaseOutDo {
    private  Result<Integer> data;

    public MtopCnwirelessCNPostStationServiceGetUnsendMessageTotalCountResponse() {
        // Boolean.FALSE unboxes to false, so this block never runs.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public Result<Integer> getData() {
        return this.data;
    }

    public void setData(Result<Integer> data) {
        this.data = data;
    }
}
