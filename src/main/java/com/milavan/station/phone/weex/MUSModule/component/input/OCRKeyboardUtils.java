/*
 * Static conversion helpers. One parses waybill decision JSON into WaybillDecisionData with
 * fastjson, the other builds an OCR receiver list from a waybill decision DTO.
 */
package com.milavan.station.phone.weex.MUSModule.component.input;

import com.alibaba.fastjson.JSON;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.common_business.model.WaybillDecisionDTO;
import com.milavan.station.common_business.model.WaybillDecisionData;
import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

public class OCRKeyboardUtils {

    /**
     * JSON return WaybillDecisionData
     */
    public static WaybillDecisionData convertJSONToData(String parseJson) {
        return JSON.parseObject(parseJson,WaybillDecisionData.class);
    }

    /**
     * 由运单决策数据生成 OCR 收件人列表
     */
    public static List<OCRReceiver> convertJSONToReceiver(WaybillDecisionDTO parseBody) {
        // Returns the receivers field of WayBillEASGrayHelper's result directly, with no null
        // check.
        return WayBillEASGrayHelper.generateOCRReceivers(parseBody).receivers;
    }
}
