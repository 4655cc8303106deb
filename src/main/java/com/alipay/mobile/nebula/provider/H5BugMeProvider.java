/*
 * Contract for useBugMe, which takes an id, a key and a listener whose canUseBugMe method receives
 * two boolean flags.
 */
package com.alipay.mobile.nebula.provider;

public interface H5BugMeProvider {
    public void useBugMe(String id, String key, H5BugMeListen listen);

    public static interface H5BugMeListen {
        public void canUseBugMe(boolean result, boolean open);
    }
}
