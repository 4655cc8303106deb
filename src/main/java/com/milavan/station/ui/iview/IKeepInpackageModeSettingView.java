/*
 * Has the same load, failure and update trio as the other remote setting views, here for
 * keep-in-package mode. The setting arrives as a String, and the update reports a boolean.
 */
package com.milavan.station.ui.iview;

public interface IKeepInpackageModeSettingView extends IView {

    void onRemoteKeepInPackageModeSettingLoadSuccess(String data);

    void onRemoteKeepInPackageModeSettingLoadFailed();

    void onUpdateRemoteKeepInPackageModePackageSetting(boolean data);
}
