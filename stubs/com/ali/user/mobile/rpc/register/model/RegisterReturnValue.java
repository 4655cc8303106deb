// Stand-in for the older AliUser SDK's mobile check answer: the session of the registration and a
// verification page, if one must be passed first.
package com.ali.user.mobile.rpc.register.model;

public class RegisterReturnValue {
    public String sessionId;
    public String url;
}
