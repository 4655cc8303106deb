// Stand-in for the mini-app gateway's string map entry model (not served by any registry).
package com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model;

public class EntryStringString {
    public String key;
    public String value;
}
