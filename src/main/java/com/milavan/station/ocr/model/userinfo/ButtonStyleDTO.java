/*
 * Holds a single public button text field and has no accessors or logic.
 */
package com.milavan.station.ocr.model.userinfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 按钮样式DTO
 */
public class ButtonStyleDTO implements IMTOPDataObject {
    public String buttonText;
}
