// Stand-in for the Havana login SDK's session cookie: name, value and where it applies.
package com.taobao.login4android.session.cookies;

import java.io.Serializable;

public class LoginCookie implements Serializable {
    public String name;
    public String value;
    public String domain;
    public String path;
    public long expires;

    @Override
    public String toString() {
        return name + "=" + value + "; domain=" + domain + "; path=" + path + "; expires=" + expires;
    }
}
