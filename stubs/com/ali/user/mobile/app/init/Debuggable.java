// Stand-in for the AliUser login SDK's debug switch: on when the host's data provider says the
// app is a debug build.
package com.ali.user.mobile.app.init;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.dataprovider.IDataProvider;

public class Debuggable {
    public static boolean isDebug() {
        IDataProvider provider = DataProviderFactory.getDataProvider();
        return provider != null && provider.isAppDebug();
    }
}
