/*
 * Converts user-tag DTOs into OCRReceiver objects, one per DTO in list order. Each receiver gets
 * the contact, building, decision and light-bar fields, and also keeps the DTO itself so
 * getCommonWhUserTagDTO can hand it back later. The isMatchedFail flag decides the mobile
 * recognition type and whether the receiver is marked very confident.
 */
package com.milavan.station.foundation.utils;

import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import java.util.ArrayList;
import java.util.List;

public class OcrResultConvertUtils {

    public static List<OCRReceiver> convert(List<CommonWhUserTagDTO> userTagList, boolean isMatchedFail) {
        List<OCRReceiver> ocrReceivers = new ArrayList<>();
        // Null or empty input gives a new empty list; the entries themselves must be non-null.
        if (userTagList == null || userTagList.isEmpty()) {
            return ocrReceivers;
        }
        for (CommonWhUserTagDTO item : userTagList) {
            ocrReceivers.add(convertOcrReceiver(item, isMatchedFail));
        }
        return ocrReceivers;
    }

    private static OCRReceiver convertOcrReceiver(CommonWhUserTagDTO item, boolean isMatchedFail) {
        OCRReceiver ocrReceiver = new OCRReceiver();
        ocrReceiver.setReceiverName(item.getName());
        ocrReceiver.setReceiverMobile(item.getMobile());
        // A failed match records the LAST_4_MOBILE code, otherwise the DATA_CENTER code.
        ocrReceiver.setMobileRecognizeType((isMatchedFail ? MobileInputType.LAST_4_MOBILE : MobileInputType.DATA_CENTER).getCode());
        ocrReceiver.setMobileExt(item.getMobileExt());
        ocrReceiver.setMobileExtInputType(2);
        // The mobile number also serves as the source word.
        ocrReceiver.setSourceWord(item.getMobile());
        ocrReceiver.setBuildingInfo(item.getBuildingInfo());
        ocrReceiver.setVeryConfident(!isMatchedFail);  // 匹配失败时不标记为置信度高
        ocrReceiver.setCanEdit(item.isCanEdit());
        ocrReceiver.setRecSource(item.getRecSource());
        ocrReceiver.setDecisionTag(item.getDecisionTag());
        // The decision tag fills both decisionTag and tag.
        ocrReceiver.setTag(item.getDecisionTag());
        ocrReceiver.setDecisionExtInfo(item.getDecisionExtInfo());
        ocrReceiver.setEncryptLast4Mobile(item.getEncryptLast4Mobile());
        ocrReceiver.setLightBarPartitionCode(item.getLightBarPartitionCode());
        ocrReceiver.setLightBarTip(item.getLightBarTip());
        ocrReceiver.setCommonWhUserTagDTO(item);
        ocrReceiver.setDecisionTagDTO(item.getDecisionTagDTO());
        return ocrReceiver;
    }

    public static CommonWhUserTagDTO getCommonWhUserTagDTO(OCRReceiver ocrReceiver) {
        // Null for a null receiver or for one that holds no DTO.
        if (ocrReceiver != null && ocrReceiver.getCommonWhUserTagDTO() != null) {
            return ocrReceiver.getCommonWhUserTagDTO();
        }
        return null;
    }
}
