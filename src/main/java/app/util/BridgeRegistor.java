/*
 * Registers bridge module classes under the names pages call, through two independent entry
 * points: registerWeex fills WXSDKEngine and MUSEngine, and registerWindVane fills
 * WVPluginManager. Each call pairs a name, mostly a module's TAG constant, with the class the
 * engine creates for it. The two methods share no state.
 */
package app.util;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.milavan.station.bridge.broadcast.BroadcastEventModule;
import com.milavan.station.bridge.broadcast.MUSBroadcastEventModule;
import com.milavan.station.bridge.broadcast.STWXBroadcastEventModule;
import com.milavan.station.bridge.datepicker.MUSDatePicker;
import com.milavan.station.bridge.datepicker.STWXDatePicker;
import com.milavan.station.bridge.dialog.DialogModule;
import com.milavan.station.bridge.dialog.MUSSTWXToastModule;
import com.milavan.station.bridge.dialog.STWXModalUIModule;
import com.milavan.station.bridge.dingding.DingdingSharedModule;
import com.milavan.station.bridge.download.FileDownload;
import com.milavan.station.bridge.download.FileDownloadWxModule;
import com.milavan.station.bridge.download.MUSFileDownloadModule;
import com.milavan.station.bridge.net.MUSNetworkModule;
import com.milavan.station.bridge.net.NetworkModule;
import com.milavan.station.bridge.phone.MUSPhoneModule;
import com.milavan.station.bridge.phone.PhoneModule;
import com.milavan.station.bridge.phone.STWXPhoneModule;
import com.milavan.station.bridge.picture.MUSPictureSelectModule;
import com.milavan.station.bridge.picture.STPictureSelectModule;
import com.milavan.station.bridge.sensor.MUSSensorModule;
import com.milavan.station.bridge.sensor.STWXSensorModule;
import com.milavan.station.bridge.sensor.SensorModule;
import com.milavan.station.bridge.share.MUSShareModule;
import com.milavan.station.bridge.share.STWXShareModule;
import com.milavan.station.bridge.share.TBSharedModule;
import com.milavan.station.bridge.titlebar.TitlebarModule;
import com.milavan.station.bridge.tlog.STTLogModule;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * Registers the shared bridge modules (broadcast, dialogs, download, network, phone, pictures,
 * sensors, share, log, title bar) with both Weex engines and with WindVane, each under the name
 * its pages call.
 */
public class BridgeRegistor {

    /**
     * A WXException from any WXSDKEngine registration propagates and skips every later call,
     * including all MUSEngine registrations, so the order of the two blocks decides what is
     * registered when one fails.
     */
    public static void registerWeex() throws WXException {
        WXSDKEngine.registerModule(STWXBroadcastEventModule.TAG, STWXBroadcastEventModule.class);
        // Several WXSDKEngine entries use the MUS class's TAG with a different class (date picker,
        // download, network, share), so pages of both engines reach these modules by one name.
        WXSDKEngine.registerModule(MUSDatePicker.TAG, STWXDatePicker.class);
        // The modal module goes under the literal name "modal" rather than a TAG; the MUSEngine
        // side registers MUSSTWXToastModule under its own TAG instead.
        WXSDKEngine.registerModule("modal", STWXModalUIModule.class);
        WXSDKEngine.registerModule(MUSFileDownloadModule.TAG, FileDownloadWxModule.class);
        WXSDKEngine.registerModule(MUSNetworkModule.TAG, NetworkModule.class);
        WXSDKEngine.registerModule(STWXPhoneModule.TAG, STWXPhoneModule.class);
        WXSDKEngine.registerModule(STPictureSelectModule.TAG, STPictureSelectModule.class);
        WXSDKEngine.registerModule(STWXSensorModule.TAG, STWXSensorModule.class);
        WXSDKEngine.registerModule(MUSShareModule.TAG, STWXShareModule.class);
        // STTLogModule is registered with WXSDKEngine only; the MUSEngine list has no log module.
        WXSDKEngine.registerModule(STTLogModule.TAG, STTLogModule.class);

        // Nine MUSEngine registrations follow, one for each feature above except the log, with the
        // toast module in place of modal.
        MUSEngine.registerModule(MUSBroadcastEventModule.TAG, MUSBroadcastEventModule.class);
        MUSEngine.registerModule(MUSDatePicker.TAG, MUSDatePicker.class);
        MUSEngine.registerModule(MUSSTWXToastModule.TAG, MUSSTWXToastModule.class);
        MUSEngine.registerModule(MUSFileDownloadModule.TAG, MUSFileDownloadModule.class);
        MUSEngine.registerModule(MUSNetworkModule.TAG, MUSNetworkModule.class);
        MUSEngine.registerModule(MUSPhoneModule.TAG, MUSPhoneModule.class);
        MUSEngine.registerModule(MUSPictureSelectModule.TAG, MUSPictureSelectModule.class);
        MUSEngine.registerModule(MUSSensorModule.TAG, MUSSensorModule.class);
        MUSEngine.registerModule(MUSShareModule.TAG, MUSShareModule.class);
    }

    /**
     * WVPluginManager gets eight classes of its own, none of them the classes registered with the
     * Weex engines; date picker, network, picture selection and log have no plugin here, while the
     * title bar appears only here.
     */
    public static void registerWindVane() {
        WVPluginManager.registerPlugin(BroadcastEventModule.TAG, BroadcastEventModule.class);
        WVPluginManager.registerPlugin(DialogModule.TAG, DialogModule.class);
        WVPluginManager.registerPlugin(DingdingSharedModule.TAG, DingdingSharedModule.class);
        WVPluginManager.registerPlugin(FileDownload.TAG, FileDownload.class);
        WVPluginManager.registerPlugin(PhoneModule.TAG, PhoneModule.class);
        WVPluginManager.registerPlugin(SensorModule.TAG, SensorModule.class);
        WVPluginManager.registerPlugin(TBSharedModule.TAG, TBSharedModule.class);
        WVPluginManager.registerPlugin(TitlebarModule.TAG, TitlebarModule.class);
    }
}
