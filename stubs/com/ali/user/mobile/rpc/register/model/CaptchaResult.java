// Stand-in for the older AliUser SDK's registration check code: its image URL and session.
package com.ali.user.mobile.rpc.register.model;

public class CaptchaResult {
    public String imageUrl;
    public String sessionId;
}
