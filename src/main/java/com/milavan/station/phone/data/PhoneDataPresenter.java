package com.milavan.station.phone.data;

import com.milavan.station.bus.event.PhoneBusinessDataEvent;
import com.milavan.station.mtop.api.IPhoneDataCenterGetAPI;
import com.milavan.station.mtop.phone.PhoneDataCenterGetAPI;
import com.milavan.station.ui.iview.IPhoneCenterDataGetView;
import com.milavan.station.ui.presenter.BasePresenter;

/**
 * Loads the station's business data for the phone data center screen and hands it to the view;
 * a failed load hands null.
 */
public class PhoneDataPresenter extends BasePresenter {

    private IPhoneCenterDataGetView mView;
    private final IPhoneDataCenterGetAPI mPhoneDataCenterGetAPI = PhoneDataCenterGetAPI.getInstance();

    public void attachView(IPhoneCenterDataGetView view) {
        mView = view;
    }

    public void loadData() {
        mPhoneDataCenterGetAPI.businessDataGet();
    }

    /**
     * The view is updated on the main thread.
     */
    public void onEventMainThread(PhoneBusinessDataEvent event) {
        if (mView != null) {
            mView.updataDataCenter(event.isSuccess() ? event.getData() : null);
        }
    }
}
