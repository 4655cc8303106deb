/*
 * Registers the app's hybrid bridge modules. It registers one module with the Weex engine under
 * the name CNHWeexModule, one plugin with WindVane under CNHWindVaneModule, then a fixed list of
 * hybrid API classes with ApiChecker. Each engine registration sits in its own try block, so a
 * failure in one is printed and does not stop the next or the ApiChecker registrations.
 */
package app.util;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.milavan.hybridenginesdk.AccountHybrid;
import com.milavan.hybridenginesdk.Base64Hybrid;
import com.milavan.hybridenginesdk.BroadcastHybrid;
import com.milavan.hybridenginesdk.CNHWVModule;
import com.milavan.hybridenginesdk.CNHWeexModule;
import com.milavan.hybridenginesdk.EnvHybrid;
import com.milavan.hybridenginesdk.MtopHybrid;
import com.milavan.hybridenginesdk.NavigateHybrid;
import com.milavan.hybridenginesdk.OssHybrid;
import com.milavan.hybridenginesdk.PhotoHybrid;
import com.milavan.hybridenginesdk.TestHybrid;
import com.milavan.hybridenginesdk.hybrid.AlipayHybrid;
import com.milavan.hybridenginesdk.hybrid.AppHybrid;
import com.milavan.hybridenginesdk.hybrid.AudioHybrid;
import com.milavan.hybridenginesdk.hybrid.CacheHybrid;
import com.milavan.hybridenginesdk.hybrid.DeviceHybrid;
import com.milavan.hybridenginesdk.hybrid.FileHybrid;
import com.milavan.hybridenginesdk.hybrid.GpsHybrid;
import com.milavan.hybridenginesdk.hybrid.LocationHybrid;
import com.milavan.hybridenginesdk.hybrid.OrangeHybrid;
import com.milavan.hybridenginesdk.hybrid.PermissionHybrid;
import com.milavan.hybridenginesdk.hybrid.QrCodeHybrid;
import com.milavan.hybridenginesdk.hybrid.UTHybrid;
import com.milavan.hybridenginesdk.hybrid.VibratorHybrid;
import com.milavan.hybridenginesdk.hybrid.WifiHybrid;
import com.milavan.hybridenginesdk.sync.CanIUseHybrid;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class HybridModuleRegistry {

    /**
     * Entry point; it returns normally even when engine registration fails, since both exceptions
     * are caught and printed.
     */
    public static void registerModules() {
        try {
            // WXException, the checked exception from Weex registration, is the only failure
            // caught for this call.
            WXSDKEngine.registerModule("CNHWeexModule", CNHWeexModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        // wv插件方式注册
        try {
            // The third argument true is passed through to WindVane's plugin registration; the
            // broader Exception catch covers anything thrown here.
            WVPluginManager.registerPlugin("CNHWindVaneModule", CNHWVModule.class, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // [通用modules]
        registerHybridModules();
    }
    /**
     * Registers CanIUseHybrid first, then the remaining hybrid API classes in groups; each call
     * hands a class, not an instance, to ApiChecker.
     */
    private static void registerHybridModules() {
        ApiChecker.register(CanIUseHybrid.class);

        ApiChecker.register(BroadcastHybrid.class);
        ApiChecker.register(NavigateHybrid.class);
        ApiChecker.register(MtopHybrid.class);
        ApiChecker.register(PhotoHybrid.class);
        ApiChecker.register(EnvHybrid.class);
        ApiChecker.register(AccountHybrid.class);
        ApiChecker.register(OssHybrid.class);
        ApiChecker.register(Base64Hybrid.class);
        ApiChecker.register(TestHybrid.class);

        ApiChecker.register(CacheHybrid.class);
        ApiChecker.register(VibratorHybrid.class);
        ApiChecker.register(FileHybrid.class);
        ApiChecker.register(AudioHybrid.class);
        ApiChecker.register(WifiHybrid.class);
        ApiChecker.register(GpsHybrid.class);
        ApiChecker.register(UTHybrid.class);
        ApiChecker.register(AppHybrid.class);
        ApiChecker.register(LocationHybrid.class);
        ApiChecker.register(AlipayHybrid.class);
        ApiChecker.register(QrCodeHybrid.class);

        ApiChecker.register(DeviceHybrid.class);
        ApiChecker.register(OrangeHybrid.class);
        ApiChecker.register(PermissionHybrid.class);
    }

}
