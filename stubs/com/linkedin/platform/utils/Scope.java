// Stand-in for the LinkedIn mobile SDK (not served by any registry): the permissions a sign-in asks for.
package com.linkedin.platform.utils;

import java.util.Arrays;
import java.util.List;

public class Scope {
    public static final String R_BASICPROFILE = "r_basicprofile";
    public static final String R_EMAILADDRESS = "r_emailaddress";
    public static final String W_SHARE = "w_share";

    private final List<String> permissions;

    private Scope(List<String> permissions) {
        this.permissions = permissions;
    }

    public static Scope build(String... permissions) {
        return new Scope(Arrays.asList(permissions));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(permission);
        }
        return sb.toString();
    }
}
