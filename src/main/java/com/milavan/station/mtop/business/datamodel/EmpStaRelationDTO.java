/*
 * Describes one employee-to-station relation: station id, code and name, cnEmployeeId, a
 * preAuthUser string, a tag list, and two nested feature-map objects, one for the auth user and
 * one for the station. Every accessor is a plain read or write with no validation or defaulting.
 * All fields are reference types, so any field that was never set reads as null.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class EmpStaRelationDTO implements IMTOPDataObject {
    private AuthUserFeatureMapDTO authUserFeatureMap;
    private String cnEmployeeId;
    private String preAuthUser;
    private String stationCode;
    private StationFeatureMapDTO stationFeatureMap;
    private String stationId;
    private String stationName;
    /**
     * Kept by reference: setTags stores the caller's list as it is, and getTags returns that same
     * list, so a caller that changes the list also changes this object's tags.
     */
    private List<String> tags;

    public AuthUserFeatureMapDTO getAuthUserFeatureMap() {
        return this.authUserFeatureMap;
    }

    public String getCnEmployeeId() {
        return this.cnEmployeeId;
    }

    public String getPreAuthUser() {
        return this.preAuthUser;
    }

    public String getStationCode() {
        return this.stationCode;
    }

    public StationFeatureMapDTO getStationFeatureMap() {
        return this.stationFeatureMap;
    }

    public String getStationId() {
        return this.stationId;
    }

    public String getStationName() {
        return this.stationName;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setAuthUserFeatureMap(AuthUserFeatureMapDTO authUserFeatureMap) {
        this.authUserFeatureMap = authUserFeatureMap;
    }

    public void setCnEmployeeId(String cnEmployeeId) {
        this.cnEmployeeId = cnEmployeeId;
    }

    public void setPreAuthUser(String preAuthUser) {
        this.preAuthUser = preAuthUser;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationFeatureMap(StationFeatureMapDTO stationFeatureMap) {
        this.stationFeatureMap = stationFeatureMap;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
