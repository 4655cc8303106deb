/*
 * A service provided through ARouter that queries station info asynchronously and reports the
 * result through a BridgeCallback.
 */
package com.milavan.station.bussiness.station_info;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.station.jsbridge.BridgeCallback;

public interface IStationInfoService extends IProvider {

    void queryStationInfo(BridgeCallback callback);

}
