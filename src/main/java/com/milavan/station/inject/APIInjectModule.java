/*
 * Keeps an Android Context and, when configure runs, hands it to the API and presenter base
 * classes and to several utility singletons, so they all work with the same context.
 */
package com.milavan.station.inject;

import android.content.Context;

import com.milavan.station.api.impl.mtop.BaseAPI;
import com.milavan.station.api.impl.mtop.common.CNMtopUtil;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.utils.NotificationUtil;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.utils.StationUtils;
import com.taobao.verify.Verifier;

public class APIInjectModule {

    private Context mContext;

    public APIInjectModule(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mContext = context;
    }

    public void configure() {
        configureUtils();
    }

    public void configureApi() {
    }


    /**
     * Passes mContext to two static setters and four getInstance calls and ignores the returned
     * instances; mContext is whatever the constructor received, null included.
     */
    public void configureUtils() {
        BaseAPI.setContext(mContext);
        BasePresenter.setContext(mContext);
        CNMtopUtil.getInstance(mContext);
        SharedPreUtils.getInstance(mContext);
        NotificationUtil.getInstance(mContext);
        StationUtils.getInstance(mContext);
    }
    public void configurePresenter() { }
}
