package com.milavan.station.common_business.widget.iview;

/**
 * Move-package setting view: loading yields a raw String, and an update reports a boolean result.
 */
public interface IMovePackageSettingView extends IView {

    /**
     * remote move package setting load success;
     */
    void onRemoteMovePackageSettingLoadSuccess(String movePackageSetting);

    /**
     * remote move package setting load failed;
     */
    void onRemoteMovePackageSettingLoadFailed();

    /**
     * update move package setting;
     */
    void onUpdateRemoteMovePackageSetting(boolean result);

}
