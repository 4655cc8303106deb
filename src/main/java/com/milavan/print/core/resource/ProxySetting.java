/*
 * Holds proxy configuration as a mutable Lombok bean whose fields carry BeanDescribe labels. The
 * defaults are no proxy, a direct proxy type, localhost on port 3128 and no authentication. It
 * also provides an authenticator that supplies the stored credentials.
 */
package com.milavan.print.core.resource;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.Proxy;

import lombok.Data;

@Data
public class ProxySetting {

    @BeanDescribe(describe = "system_proxy")
    boolean systemProxy = false;

    @BeanDescribe(describe = "use_proxy")
    boolean useProxy = false;

    @BeanDescribe(describe = "proxy_type")
    Proxy.Type proxyType = Proxy.Type.DIRECT;
    @BeanDescribe(describe = "proxy_host")
    String proxyHost = "localhost";
    @BeanDescribe(describe = "proxy_port")
    int proxyPort = 3128;

    @BeanDescribe(describe = "authenticator")
    boolean authenticator = false;
    @BeanDescribe(describe = "username")
    String username = "";
    @BeanDescribe(describe = "password")
    String password = "";


    /**
     * Answers every authentication request with the username and password given at construction,
     * and converts the password to a new char array on each call.
     */
    public static class BasicAuthenticator extends Authenticator {

        String userName;
        String password;

        public BasicAuthenticator(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(this.userName, this.password.toCharArray());
        }
    }
}
