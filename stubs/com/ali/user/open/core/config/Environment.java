// Stand-in for the AliMember open SDK's server environments.
package com.ali.user.open.core.config;

public enum Environment {
    ONLINE,
    PRE,
    TEST
}
