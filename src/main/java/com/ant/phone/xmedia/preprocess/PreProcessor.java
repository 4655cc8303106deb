/*
 * Declares an empty class whose constructor does nothing at run time.
 */
package com.ant.phone.xmedia.preprocess;

import com.taobao.verify.Verifier;

public class PreProcessor {

    public PreProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
