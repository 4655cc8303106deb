/*
 * Weex action whose two methods both return null, ignoring the context and params they are given.
 * It therefore produces no response map and has no action key.
 */
package com.milavan.sdk.common.weex.action;

import android.content.Context;

import com.milavan.sdk.common.weex.base.WXAction;
import com.taobao.verify.Verifier;

import java.util.Map;

public class SendMessageAction implements WXAction {

    public SendMessageAction() {
        // Never executed; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public Map<String, Object> performAction(Context context, Map<String, String> params) {
        return null;
    }

    @Override
    public String getActionKey() {
        return null;
    }
}
