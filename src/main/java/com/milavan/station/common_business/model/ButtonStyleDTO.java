/*
 * An MTOP data object holding only a button's text; CommonWhUserTagDTO keeps one.
 */
package com.milavan.station.common_business.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ButtonStyleDTO implements IMTOPDataObject {
    public String buttonText;
}
