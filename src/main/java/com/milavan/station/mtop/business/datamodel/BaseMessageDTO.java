/*
 * Holds a public message string and a success flag that defaults to false.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseMessageDTO implements IMTOPDataObject {

    public String message;

    public boolean success;

}
