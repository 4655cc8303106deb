package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;

public class HighLightError {
    public static final int UN_CERTIFIRD            = 315;
    public static final int UN_MOBILE_HAS_BOUND     = 322;
    @JSONField(name = "light_err_msg")
    public String                 light_err_msg;
    @JSONField(name = "err_msg")
    public String                 err_msg;
    @JSONField(name = "err_code")
    public int                    err_code;

    public HighLightError() {
    }

    public HighLightError(String err_msg) {
        this.err_msg = err_msg;
    }

    /**
     * Returns a copy of err_msg with each occurrence of light_err_msg wrapped in a colored font tag.
     * Returns it unchanged when either text is null.
     */
    public String getHighLightHTMLText() {
        if (err_msg != null && light_err_msg != null)
            return err_msg.replace(light_err_msg, "<font color='#1A87F6'>" + light_err_msg + "</font>");

        return err_msg;
    }

    /**
     * err_code is 0 when the JSON lacks the key, so neither check matches.
     */
    public boolean isUnCertified() {
        return err_code == UN_CERTIFIRD;
    }

    public boolean isMobileHasBound() {
        return err_code == UN_MOBILE_HAS_BOUND;
    }
}
