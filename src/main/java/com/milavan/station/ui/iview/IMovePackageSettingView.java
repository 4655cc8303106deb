/*
 * Declares the remote move-package setting callbacks: the loaded String, a load failure, and a
 * boolean update result.
 */
package com.milavan.station.ui.iview;

public interface IMovePackageSettingView extends IView {
    void onRemoteMovePackageSettingLoadSuccess(String data);

    void onRemoteMovePackageSettingLoadFailed();

    void onUpdateRemoteMovePackageSetting(boolean data);
}
