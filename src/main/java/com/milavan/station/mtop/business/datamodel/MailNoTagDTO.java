package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mail no tag), filled from its JSON; unset fields stay null.
 */
public class MailNoTagDTO implements IMTOPDataObject {
    private String tagDesc;

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }
}
