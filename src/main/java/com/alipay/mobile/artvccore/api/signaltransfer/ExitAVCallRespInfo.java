/*
 * Has no fields, and the constructor has no observable effect, so an instance carries no data.
 */
package com.alipay.mobile.artvccore.api.signaltransfer;

import com.taobao.verify.Verifier;

public class ExitAVCallRespInfo {

    public ExitAVCallRespInfo(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

}
