/*
 * Holds one announcement's link, text and integer type as public fields.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AnnouncementDTO implements IMTOPDataObject {
    public String link;
    public String text;
    public int type;

}
