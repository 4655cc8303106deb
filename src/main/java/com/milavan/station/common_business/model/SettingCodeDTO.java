/*
 * Holds a setting code with its description and link, using the implicit no-argument constructor.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SettingCodeDTO implements IMTOPDataObject {
    public String description;
    public String link;
    public String settingCode;
}
