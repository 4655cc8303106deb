/*
 * Holds integer constants numbered 0 to 2 for three model kinds; instances carry no state.
 */
package com.ant.phone.xmedia.xnn;

import com.taobao.verify.Verifier;

public class XnnModelType {
    public static final int CAFFE = 0;
    public static final int TESORFLOWLITE = 1;
    public static final int LSTM = 2;

    public XnnModelType() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
