/*
 * Result model for code checks on binding and changing a mobile number, filled by fastjson from
 * the keys named in @JSONField. isExist reads the nested courier_error to report whether that
 * error marks the mobile number as already bound.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;
import com.taobao.verify.Verifier;

public class CheckBindMobileResponse implements ApiModel {

    @JSONField(name = "courier_error")
    public HighLightError courier_error;
    @JSONField(name = "rst")
    public String rst;
    @JSONField(name = "biz_success")
    public boolean biz_success;
    @JSONField(name = "biz_data")
    public boolean biz_data;

    public CheckBindMobileResponse() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String toString() {
        return "CheckBindMobileResponse{" +
                "rst='" + rst + '\'' +
                ", biz_success=" + biz_success +
                ", biz_data=" + biz_data +
                ", courier_error=" + courier_error +
                '}';
    }

    /**
     * Returns false when courier_error is null, so a response with no error object counts as not
     * bound. A present error whose isMobileHasBound() is false also gives false; only a present
     * error that reports the binding gives true.
     */
    public boolean isExist() {
        boolean isMobileExist = false;
        if (courier_error != null && courier_error.isMobileHasBound()) {
            isMobileExist = true;
        }
        return isMobileExist;
    }
}
