/*
 * Describes the current station and account: station name, logo, manager, roles, station code and
 * the account's real name, plus leave-office display data. Private fields use getter and setter
 * pairs. showLeaveOffice and leaveOfficeConfirmMessage are public fields with no accessors.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PersonalStationBriefness implements IMTOPDataObject {
    private String currentAccountRealName;
    private String logo;
    private String manager;
    private String name;
    /**
     * Held as one string; nothing here splits or parses it into separate roles.
     */
    private String roles;
    /**
     * Defaults to false when never assigned, and leaveOfficeConfirmMessage defaults to null.
     */
    public boolean showLeaveOffice;
    private String stationCode;
    public String leaveOfficeConfirmMessage;


    public PersonalStationBriefness() {
    }

    public String getCurrentAccountRealName() {
        return currentAccountRealName;
    }

    public void setCurrentAccountRealName(String currentAccountRealName) {
        this.currentAccountRealName = currentAccountRealName;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getManager() {
        return this.manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoles() {
        return this.roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

}
