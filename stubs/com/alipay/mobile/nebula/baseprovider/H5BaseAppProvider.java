// Stand-in for the Nebula H5 container's base app provider (not served by any registry); this
// host serves no offline app packages, so there is no request to prepare.
package com.alipay.mobile.nebula.baseprovider;

import com.alipay.mobile.nebula.provider.H5AppProvider;

public class H5BaseAppProvider implements H5AppProvider {
    @Override
    public void setReq() {
    }
}
