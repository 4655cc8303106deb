/*
 * Holds the parsed result of the Alipay bind call, mapped from JSON by fastjson through the
 * JSONField names.
 */
package com.milavan.sdk.user.api.alipay;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.taobao.verify.Verifier;

/**
 * 由authCode绑定支付宝
 */

public class BindAlipayResponse implements ApiModel {

    /**
     * True when the business operation succeeded; as a primitive it stays false if the JSON has no
     * biz_success key.
     */
    @JSONField(name = "biz_success")
    public boolean biz_success;

    @JSONField(name = "biz_data")
    public UserInfoModel biz_data;

    /**
     * Read from the JSON key courier_error, not courier_error_dto, and left null when that key is
     * absent.
     */
    @JSONField(name = "courier_error")
    public HighLightError courier_error_dto;

    public BindAlipayResponse() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String toString() {
        return "BindAlipayResponse{" +
                ", biz_success=" + biz_success +
                ", biz_data=" + biz_data +
                ", courier_error=" + courier_error_dto +
                '}';
    }
}
