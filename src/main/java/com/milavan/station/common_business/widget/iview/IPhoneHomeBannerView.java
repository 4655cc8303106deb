/*
 * View callback receiving a single banner name string.
 */
package com.milavan.station.common_business.widget.iview;

public interface IPhoneHomeBannerView extends IView {
    void onBannerUpdate(String bannerName);
}
