package com.milavan.station.bridge.sensor;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.milavan.station.foundation.sensor.IPageTypeCheck;
import com.milavan.station.ui.activity.NewCNWebView;
import com.milavan.station.ui.activity.NewCNWebViewUC;

/**
 * Registered with ARouter as the IPageTypeCheck service: a request is an H5 request when it comes
 * from one of the station's web view screens.
 */
@Route(path = IPageTypeCheck.ROUTE_PATH)
public class PageTypeCheckImpl implements IPageTypeCheck {

    @Override
    public boolean h5Request(Activity activity) {
        return activity instanceof NewCNWebView || activity instanceof NewCNWebViewUC;
    }

    @Override
    public void init(Context context) {
    }
}
