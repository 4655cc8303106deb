package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MilavanResearchAnswerDTO implements IMTOPDataObject {
    private Boolean selected;
    public CharSequence) title;

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
