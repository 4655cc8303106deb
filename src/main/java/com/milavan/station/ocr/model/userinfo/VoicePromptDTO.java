/*
 * Holds five public string fields for a voice prompt, has no accessors, and is also Serializable.
 */
package com.milavan.station.ocr.model.userinfo;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VoicePromptDTO implements IMTOPDataObject, Serializable {

    public String type;
    public String subType;
    public String bizType;
    public String localAddress;
    public String ttsContent;
}
