package com.milavan.station.common_business.widget.iview;

/**
 * As with the other setting views, the setting loads as a raw String and an update returns a
 * boolean flag.
 */
public interface IKeepInpackageModeSettingView extends IView {
    /**
     * remote keep in package mode setting load success;
     */
    void onRemoteKeepInPackageModeSettingLoadSuccess(String keepInPackageSetting);
    /**
     * remote keep in package mode setting load failed;
     */
    void onRemoteKeepInPackageModeSettingLoadFailed();
    /**
     * update keep in package mode setting result;
     */
    void onUpdateRemoteKeepInPackageModePackageSetting(boolean flag);
}
