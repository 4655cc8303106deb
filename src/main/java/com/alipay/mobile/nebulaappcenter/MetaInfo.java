/*
 * Registers the app-center bundle with the framework: the constructor sets the entry name
 * NebulaAppBiz, logs its start, and adds one service description that binds the H5AppCenterService
 * interface to H5AppCenterServiceImpl with lazy loading switched off.
 */
package com.alipay.mobile.nebulaappcenter;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.service.ServiceDescription;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.nebula.util.H5Log;
import com.taobao.verify.Verifier;

public class MetaInfo extends BaseMetaInfo {

    public static final String TAG = "H5NebulaAppCenter.MetaInfo";

    public MetaInfo() {
        // Boolean.FALSE unboxes to false, so this block never runs.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        setEntry("NebulaAppBiz");
        H5Log.d(TAG, "MetaInfo.init.");
        
        ServiceDescription h5AppCenterServiceDes = new ServiceDescription();
        h5AppCenterServiceDes.setClassName(H5AppCenterServiceImpl.class.getName());
        h5AppCenterServiceDes.setInterfaceClass(H5AppCenterService.class.getName());
        h5AppCenterServiceDes.setLazy(false);
        this.addService(h5AppCenterServiceDes);
    }
}
