// Stand-in for the Havana login SDK's login state flags.
package com.ali.user.mobile.app;

public class LoginContext {
    /** Alipay SSO only fetches a token for the host (no login follows). */
    public static volatile boolean isOnlyAlipaySsoToken;
}
