/*
 * Holds a personal station summary together with its list of operations as a data object for the
 * MTOP network layer, filled and read through plain getters and setters.
 */
package com.milavan.station.bussiness.station_info.model;

import com.milavan.station.mtop.business.datamodel.PersonalOperation;
import com.milavan.station.common_business.model.PersonalStationBriefness;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PersonalData implements IMTOPDataObject {
    private List<PersonalOperation> personaOperation;
    private PersonalStationBriefness stationBriefness;

    public List<PersonalOperation> getPersonaOperation(){
        return personaOperation;
    }

    public PersonalStationBriefness getStationBriefness(){
        return stationBriefness;
    }

    public void setPersonaOperation(List<PersonalOperation> personaOperation){
        this.personaOperation = personaOperation;
    }

    public void setStationBriefness(PersonalStationBriefness stationBriefness){
        this.stationBriefness = stationBriefness;
    }

    @Override
    public String toString() {
        // Null members print as empty text rather than "null", so a fresh instance prints as
        // PersonalData{personaOperation=, stationBriefness=}.
        return "PersonalData{" +
                "personaOperation=" + (personaOperation == null ? "" : personaOperation.toString()) +
                ", stationBriefness=" + (stationBriefness == null ? "" : stationBriefness.toString()) +
                '}';
    }
}
