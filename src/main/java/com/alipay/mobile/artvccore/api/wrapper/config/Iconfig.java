/*
 * Looks up configuration strings by key, and lets a Callback be registered through
 * setUpdateCallback so that an implementation can call configUpdate when values change.
 */
package com.alipay.mobile.artvccore.api.wrapper.config;

import com.taobao.verify.Verifier;

public interface Iconfig {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public static interface Callback {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        public void configUpdate();
    }

    public String getConfig(String key);

    public void setUpdateCallback(Callback callback);
}
