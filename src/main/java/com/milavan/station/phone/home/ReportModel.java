package com.milavan.station.phone.home;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** One fulfilment report line of the home: its name and its value. */
public class ReportModel implements IMTOPDataObject {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
