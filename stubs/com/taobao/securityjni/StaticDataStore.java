// Stand-in for the old Security Guard's static data store (app keys kept in the device's secure
// image). No secure image ships here: no app key is found.
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

public class StaticDataStore {
    public StaticDataStore(ContextWrapper context) {
    }

    public String getAppKey(DataContext context) {
        return null;
    }
}
