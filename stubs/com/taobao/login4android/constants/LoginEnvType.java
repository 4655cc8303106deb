// Stand-in for the Havana login SDK's server environments (all map to the local sign-in stand-in).
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV,
    PRE,
    ONLINE
}
