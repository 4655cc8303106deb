// Stand-in for the Havana SNS login's Twitter token record sent to the account server.
package com.taobao.android.sns4android.twitter;

public class TokenModel {
    public String consumerKey;
    public String consumerSecret;
    public String authToken;
    public String authSecret;
}
