/*
 * Carries one response payload, a Result wrapping a list of SendHomeSignUpTypeGroupDTO, on a
 * BaseOutDo subclass; setData stores the reference as given and getData hands back that same
 * object.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpTypeGroupDTO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationGetSignUpTypeResponse extends BaseOutDo {

    private Result<List<SendHomeSignUpTypeGroupDTO>> data;

    /**
     * Declared with the full generic type, so code holding this class gets the typed payload with
     * no cast.
     */
    @Override
    public Result<List<SendHomeSignUpTypeGroupDTO>> getData() {
        return data;
    }

    public void setData(Result<List<SendHomeSignUpTypeGroupDTO>> data) {
        this.data = data;
    }


}
