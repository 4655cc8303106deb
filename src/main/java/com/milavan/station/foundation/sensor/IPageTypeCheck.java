package com.milavan.station.foundation.sensor;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter service that tells whether a sensor request comes from an H5 (web view) page, whose
 * results are wrapped as {"success":"true","data":...}.
 */
public interface IPageTypeCheck extends IProvider {

    /**
     * ARouter path under which the implementation of this provider is registered.
     */
    String ROUTE_PATH = "/service/page_type_check";

    boolean h5Request(Activity activity);
}
