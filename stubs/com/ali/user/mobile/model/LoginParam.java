// Stand-in for the Havana login SDK's login parameters handed between login steps and pages.
package com.ali.user.mobile.model;

import java.io.Serializable;
import java.util.Map;

public class LoginParam implements Serializable {
    public String loginAccount;
    public String loginPassword;
    public String token;
    public String traceId;
    public String loginSourcePage;
    public String loginSourceType;
    public Map<String, String> externParams;
}
