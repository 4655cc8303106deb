// Stand-in for the old Security Guard's static data store (app keys kept in the device's secure
// image). No secure image ships here: the app key of each environment index is the one Security
// Guard (com.taobao.wireless.security.sdk) keeps for that index on this device.
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class StaticDataStore {
    private final ContextWrapper context;

    public StaticDataStore(ContextWrapper context) {
        this.context = context;
    }

    public String getAppKey(DataContext dataContext) {
        SecurityGuardManager manager = context == null ? null : SecurityGuardManager.getInstance(context);
        return manager == null || dataContext == null ? null : manager.getStaticDataStoreComp().getAppKeyByIndex(dataContext.index);
    }
}
