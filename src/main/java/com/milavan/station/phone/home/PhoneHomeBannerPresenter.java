package com.milavan.station.phone.home;

import com.milavan.station.bus.event.BusinessDataJsonEvent;
import com.milavan.station.mtop.data.PhoneHomeSearchAPI;
import com.milavan.station.ui.iview.IPhoneHomeBannerView;
import com.milavan.station.ui.presenter.BasePresenter;

/**
 * Loads the home business data (banners, reports, messages) and hands the JSON to the view. The
 * reply comes back on the event bus, so the presenter must be registered (the fragment does that
 * through getPresenters).
 */
public class PhoneHomeBannerPresenter extends BasePresenter {
    private IPhoneHomeBannerView mView;

    public void setView(IPhoneHomeBannerView view) {
        mView = view;
    }

    public void requestBanner() {
        PhoneHomeSearchAPI.getInstance().getBannerData();
    }

    public void onEvent(BusinessDataJsonEvent event) {
        if (mView != null && event != null && event.isSuccess() && event.getJson() != null) {
            mView.onBannerUpdate(event.getJson());
        }
    }
}
