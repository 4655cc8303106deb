package com.alibaba.wireless.security.securitybodysdk;

import com.taobao.verify.Verifier;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static final class string {
        public string() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
        public static final int app_name = 0x7f080016;
    }
}
