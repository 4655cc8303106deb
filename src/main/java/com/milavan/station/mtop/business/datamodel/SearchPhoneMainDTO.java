/*
 * Wraps a list of SearchPhoneDTO records in the field model and is marked as an IMTOPDataObject.
 * The setter stores the given list itself, not a copy, and model stays null until setModel is
 * called.
 */
package com.milavan.station.mtop.business.datamodel;

import com.taobao.verify.Verifier;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchPhoneMainDTO implements IMTOPDataObject{
    private List<SearchPhoneDTO> model;

    public SearchPhoneMainDTO() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public List<SearchPhoneDTO> getModel() {
        return model;
    }

    public void setModel(List<SearchPhoneDTO> model) {
        this.model = model;
    }

}
