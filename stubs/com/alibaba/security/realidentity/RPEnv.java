// Stand-in for the real-person verification SDK's server environments.
package com.alibaba.security.realidentity;

public enum RPEnv {
    ONLINE,
    PRE,
    DAILY
}
