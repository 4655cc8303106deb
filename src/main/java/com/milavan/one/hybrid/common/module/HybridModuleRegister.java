/*
 * Registers this package's hybrid modules with the WeexSDKManager singleton in one call.
 * Registration runs in the listed order, and the first exception stops it and propagates, leaving
 * the later modules unregistered.
 */
package com.milavan.one.hybrid.common.module;

import com.milavan.one.hybrid.WeexSDKManager;

public final class HybridModuleRegister {
    /**
     * CNCZbarScan and CNWXPickerModule from this package are not registered by this method.
     */
    public static void registerAll() throws Exception{
        WeexSDKManager.getInstance().registerModule(CNCLoadingView.class);
        WeexSDKManager.getInstance().registerModule(CNCNetwork.class);
        WeexSDKManager.getInstance().registerModule(CNCLog.class);
        WeexSDKManager.getInstance().registerModule(CNCToast.class);
        WeexSDKManager.getInstance().registerModule(CNCDownloadFile.class);
        WeexSDKManager.getInstance().registerModule(CNCUploadImage.class);
        WeexSDKManager.getInstance().registerModule(CNCLocation.class);
        WeexSDKManager.getInstance().registerModule(CNCActionSheet.class);
        WeexSDKManager.getInstance().registerModule(CNCPicker.class);
        WeexSDKManager.getInstance().registerModule(CNCContact.class);
        WeexSDKManager.getInstance().registerModule(CNCInternationalization.class);
        WeexSDKManager.getInstance().registerModule(CNCNavigator.class);
        WeexSDKManager.getInstance().registerModule(CNCKVStorage.class);
        WeexSDKManager.getInstance().registerModule(CNCUtils.class);
        WeexSDKManager.getInstance().registerModule(CNCDatabase.class);

        WeexSDKManager.getInstance().registerModule(CNCLogin.class);
        WeexSDKManager.getInstance().registerModule(CNCUploadFile.class);
        WeexSDKManager.getInstance().registerModule(CNCPhoto.class);
        WeexSDKManager.getInstance().registerModule(CNCVoice.class);
        WeexSDKManager.getInstance().registerModule(CNCFile.class);

        WeexSDKManager.getInstance().registerModule(CNCCalendar.class);
        WeexSDKManager.getInstance().registerModule(CNCPhone.class);
        WeexSDKManager.getInstance().registerModule(CNCPay.class);
        WeexSDKManager.getInstance().registerModule(CNCKeyboardListener.class);
    }
}
