// Stand-in for the AliUser SDK's account a platform sign-in hands back: its token and user.
package com.ali.user.mobile.model;

import java.io.Serializable;

public class SNSSignInAccount implements Serializable {
    public String snsType;
    public String token;
    public String userId;
    public String firstName;
}
