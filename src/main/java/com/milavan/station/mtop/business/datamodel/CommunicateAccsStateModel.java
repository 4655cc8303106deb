/*
 * Two public String fields, recMobile and recState, with no accessors or checks.
 */
package com.milavan.station.mtop.business.datamodel;

public class CommunicateAccsStateModel {
    public String recMobile;
    public String recState;
}
