/*
 * Call info for the calling side: it presets callType to the stock caller type and answers true to
 * isCaller.
 */
package com.alipay.mobile.artvccore.api;

import com.alipay.mobile.artvccore.api.enums.APCallType;
import com.taobao.verify.Verifier;

/**
 * 类APCallerInfo的功能描述
 * 主叫信息
 */
public class APCallerInfo extends BaseCallInfo {

    public APCallerInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // callType comes from BaseCallInfo, so each new caller info starts as a stock caller.
        callType = APCallType.CALL_TYPE_STOCK_CALLER.getType();
    }

    @Override
    public boolean isCaller(){
        return true;
    }
}
