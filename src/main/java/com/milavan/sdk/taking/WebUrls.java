/*
 * workOffEntry passes three variants of the help-center entry page address to
 * UserWebUrls.transform and returns whatever it gives back; the private constructor keeps the
 * class from being instantiated.
 */
package com.milavan.sdk.taking;

import com.milavan.sdk.user.profile.fragment.UserWebUrls;

public class WebUrls {

    public static String workOffEntry() {
        return UserWebUrls.transform("http://h5.waptest.taobao.com/guoguo/courier-help-center/entry.html",
                "http://h5.wapa.taobao.com/guoguo/courier-help-center/entry.html",
                "https://h5.m.taobao.com/guoguo/courier-help-center/entry.html");
    }

    private WebUrls() {

    }
}
