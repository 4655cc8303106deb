/*
 * Stand-in for the DingTalk share SDK's request base (see IDDShareApi).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseReq {
    public String mTransaction;

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putString("_dd_transaction", mTransaction);
    }
}
