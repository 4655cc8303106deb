package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.common_business.model.NewCommonUserTag;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (cupboard user tag), filled from its JSON; unset fields stay null.
 */
public class CupboardUserTagDTO implements IMTOPDataObject {
    private NewCommonUserTag userTag;

    public NewCommonUserTag getUserTag() {
        return userTag;
    }

    public void setUserTag(NewCommonUserTag userTag) {
        this.userTag = userTag;
    }
}
