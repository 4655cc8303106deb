/*
 * Lists three SDK type constants; the enum holds no other data or behaviour.
 */
package com.milavan.sdk.common.model;

import com.taobao.verify.Verifier;

public enum SDKType {
    All,
    OnlyTaking,
    OnlyDispatch;

    SDKType() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
