/*
 * Acts as a chain head: both overrides return false, so process never handles a context itself and
 * always passes it to the next processor or ends.
 */
package com.alibaba.security.biometrics;

import com.taobao.verify.Verifier;

public class HeaderProcessor extends Processor {

    public HeaderProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * @see Processor#canProcess
     */
    protected boolean canProcess(AuthContext authContext) {
        return false;
    }

    /**
     * @see Processor#doProcess
     */
    protected boolean doProcess(AuthContext ctx) {
        return false;
    }
}
