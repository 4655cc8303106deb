package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.common_business.model.NewCommonUserTag;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class CupboardUserTagDTO implements IMTOPDataObject {
    private NewCommonUserTag userTag;

    public NewCommonUserTag getUserTag() {
        return userTag;
    }

    public void setUserTag(NewCommonUserTag userTag) {
        this.userTag = userTag;
    }
}
