/*
 * Holds no state or behaviour; its constructor has no effect.
 */
package com.milavan.sdk.common.util;

import com.taobao.verify.Verifier;

public class Stub {
    public Stub() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

    }
}
