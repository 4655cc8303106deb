/*
 * Extends the same-named class from the common_business model package, adds a PersonalOperation
 * list and a PersonalStationBriefness, and implements the MTOP data-object interface.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.common_business.model.PersonalStationBriefness;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The superclass is written fully qualified because its simple name matches this class's own.
 */
public class MBPoststationPersonalGetResponseData extends com.milavan.station.common_business.model.MBPoststationPersonalGetResponseData implements IMTOPDataObject {
    private List<PersonalOperation> personaOperation;
    private PersonalStationBriefness stationBriefness;

    public List<PersonalOperation> getPersonaOperation() {
        return this.personaOperation;
    }

    public PersonalStationBriefness getStationBriefness() {
        return this.stationBriefness;
    }

    public void setPersonaOperation(List<PersonalOperation> personaOperation) {
        this.personaOperation = personaOperation;
    }

    public void setStationBriefness(PersonalStationBriefness stationBriefness) {
        this.stationBriefness = stationBriefness;
    }
}
