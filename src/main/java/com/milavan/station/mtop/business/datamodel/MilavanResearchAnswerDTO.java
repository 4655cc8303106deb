package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (milavan research answer), filled from its JSON; unset fields stay
 * null.
 */
public class MilavanResearchAnswerDTO implements IMTOPDataObject {
    private Boolean selected;
    public String title;

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
