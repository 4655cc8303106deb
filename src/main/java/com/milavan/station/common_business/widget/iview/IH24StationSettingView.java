package com.milavan.station.common_business.widget.iview;

/**
 * The loaded setting arrives as a raw String; an update reports only a boolean.
 */
public interface IH24StationSettingView extends IView {

    /**
     * remote h24 setting load success;
     */
    void onRemoteH24SettingLoadSuccess(String h24StationSetting);

    /**
     * remote h24 setting load failed;
     */
    void onRemoteH24SettingLoadFailed();

    /**
     * update h24 setting;
     */
    void onUpdateRemoteH24Setting(boolean result);
}
