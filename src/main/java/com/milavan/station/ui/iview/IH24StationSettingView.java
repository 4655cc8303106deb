/*
 * Declares the callbacks for the remote H24 setting: the loaded setting as a String, a load
 * failure, and a boolean update result.
 */
package com.milavan.station.ui.iview;

public interface IH24StationSettingView extends IView {
    void onRemoteH24SettingLoadSuccess(String setting);

    void onRemoteH24SettingLoadFailed();

    void onUpdateRemoteH24Setting(boolean isRemoteSetting);
}
