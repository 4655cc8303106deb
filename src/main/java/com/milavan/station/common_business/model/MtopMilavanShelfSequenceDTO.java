/*
 * Returns a shelf code, a dupShelfCode flag that is false unless set, and a voice prompt object.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.ocr.model.userinfo.VoicePromptDTO;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanShelfSequenceDTO implements IMTOPDataObject {
    public String shelfCode;
    public boolean dupShelfCode;
    public VoicePromptDTO voicePromptDTO;

    public MtopMilavanShelfSequenceDTO() {
    }
}
