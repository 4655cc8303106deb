/*
 * Holds an account's name, mobile and nick as public strings.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CnStationAccountInfo implements IMTOPDataObject {
    public String name;
    public String mobile;
    public String nick;
}
