/*
 * Keeps authentication parameters as string entries in one Bundle that subclasses can also reach
 * through the protected field. buildParams returns a copy, so adding or removing keys in the
 * result leaves the stored set unchanged.
 */
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

import com.taobao.verify.Verifier;

/**
 * 参数设置Helper抽象实现
 */
public abstract class AuthParamsHelper implements IAuthParamsHelper {

    protected Bundle params;

    public AuthParamsHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        params = new Bundle();
    }

    public Bundle getParams() {
        return params;
    }

    public void setParam(String key, String value) {
        params.putString(key, value);
    }

    public String getParam(String key) {
        return params.getString(key);
    }

    @Override
    public Bundle buildParams() {
        Bundle bundle = new Bundle();
        bundle.putAll(params);
        return bundle;
    }

    @Override
    public void clear() {
        params.clear();
    }

    @Override
    public void explainParams(Bundle bundle) {
        // Clearing first makes this a full replacement: keys missing from the given bundle don't
        // survive.
        clear();
        params.putAll(bundle);
    }
}
