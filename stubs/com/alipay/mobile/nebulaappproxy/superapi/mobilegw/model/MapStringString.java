// Stand-in for the mini-app gateway's string map model (not served by any registry): a list of
// key/value entries.
package com.alipay.mobile.nebulaappproxy.superapi.mobilegw.model;

import java.util.List;

public class MapStringString {
    public List<EntryStringString> entries;
}
