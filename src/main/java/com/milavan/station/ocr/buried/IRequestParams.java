package com.milavan.station.ocr.buried;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Request parameters the waybill OCR calls add: extra headers, extra body parameters, and a
 * tracking hook. Found through ARouter at /service/ocr_request_params.
 */
public interface IRequestParams extends IProvider {

    Map<String, String> extHeaderParams();

    Map<String, String> extParams();

    void makeUt(String pageName, String eventName, Map<String, String> params);
}
