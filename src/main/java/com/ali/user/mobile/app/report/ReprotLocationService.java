/*
 * RPC contract that DefaultRpcClient turns into a proxy; the OperationType value names the gateway
 * operation that each call is sent as.
 */
package com.ali.user.mobile.app.report;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.taobao.verify.Verifier;

public interface ReprotLocationService {

    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 上报设备位置信息
     *
     * @param deviceLocationVO
     */
    @OperationType("alipay.alideviceinfo.reportDeviceLocation")
    DeviceLocationRes reportDeviceLocation(DeviceLocationVO deviceLocationVO);

}
