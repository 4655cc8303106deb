package com.milavan.station.product;

import com.alibaba.fastjson.JSON;
import com.milavan.station.constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The products whose subscription the home screen asks for, as the JSON array string the
 * product-subscribed request takes (its productCodes field).
 */
public class ProductSubscribeHelper {

    public static String getProductCodes() {
        List<String> codes = new ArrayList<>();
        codes.add(AppConstants.PRODUCT_CODE);
        codes.add("OCR");
        return JSON.toJSONString(codes);
    }
}
