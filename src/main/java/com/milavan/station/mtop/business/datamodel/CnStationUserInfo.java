/*
 * Holds a user id and nick plus a nested CnStationAccountInfo, which stays null unless set.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CnStationUserInfo implements IMTOPDataObject {
    public String tbUserId;
    public String tbUserNick;

    public CnStationAccountInfo cnAccountDTO;
}
