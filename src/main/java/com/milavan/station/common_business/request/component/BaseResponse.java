/*
 * Generic response holder: setData stores the typed DTO, and getData returns it as a plain Object,
 * so callers cast it back.
 */
package com.milavan.station.common_business.request.component;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 任何新的response都应该是继承这个类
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
