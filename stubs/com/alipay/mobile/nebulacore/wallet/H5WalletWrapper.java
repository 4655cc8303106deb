// Stand-in for the Nebula core's wallet wrapper (not served by any registry): the micro-application a
// page runs in. This host runs its pages in its own activities, in no micro-application, so there is
// none (null).
package com.alipay.mobile.nebulacore.wallet;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Context;

public class H5WalletWrapper {

    public static MicroApplication getMicroApplication(H5Context context) {
        return null;
    }
}
