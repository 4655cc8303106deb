/*
 * Public-field data object with two int message counters, a show flag, a type string, a url and
 * the String constant TYPE_NEW.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DingTalkQueryRedDTO implements IMTOPDataObject {
    public static final String TYPE_NEW = "new";
    public int doubleGroupUnReadMsg;
    public int hasUnReadMsg;
    public boolean show;
    public String type;
    public String url;
}
