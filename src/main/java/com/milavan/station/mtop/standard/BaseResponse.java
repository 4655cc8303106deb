/*
 * Generic response object whose getData returns a typed DTO as Object; BaseRequest's success
 * handling checks that value for a Result.
 */
package com.milavan.station.mtop.standard;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 标准的BaseOutDo
 */
public class BaseResponse<DTO extends IMTOPDataObject> extends BaseOutDo {
    private DTO data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(DTO data) {
        this.data = data;
    }
}
