/*
 * Converts user-tag records into OCRReceiver objects, one per record and in input order; a null or
 * empty list gives an empty list.
 */
package com.milavan.station.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.OCRReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OcrResultConvertUtils {

    public static final String COMMON_USER_TAG = "commonUserTag";

    public static List<OCRReceiver> convert(List<CommonWhUserTagDTO> data) {
        ArrayList<OCRReceiver> result = new ArrayList<>();
        if (data!=null&&!data.isEmpty()){
            for (CommonWhUserTagDTO now : data) {
                result.add(convertOcrReceiver(now));
            }
        }
        return result;
    }

    private static OCRReceiver convertOcrReceiver(CommonWhUserTagDTO now) {
        OCRReceiver receiver = new OCRReceiver();
        receiver.setReceiverName(now.getName());
        receiver.setReceiverMobile(now.getMobile());
        // Every receiver gets the DATA_CENTER recognize type and the very-confident flag, and uses
        // the mobile number as its source word.
        receiver.setMobileRecognizeType(MobileInputType.DATA_CENTER.getCode());
        receiver.setMobileExt(now.getMobileExt());
        // 1:手机 2:座机
        receiver.setMobileExtInputType(2);
        receiver.setSourceWord(now.getMobile());
        receiver.setVeryConfident(true);
        if (!TextUtils.isEmpty(now.getTags())){
            // Only the 'tag' of the first object in the 'customer' array is taken. A tags string
            // that is not valid JSON makes fastjson throw, and the exception propagates out of
            // convert.
            JSONObject jsonObject = JSON.parseObject(now.getTags());
            if (jsonObject.containsKey("customer")){
                JSONArray array = jsonObject.getJSONArray("customer");
                if (array!=null&&!array.isEmpty() && array.getJSONObject(0)!=null && array.getJSONObject(0).containsKey("tag")){
                    receiver.setTag(array.getJSONObject(0).getString("tag"));
                }
            }
        }
        // The whole source record is stored in extFeature under COMMON_USER_TAG, alongside the
        // fields copied from it above.
        HashMap<String, Object> map = new HashMap<>();
        map.put(COMMON_USER_TAG,now);
        receiver.setExtFeature(map);
        return receiver;
    }

}
