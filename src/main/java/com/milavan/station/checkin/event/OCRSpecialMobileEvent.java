/*
 * Pairs a success flag, passed to the BaseResult constructor, with a CommonWhUserTagDTO. The DTO
 * is held privately and read only through a getter, with no setter to replace it.
 */
package com.milavan.station.checkin.event;

import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import com.milavan.station.event.BaseResult;

public class OCRSpecialMobileEvent extends BaseResult {

    private CommonWhUserTagDTO mCommonWhUserTagDTO;

    public OCRSpecialMobileEvent(boolean success, CommonWhUserTagDTO commonWhUserTagDTO) {
        super(success);
        this.mCommonWhUserTagDTO = commonWhUserTagDTO;
    }

    public CommonWhUserTagDTO getCommonWhUserTagDTO() {
        return mCommonWhUserTagDTO;
    }

}
