/*
 * Declares one callback that receives the banner data as a JSON string, plus the IView members.
 */
package com.milavan.station.ui.iview;

public interface IPhoneHomeBannerView extends IView {
    void onBannerUpdate( String bannerJsonStr);
}
