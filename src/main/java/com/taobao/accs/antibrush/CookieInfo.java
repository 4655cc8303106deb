/*
 * Pulls the cookie named sec out of a header string. It records the cookie's value with an
 * absolute expiry time, which isValid later compares against the current clock.
 */
package com.taobao.accs.antibrush;

import android.text.TextUtils;

import com.taobao.accs.utl.ALog;

import java.net.HttpCookie;
import java.util.ArrayList;

public class CookieInfo {

    public String secValue;
    public long expireTime;
    HttpCookie cookie;

    /**
     * Returns null on empty input or when no sec cookie is present; if several match, the last one
     * wins.
     */
    public static CookieInfo parse(String cookieString) {
        CookieInfo cookieInfo = null;
        if (!TextUtils.isEmpty(cookieString)) {
            ArrayList<HttpCookie> cookies = (ArrayList<HttpCookie>) HttpCookie.parse(cookieString);
            if (cookies != null) {
                for (HttpCookie cookie : cookies) {
                    if ("sec".equals(cookie.getName())) {
                        cookieInfo = new CookieInfo();
                        cookieInfo.secValue = cookie.getValue();
                        // Max-age is in seconds, so 60 gives now plus 60000 ms; a cookie without
                        // max-age reports -1, which puts the expiry in the past.
                        cookieInfo.expireTime = System.currentTimeMillis() + (cookie.getMaxAge() * 1000);
                        cookieInfo.cookie = cookie;
                        ALog.e("CookieInfo", "parse succ exprie:" + cookieInfo.expireTime);

                    }
                }
            }
        }
        return cookieInfo;
    }

    public String getSecValue() {
        return secValue;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(secValue) && System.currentTimeMillis() < expireTime;
    }

}
