/*
 * Result of the light-bar terminal check: the light-bar code, plus a voice prompt and a popup
 * model for the screen.
 */
package com.milavan.station.checkin.response;

import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;
import com.milavan.station.ocr.model.userinfo.VoicePromptDTO;

/**
 * 描述：灯带终端校验返回值
 *
 */
public class CheckLightBarDTO {
    // 灯带码
    public String lightBarCode;

    public VoicePromptDTO voicePromptDTO;
    public WHCheckInPopupModel popup;
}
