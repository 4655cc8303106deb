// Stand-in for the AliUser SDK's login kinds as the account server names them.
package com.ali.user.mobile.model;

public class LoginType {
    public enum ServerLoginType {
        PasswordLogin("password"),
        SMSLogin("sms"),
        TaobaoSSOLogin("taobaoSSO"),
        AlipaySSOLogin("alipaySSO");

        private final String type;

        ServerLoginType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
