/*
 * Pairs a list of PersonalOperation items with a single PersonalStationBriefness value as an MTOP
 * data object, and each accessor reads or writes its field directly.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.PersonalOperation;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBPoststationPersonalGetResponseData implements IMTOPDataObject {
    /**
     * Null until setPersonaOperation is called, and the list is kept by reference rather than
     * copied.
     */
    private List<PersonalOperation> personaOperation;
    private PersonalStationBriefness stationBriefness;

    public List<PersonalOperation> getPersonaOperation() {
        return personaOperation;
    }

    public PersonalStationBriefness getStationBriefness() {
        return stationBriefness;
    }

    public void setPersonaOperation(List<PersonalOperation> personaOperation) {
        this.personaOperation = personaOperation;
    }

    public void setStationBriefness(PersonalStationBriefness stationBriefness) {
        this.stationBriefness = stationBriefness;
    }
}
