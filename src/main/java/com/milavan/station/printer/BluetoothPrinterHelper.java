/*
 * Central static helper for Bluetooth label printers. It registers supported models with the
 * printer managers, picks and connects a bonded device, fills XML label templates with package
 * data, sends print jobs and reports how they end. Connection state, the last printer name,
 * firmware version, print id counter, template cache and the single open dialog all live in static
 * fields shared by every caller. The usual order is init once, then print: print connects through
 * initConnection when isConnect is false and then hands the template to printWithConnection.
 * connectSocket instead runs handleConnectSuccess, which reads firmware and serial, uploads logo
 * and ad images to some printers and registers the device. The dialog helpers post to the UI
 * thread and reuse one button list and dialog field, and an hourly Handler loop reports printer
 * faults.
 */
package com.milavan.station.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.milavan.android.log.CNLog;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.printer.HprtBigPrinter;
import com.milavan.btlibrary.printer.HprtSmallPrinter;
import com.milavan.btlibrary.printer.PrinterConfig;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.XPrinter;
import com.milavan.btlibrary.printer.XpBigPrinter;
import com.milavan.btlibrary.printer.XprinterMobile;
import com.milavan.btlibrary.printer.ZKPrinter;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.lib.bleprint.BlePrinterManager;
import com.milavan.lib.bleprint.printer.KMPrinter;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.ads.label.adapter.length.PrintLengthManager;
import com.milavan.station.config.BarcodeConfig;
import com.milavan.station.core.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.log.StationLogger;
import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.mtop.business.request.GetDefaultTemplate;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationDeviceDefaulttemplateResponseData;
import com.milavan.station.navigation.Nav;
import com.milavan.station.phone.weex.module.util.BleDeviceInstanceUtil;
import com.milavan.station.phone.weex.module.util.BleStateCallback;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.InPackageActivity;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.AssetUtil;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.SystemUtil;
import com.milavan.station.utils.VersionUtil;
import com.milavan.station.utils.bizUtils.SequenceUtils;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.reporter.EventsReporter;
import com.milavan.wenger_init.WengerInit;
import com.milavan.wenger_init.manager.OnRegisterListener;
import com.milavan.wireless.uikit.utils.StringUtil2;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BluetoothPrinterHelper {
    /**
     * Preference keys. KEY_PRINT_AD_URL and KEY_PRINTER_DEVICE_ID get the printer name appended.
     * The three update keys get printerName plus the target firmware version appended, so each
     * printer and version keeps its own record. The enable flag and prefer-name keys are used
     * alone.
     */
    private static String KEY_PRINT_ENABLE_USER = "key_print_enable_user";
    private static String KEY_PRINT_AD_URL = "key_print_ad_url_";
    private static String KEY_PRINT_UPDATE_CANCEL_COUNT = "key_print_update_cancel_count";
    private static String KEY_PRINT_UPDATE_FAILED_VERSION = "key_print_update_failed_version";
    private static String KEY_PRINT_UPDATE_NOT_FORCE_REMIND_COUNT = "key_print_update_not_force_remind_count";
    private static String KEY_USER_PREFER_PRINTER_NAME = "key_user_prefer_printer_name";
    private static String KEY_PRINTER_DEVICE_ID = "key_printer_device_id_";

    public static final String TAG = "BluetoothPrinterHelper";
    /**
     * Codes that this class passes to ConnectCallback.onFail and PrintCallback.onPrintFail.
     * ERROR_NO_DEVICE means nothing usable could be chosen: old Android, no bonded device, no
     * target device or a rejected name. ERROR_CONNECT_FAIL means the socket or printer init
     * failed. Failure codes from the printer library pass through unchanged.
     */
    public static final int ERROR_NO_DEVICE = 1;
    public static final int ERROR_CONNECT_FAIL = 2;

    /**
     * Values of userSelectTemplateType that choose a bundled template in
     * getLocalDefaultTemplateData and getLocalPreprintTemplateData. The preview lookup also
     * matches "8", which has no constant here.
     */
    private static final String USER_SELECT_TEMPLATE_TYPE_4x6 = "1";
    private static final String USER_SELECT_TEMPLATE_TYPE_4x3 = "3";
    private static final String USER_SELECT_TEMPLATE_TYPE_4x3_NEW = "5";
    private static final String USER_SELECT_TEMPLATE_TYPE_4x3_AD = "7";
    private static final String USER_SELECT_TEMPLATE_TYPE_6x4 = "4";
    private static final String USER_SELECT_TEMPLATE_TYPE_6x4_NEW = "6";

    /**
     * The single listener that receives BLE state changes from the hook installed in init. A later
     * setBleStateCallback replaces it.
     */
    private static BleStateCallback bleStateCallback;
    public static boolean isAdServer;

    private static final String DEFAULT_TEMPLATE_URL = "http://print-templates.example/template/standard/295510";

    /**
     * Set at the end of init, so every later call to init returns at once. This class never clears
     * it.
     */
    private static boolean isInit;

    /**
     * Cached connection flag that print and printBitmap trust to skip reconnecting. Connect
     * successes set it. Connect failures and any BLE state change clear it.
     */
    private static boolean isConnect;
    private static boolean isEnable;

    /**
     * Copied into each PrinterConfig built here. It also decides whether handleConnectSuccess
     * uploads the logo and ad images.
     */
    private static boolean printLogo;

    /**
     * Default QR content used by the shorter getTransformTemplate and getTemplateData overloads;
     * adPic plays the same role for the ad image.
     */
    public static String qrCode = "";

    private static String adUrl = "";

    /**
     * Only its last path segment is used, as the template id in print reports. getTemplateUrl
     * returns the default address while this is empty.
     */
    private static String templateUrl = DEFAULT_TEMPLATE_URL;

    /**
     * Mail number of the current job. It is set from outside and read when reports are sent, so
     * each callback reports whatever value is current when it fires.
     */
    public static String mailNo = "";


    /**
     * Name of the last printer connected through this class. It is also part of the
     * firmware-update cancel-count and failed-version keys.
     */
    public static String printerName = "";

    /**
     * Chooses bundled templates and goes into print reports. It starts empty, which selects the
     * default asset. It must not be null, because both asset lookups switch on it.
     */
    public static String userSelectTemplateType = "";

    /**
     * Cached template text that getTemplateData uses when the caller passes no template. When it
     * is empty too, the bundled asset is used.
     */
    private static String templateData = "";

    private static String LOGO_URL = "http://print-cdn.example/waybill-print/cloudprint-imgs/f065c224e20d42fbadd24bcca8b19945.png";
    public static String adPic = "";
    /**
     * Receives the per-message print report and the success or failure sync of each template job.
     */
    private static PrintPresenter mPresenter = new PrintPresenter();
    /**
     * Placeholder value until handleConnectSuccess reads the real version. It is copied into
     * PrinterConfig.version and reported by getPrinterAndAppInfo.
     */
    public static String firmwareVersion = "0.00.00";

    /**
     * HprtBigPrinter 读取的机器码是否为 A3L-CNG
     */
    private static boolean milavanMachine = true;

    /**
     * Only stored and read back through its accessors.
     */
    private static boolean lastConnectIsBle = false;

    /**
     * Last width class computed in printWithConnection: 0, 1 or 2.
     */
    public static int templateType;

    /**
     * True from the start of a template job until its onPrintSuccess or onPrintFail. The hourly
     * status poll is skipped while it is true. Bitmap jobs do not touch it.
     */
    private static boolean isPrinting = false;

    /**
     * A '#'-separated tracking string. Its second field is the ad id read by getAdIdFromUtArg, and
     * the whole string goes into the print reports.
     */
    public static String utArg = "";

    private static List<String> printDisableTypes;

    private static boolean hasCheckFirmware = false;

    /**
     * Created when the class loads, so it uses the Looper of that thread. startLoopMonitorReport
     * reschedules itself on this handler.
     */
    private static Handler monitorReportHandler = new Handler();

    // 模板内容 key = templateType   value = templateContent
    private static Map<String,String> templateMap = new HashMap<>();
    // 已缓存模板的版本号
    private static String templateVersion = "";
    // 支持 OTA 升级的型号列表
    private static String supportOTAModelList = "HA300L,CS3";

    /**
     * Start time of each template job, keyed by printId. An entry is removed when onGetMessage
     * arrives for that id. Entries for ids that never get a message stay in the map.
     */
    private static Map<Integer, Long> timeStampMap = new HashMap<>();
    /**
     * Counter stamped into each PrinterConfig built here. It goes up by one after each template
     * job is handed to the printer.
     */
    private static int printId = 0;

    /**
     * One list object reused by every dialog built here. Each show clears and refills it, so the
     * earlier dialog is dismissed in the same step.
     */
    private static List<BeanButton> mButtonList = new ArrayList<>();

    /**
     * Returns the second '#' field of utArg, or "-1". For example, "x#42#y" gives "42". A string
     * without '#' gives "-1". A null utArg throws inside the try and also gives "-1".
     */
    public static String getAdIdFromUtArg() {
        String adId = "-1";
        try {
            String[] tmp = utArg.split("#");
            if (tmp.length > 1) {
                adId = tmp[1];
            }
        } catch (Exception e) {
        }
        return adId;
    }

    /**
     * Cuts the name at its last '-' or, when there is no '-', at its last '_'. For example,
     * "HM-A300-1A2B" gives "HM-A300", "CS3_01" gives "CS3", and "A_B-C" gives "A_B". A name
     * without either character comes back unchanged. A null name throws, is caught, and null is
     * returned.
     */
    public static String getPrinterModel(String printerName) {
        try {
            if (printerName.contains("-")) {
                printerName = printerName.substring(0, printerName.lastIndexOf("-"));
            } else if (printerName.contains("_")) {
                printerName = printerName.substring(0, printerName.lastIndexOf("_"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return printerName;

    }

    /**
     * Runs only when a device is connected. The printer reads and the Glide loads block, so all
     * the work runs on a background queue. For each printer class it reads the firmware version
     * and adjusts settings. It then reads the serial number, registers the device, and initializes
     * PrintLengthManager with the supplier label and the print_length_config value. Any exception
     * stops the remaining steps, and nothing is reported to the caller.
     */
    public static void handleConnectSuccess() {
        StationLogger.log("handlePreloadAd: " + printLogo + ", adurl: " + adUrl);
        final BluetoothPrinterDTO connected = getConnectedDeviceDTO();
        if (connected == null) {
            return;
        }
        StationLogger.log("current connect: " + connected.name);
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(new Runnable() {
            @Override
            public void run() {
                IOutPrinter hprtPrinter = null;
                try {
                    hprtPrinter = PrinterManager.getInstance().getPrinter();
                    if (hprtPrinter == null) {
                        return;
                    }
                    // Any " ESC/POS" suffix is removed from the version string so that
                    // compareVersion gets only the dotted number. A failed read keeps the previous
                    // firmwareVersion.
                    if (hprtPrinter instanceof HprtSmallPrinter) {
                        try {
                            firmwareVersion = hprtPrinter.getFirmwareVersion().replace(" ESC/POS", "");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        adUpload:
                        try{
                            // Only firmware at or above 1.00.04 gets the logo and ad uploads.
                            // Each exit from this inner block skips only the uploads: old
                            // firmware, logo printing off, empty ad URL, ad already stored for
                            // this printer, or any load or upload error. The SN read,
                            // registerToOps and the PrintLengthManager init below still run.
                            int result = compareVersion(firmwareVersion, "1.00.04");
                            StationLogger.log("local printer firmware version : " + firmwareVersion + ", compare result: " + result);
                            if (result < 0) {
                                break adUpload;
                            }

                            if (!printLogo) {
                                break adUpload;
                            }

                            if (TextUtils.isEmpty(adUrl)) {
                                break adUpload;
                            }

                            // The value stored for each printer name is written only after both
                            // images have uploaded. After a failed upload the check does not
                            // match, so the next connect tries again.
                            if (isSameAdUrl(connected.name, adUrl)) {
                                break adUpload;
                            }
                            // submit().get() blocks this background thread until Glide returns the
                            // bitmap. A load failure throws into the catch below, which skips the
                            // remaining upload and the save.
                            Bitmap bitmap = Glide.with(PrinterManager.getInstance().getContext())
                                    .asBitmap()
                                    .load(LOGO_URL)
                                    .submit()
                                    .get();
                            ((HprtSmallPrinter) hprtPrinter).setDownLoadLogo(bitmap, 172, 57, 0);
                            bitmap = Glide.with(PrinterManager.getInstance().getContext())
                                    .asBitmap()
                                    .load(adUrl)
                                    .submit()
                                    .get();
                            ((HprtSmallPrinter) hprtPrinter).setDownLoadLogo(bitmap, 547, 302, 1);
                            // This record is what isSameAdUrl reads on later connects. A new adUrl
                            // for the same printer no longer matches it, so the images are
                            // uploaded again.
                            SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                                    .saveStorage(KEY_PRINT_AD_URL + connected.name, adUrl);
                            StationLogger.log("preload success: " + connected.name + ", adurl: " + adUrl);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    } else if (hprtPrinter instanceof XPrinter) {
                        firmwareVersion = hprtPrinter.getFirmwareVersion();
                    } else if (hprtPrinter instanceof HprtBigPrinter) {
                        firmwareVersion = hprtPrinter.getFirmwareVersion();
                        // Waits 100 ms between the version read and the machine-code query on this
                        // printer class.
                        Thread.sleep(100);
                        // milavanMachine is updated only for this printer class. Other models keep
                        // the last value, which starts as true.
                        milavanMachine = "A3L-CNG".equals(((HprtBigPrinter) hprtPrinter).getMachineCode());
                        StationLogger.log("HANYIN milavanMachine " + milavanMachine);
                    } else if (hprtPrinter instanceof ZKPrinter) {
                        // The read timeout depends on the firmware version. An empty version, or
                        // one below "5.80.198pk" in plain String.compareTo order, gets 2 seconds.
                        // Any other version gets print_read_timeout from config, which defaults to
                        // 5. The comparison goes character by character and does not use
                        // compareVersion.
                        firmwareVersion = hprtPrinter.getFirmwareVersion();
                        //读取超时时间
                        if (TextUtils.isEmpty(firmwareVersion)
                                || firmwareVersion.compareTo("5.80.198pk") < 0) {
                            StationLogger.log("low firewareversion local printer timeout: " + 2 + "s");
                            hprtPrinter.setReadTimeOut(2);
                        } else {
                            int printTimeout = OrangeConfigUtil.getConfig("common",
                                    "print_read_timeout", 5);
                            StationLogger.log("local printer timeout: " + printTimeout);
                            hprtPrinter.setReadTimeOut(printTimeout);
                        }
                    } else if (hprtPrinter instanceof XpBigPrinter) {
                        firmwareVersion = hprtPrinter.getFirmwareVersion();
                    } else if (hprtPrinter instanceof XprinterMobile) {
                        firmwareVersion = hprtPrinter.getFirmwareVersion();
                    }
                    // These steps run for every printer class, including classes that match no
                    // branch above; those keep the previous firmwareVersion.
                    Thread.sleep(100);
                    String sn = hprtPrinter.getSN();
                    StationLogger.log("local printer firmware version : " + firmwareVersion + " sn:" + sn);
                    // connected.device is non-null here, because getConnectedDeviceDTO builds a
                    // DTO only from a real device.
                    registerToOps(sn, firmwareVersion, connected.name, connected.device.getAddress());

                    //初始化PrintLengthManager
                    StationLogger.log("PrintLengthManager init");
                    String printLengthConfig = OrangeConfigUtil.getConfig("common",
                            "print_length_config", null);
                    // The supplier label picks the length rules; a null config value is passed on
                    // unchanged.
                    PrintLengthManager.getInstance().init(getSupplierByName(connected.name), printLengthConfig);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新设备到OPS
     */
    public static void registerToOps(String sn, String osVersion, String printerName, String address) {
        // Builds two maps for WengerInit.registerSubDevice. properties holds the category, station
        // id and Bluetooth address, sent as wifiMacAddress. config holds firmware, supplier,
        // serial, ownership flag, model, derived id and station code. address must be non-null
        // because it is lowercased.
        Map<String, Object> properties = new HashMap<>();
        properties.put("category", "PRINTER");
        properties.put("entityId", StationUtils.getStationId());
        properties.put("entityType", 1);
        properties.put("deviceType", 1);
        properties.put("wifiMacAddress", address);

        // config
        Map<String, Object> config = new HashMap<>();
        //固件版本
        config.put("osVersion", osVersion);
        //供应商
        config.put("supplier", getSupplierByName(printerName));
        //序列号
        config.put("snCode", sn);
        //是否自有打印机
        config.put("milavanMachine", isCNDevice(printerName) ? "1" : "0");
        //蓝牙打印机型号
        config.put("innerHardwareVersion", getHardwareVersionByName(printerName));
        //蓝牙设备生成唯一id
        try {
            // If the id cannot be derived, innerOutDeviceId is left out of config and registration
            // still goes ahead.
            String uniqueEntityId = WengerInit.deviceId("BT-PRINTER", address.toLowerCase());
            config.put("innerOutDeviceId", uniqueEntityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //蓝牙打印机数字空间码
        config.put("innerDigitalSpaceCode", StationUtils.getStationId());
        // The lowercased address is the sub-device key, the same form the status poll uses for its
        // events. On success the returned id is stored under the printer name for
        // getPrinterDeviceId. Errors are only logged.
        WengerInit.registerSubDevice(MilavanApplication.getInstance(), "BT-PRINTER", address.toLowerCase(), printerName, StationDeviceUtils.getDeviceToken(), properties, config, new OnRegisterListener() {
            @Override
            public void onSuccess(String deviceId, String deviceSecret) {
                WLog.e("registerSubDevice onSuccess", "deviceId: " + deviceId);
                StationLogger.log("registerSubDevice onSuccess, deviceId: " + deviceId);
                setPrinterDeviceId(printerName, deviceId);
            }

            @Override
            public void onError(String msg) {
                StationLogger.log("registerSubDevice onError: " + msg);
            }
        });
    }


    public static boolean isMilavanMachine() {
        return milavanMachine;
    }

    /**
     * 判断是否是自有设备
     */
    public static boolean isCNDevice(String printerName) {
        // This is true when the last big-printer machine-code check said so, or when the name
        // starts with "XP1". Because milavanMachine starts as true, other models report true until
        // such a check runs. printerName must be non-null.
        boolean milavanPrinter = isMilavanMachine();
        if(printerName.startsWith("XP1")) {
            milavanPrinter = true;
        }
        return milavanPrinter;
    }

    public static void setBleStateCallback(BleStateCallback callback) {
        bleStateCallback = callback;
    }

    public static boolean isLastConnectIsBle() {
        return lastConnectIsBle;
    }

    public static void setLastConnectIsBle(boolean lastConnectIsBle) {
        BluetoothPrinterHelper.lastConnectIsBle = lastConnectIsBle;
    }

    /**
     * Builds a fresh DTO from the library's current device on each call. A returned DTO always has
     * connect true and a non-null device, and null means no connection. The name is the device's
     * Bluetooth name at the time of the call.
     */
    public static BluetoothPrinterDTO getConnectedDeviceDTO() {
        BluetoothDevice device = PrinterManager.getInstance().getConnectedDevice();
        if (device == null) {
            return null;
        } else {
            BluetoothPrinterDTO dto = new BluetoothPrinterDTO();
            dto.connect = true;
            dto.name = device.getName();
            dto.device = device;
            return dto;
        }
    }

    /**
     * Must run once before printing. It gives both printer managers an image loader, registers
     * printer classes for the configured models, hooks BLE state changes, then starts the hourly
     * status loop and the template request. The given context is captured by both loaders and used
     * for every Glide load.
     */
    public static void init(final Context context) {
        if (isInit) {
            return;
        }
        // The BLE manager's loader returns null on any load failure and does not retry.
        BlePrinterManager.getInstance().init(context, new BlePrinterManager.ImageLoadProxy() {
            @Override
            public Bitmap loadBitmap(String url) {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(context).asBitmap()
                            .load(url)
                            .submit()
                            .get();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return bitmap;
            }
        });
        // The classic manager's loader reports the first failure and, for an https address,
        // retries once over http. If that also fails and the address equals one fixed image, it
        // loads a bundled drawable instead. Any other failure returns null.
        PrinterManager.getInstance().init(context, new PrinterManager.ImageLoadProxy() {
            @Override
            public Bitmap loadBitmap(String url) {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(context).asBitmap()
                            .load(url)
                            .submit()
                            .get();
                } catch (Exception e1) {
                    if (e1.getMessage() != null) {
                        MilavanStatistics.ctrlClick("printerLoadImageError","errorMsg", e1.getMessage());
                    }
                    String errorMsg = "print error:" + e1.getMessage();
                    e1.printStackTrace();
                    try {
                        if (!TextUtils.isEmpty(url) && url.startsWith("https://")) {
                            String httpsUrl = url.replaceAll("https://", "http://");
                            bitmap = Glide.with(context).asBitmap()
                                    .load(httpsUrl)
                                    .submit()
                                    .get();
                        }
                    } catch (Exception e2) {
                        errorMsg = "print error1:" + e2.getMessage();
                        e2.printStackTrace();
                        if (e2.getMessage() != null) {
                            MilavanStatistics.ctrlClick("printerLoadImageErrorAgain","errorMsg", e2.getMessage());
                        }
                        if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase("https://img.alicdn.com/imgextra/i3/O1CN01ETUqzH1uxDqanAzdg_!!6000000006103-2-tps-618-134.png")) {
                            try {
                                bitmap = Glide.with(context).asBitmap()
                                        .load(R.drawable.cjfwbg)
                                        .submit()
                                        .get();
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorMsg = "print error2:" + e.getMessage();
                            }
                        }
                    }
                }
                return bitmap;
            }
        });

        // register inner printer
        if (isTargetDevice("HM-E200") || isTargetDevice("HM300-M2")) {
            PrinterManager.getInstance().registerPrinter("HM-E200", HprtSmallPrinter.class);
            PrinterManager.getInstance().registerPrinter("HM300-M2", HprtSmallPrinter.class);
        }
        if (isTargetDevice("HM-A300") || isTargetDevice("HMA300L")) {
            PrinterManager.getInstance().registerPrinter("HM-A300", HprtBigPrinter.class);
            PrinterManager.getInstance().registerPrinter("HMA300L", HprtBigPrinter.class);
        }
        if (isTargetDevice("XP1-XY")) {
            PrinterManager.getInstance().registerPrinter("XP1-XY", XprinterMobile.class);
        }
        if (isTargetDevice("XP-P323B")) {
            PrinterManager.getInstance().registerPrinter("XP-P323B", XPrinter.class);
        }
        if (isTargetDevice("XP-P3301B")) {
            PrinterManager.getInstance().registerPrinter("XP-P3301B", XpBigPrinter.class);
        }
        if (isTargetDevice("CS3")) {
            PrinterManager.getInstance().registerPrinter("CS3", ZKPrinter.class);
        }
        if (isTargetDevice("CNCPC")) {
            // This model is registered with the BLE manager. Every other model above goes to the
            // classic PrinterManager.
            BlePrinterManager.getInstance().registerPrinter("CNCPC", KMPrinter.class);
        }

        // Any BLE state change, whatever the state, clears isConnect so that the next print
        // reconnects. The change is then forwarded to the callback set by setBleStateCallback, if
        // there is one.
        BleDeviceInstanceUtil.setStateChangedCallback(new BleStateCallback() {
            @Override
            public void onStateChanged(String printerName, String state) {
                isConnect = false;
                if (bleStateCallback != null) {
                    bleStateCallback.onStateChanged(printerName, state);
                }
            }
        });
        // isInit is set before the status loop and the template request start, so an exception
        // from either does not cause a second registration pass on a later call.
        isInit = true;
        startLoopMonitorReport();

        requestDefaultTemplates();
    }



    /**
     * True when at least one bonded device passes isTargetDevice.
     */
    public static boolean hasBondedDevice() {
        List<BluetoothPrinterDTO> foundDevices = getPrinterDTO();
        return !foundDevices.isEmpty();
    }

    /**
     * Matches by substring against each entry of the comma-separated target list; entries are not
     * trimmed. With list "HM,CS3", the name "HM-A300-01" matches. An empty list accepts any
     * non-empty name. An empty or null name is always rejected.
     */
    public static boolean isTargetDevice(String rawBleDevice) {
        if (TextUtils.isEmpty(rawBleDevice)) {
            return false;
        }
        if (TextUtils.isEmpty(BarcodeConfig.targetPrinterList)) {
            return true;
        }
        String[] array = BarcodeConfig.targetPrinterList.split(",");
        for (String str : array) {
            if (rawBleDevice.contains(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares against the address stored for this printer name, defaulting to "". url must be
     * non-null.
     */
    private static boolean isSameAdUrl(String printerName, String url) {
        String localAdUrl = SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                .getStorage(KEY_PRINT_AD_URL + printerName, "");
        StationLogger.log("local adurl: " + printerName + ", " + localAdUrl);
        return url.equals(localAdUrl);
    }

    /**
     * Returns "" until registerToOps has succeeded once for this name.
     */
    public static String getPrinterDeviceId(String printerName) {
        StationLogger.log("getPrinterDeviceId: " + printerName);
        return SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                .getStorage(KEY_PRINTER_DEVICE_ID + printerName, "");
    }

    public static void setPrinterDeviceId(String printerName, String deviceId) {
        StationLogger.log("setPrinterDeviceId: " + printerName + ", " + deviceId);
        SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                .saveStorage(KEY_PRINTER_DEVICE_ID + printerName, deviceId);
    }

    /**
     * Builds the dialog on the UI thread. Buttons are told apart by comparing their names with the
     * localized strings: the shutdown button turns printing off through setUserEnable(false), and
     * any other button opens the add-device page. Tapping outside closes the dialog without either
     * action.
     */
    public static void showNotConnectDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearButttonList();
                    dismissLastDialog();
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_connect)));
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_shutdown)));

                    mBleDialog = new StationCommonDialog.Builder(activity)
                            .setNoTitlebar(true)
                            .setTitle(R.string.print_not_connect_content)
                            .setMessage(R.string.print_not_connect_content)
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setButtons(mButtonList)
                            .setButtonClickListener((dialog, button) -> {
                                dialog.dismiss();
                                if (button != null) {
                                    if (activity.getString(R.string.print_shutdown).equals(button.name)) {
                                        BluetoothPrinterHelper.setUserEnable(false);
                                    } else {
                                        BluetoothPrinterHelper.nav2addDevice(activity);
                                    }
                                }
                            })
                            .create();
                    mBleDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setEnable(boolean enable) {
        isEnable = enable;
    }

    public static boolean isEnable() {
        return isEnable;
    }

    /**
     * 用户侧打印开关
     */
    public static void setUserEnable(boolean enable) {
        StationLogger.log("set user enable: " + enable);
        SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                .saveStorage(KEY_PRINT_ENABLE_USER, enable);
    }
    /**
     * Defaults to true when nothing has been stored, so printing stays on until the user turns it
     * off.
     */
    public static boolean isUserEnable() {
        boolean store = SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                .getBooleanStorage(KEY_PRINT_ENABLE_USER, true);
        StationLogger.log("get user enable: " + store);
        return store;
    }

    /**
     * initConnection reads this name and prefers a bonded device whose name is exactly equal to
     * it.
     */
    public static void setUserPreferPrinterName(String name) {
        StationLogger.log("set user prefer: " + name);
        SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                .saveStorage(KEY_USER_PREFER_PRINTER_NAME, name);
    }

    public static void setUserSelectTemplateType(String userSelectTemplateType) {
        BluetoothPrinterHelper.userSelectTemplateType = userSelectTemplateType;
        StationLogger.log("setUserSelectTemplateType: " + BluetoothPrinterHelper.userSelectTemplateType);
    }


    /**
     * Lists bonded devices whose names pass isTargetDevice, in the order the adapter returns them.
     */
    public static List<BluetoothPrinterDTO> getPrinterDTO() {
        List<BluetoothPrinterDTO> foundDevices = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            if (isTargetDevice(bluetoothDevice.getName())) {
                BluetoothPrinterDTO printerDTO = new BluetoothPrinterDTO();
                printerDTO.device = bluetoothDevice;
                printerDTO.name = bluetoothDevice.getName();
                foundDevices.add(printerDTO);
            }
        }
        return foundDevices;
    }

    /**
     * Picks a device and opens a socket to it. The order of choice is the caller's printerDTO,
     * then the bonded device with the stored preferred name, then the first bonded target. Success
     * sets isConnect and printerName and reports to UT. Failure reports ERROR_CONNECT_FAIL. When
     * no device can be chosen, or the chosen name is not a target, ERROR_NO_DEVICE is reported
     * without connecting.
     */
    public static void initConnection(final Context context, final BluetoothPrinterDTO printerDTO,
                                      final ConnectCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ToastUtil.show(context, "当前系统版本低于Android 4.4，请更换设备");
            StationLogger.log("android version too low");
            if (callback != null) {
                callback.onFail(ERROR_NO_DEVICE);
            }
            return;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> boundDevices = adapter.getBondedDevices();
        if (boundDevices == null || boundDevices.isEmpty()) {
            StationLogger.log("no device bonded");
            if (callback != null) {
                callback.onFail(ERROR_NO_DEVICE);
            }
            return;
        }
        // The bonded set is copied into a list in the adapter's iteration order, so "first target"
        // means the first in that order.
        List<BluetoothDevice> devices = new ArrayList<>(boundDevices);
        List<BluetoothDevice> targetDevices = new ArrayList<>();

        BluetoothDevice preferDevice = null;
        final String userPreferBluetoothPrinter = SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                .getStorage(KEY_USER_PREFER_PRINTER_NAME, "");
        for (BluetoothDevice bondedDevice : devices) {
            if (isTargetDevice(bondedDevice.getName())) {
                targetDevices.add(bondedDevice);
            }
            // The preferred device is remembered even if it fails isTargetDevice. The target check
            // further down then rejects it.
            if (!TextUtils.isEmpty(userPreferBluetoothPrinter) && userPreferBluetoothPrinter.equals(bondedDevice.getName())) {
                preferDevice = bondedDevice;
                StationLogger.log("user prefer printer : " + userPreferBluetoothPrinter + ", " + preferDevice);
            }
        }
        // This check runs before the caller's printerDTO is considered, so a caller-chosen device
        // still fails when no bonded device is a target.
        if (targetDevices.isEmpty()) {
            StationLogger.log("no target device bonded");
            if (callback != null) {
                callback.onFail(ERROR_NO_DEVICE);
            }
            return;
        }
        BluetoothDevice device = null;
        if (preferDevice != null) {
            device = preferDevice;
        } else {
            device = targetDevices.get(0);
        }

        final BluetoothPrinterDTO printerDTO1 = new BluetoothPrinterDTO();
        printerDTO1.device = device;
        printerDTO1.name = device.getName();

        String address = device.getAddress();
        String printerName = device.getName();
        // An explicit printerDTO overrides both the preferred device and the first target. Its DTO
        // name goes to the callback, while the name checked, logged and stored below is the
        // device's own Bluetooth name.
        if (printerDTO != null) {
            device = printerDTO.device;
            printerDTO1.device = device;
            printerDTO1.name = printerDTO.name;
            address = device.getAddress();
            printerName = device.getName();
        }
        if (!isTargetDevice(printerName)) {
            StationLogger.log("not target: " + printerName);
            ToastUtil.show(context, "当前设备不在支持范围内: " + printerName);
            if (callback != null) {
                callback.onFail(ERROR_NO_DEVICE);
            }
            return;
        }
        final String address1 = address;
        final String printerName1 = printerName;

        // A successful connect here sets isConnect and printerName. It does not call
        // handleConnectSuccess, so firmwareVersion, milavanMachine and registration keep whatever
        // an earlier connect set.
        PrinterManager.getInstance().connectSocket(device, new OnSocketConnectionListener() {
            @Override
            public void onSuccess() {
                // isConnect is set before the callback runs, so code inside onConnected already
                // sees the connection.
                isConnect = true;
                if (callback != null) {
                    callback.onConnected(printerDTO1);
                }
                StationLogger.log("connect success: " + printerName1 + ", " + address1);
                BluetoothPrinterHelper.printerName = printerName1;
                Map<String, String> info = new HashMap<>();
                info.put("printerName", printerName1);
                info.put("printerAddr", address1);
                MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT",
                        "PRINTER_CONN_SUCCESS",
                        info);
            }

            @Override
            public void onFail(int code) {
                isConnect = false;
                if (callback != null) {
                    callback.onFail(ERROR_CONNECT_FAIL);
                }
                String failedMsg = "error_connect";
                // The failure report uses error_connect_no_bond when no bonded target device is
                // left at failure time, and error_connect otherwise.
                if (!hasBondedDevice()) {
                    failedMsg = "error_connect_no_bond";
                }
                Map<String, String> info = new HashMap<>();
                info.put("printerName", printerName1);
                info.put("printerAddr", address1);
                info.put("failed_msg", failedMsg);
                MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT",
                        "PRINTER_CONN_FAILED",
                        info);
                StationLogger.log("connect fail: " + address1);
            }
        });
    }

    /**
     * Unlike initConnection, it connects the caller's device exactly as given, so printerDTO must
     * be non-null. After the socket opens it calls printer.init(). Only when init succeeds does it
     * report success and run handleConnectSuccess.
     */
    public static void connectSocket(Activity activity, final BluetoothPrinterDTO printerDTO,
            final ConnectCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            StationLogger.log("android version too low");
            if (callback != null) {
                callback.onFail(ERROR_NO_DEVICE);
            }
            return;
        }
        if (printerDTO != null && !isTargetDevice(printerDTO.name)) {
            StationLogger.log("not target: " + printerDTO.name);
            if (callback != null) {
                callback.onFail(ERROR_NO_DEVICE);
            }
            return;
        }

        PrinterManager.getInstance().connectSocket(printerDTO.device, new OnSocketConnectionListener() {
            @Override
            public void onSuccess() {
                IOutPrinter printer = PrinterManager.getInstance().getPrinter();
                // callback.onConnected runs before isConnect and printerName are updated, so code
                // inside it still sees the previous values.
                if (printer.init()) {
                    if (callback != null) {
                        callback.onConnected(printerDTO);
                    }
                    isConnect = true;
                    BluetoothPrinterHelper.printerName = printerDTO.name;
                    StationLogger.log("connect success: " + printerDTO.device.getName() + ", " + printerDTO.device.getAddress());
                    handleConnectSuccess();
                } else {
                    // A failed init is routed into this listener's own onFail. The callback gets
                    // ERROR_CONNECT_FAIL and isConnect keeps its earlier value.
                    onFail(ERROR_CONNECT_FAIL);
                }

            }

            @Override
            public void onFail(int code) {
                if (callback != null) {
                    callback.onFail(ERROR_CONNECT_FAIL);
                }
                StationLogger.log("connect fail: " + printerDTO.device.getAddress());
            }
        });
    }

    public static void disconnectSocket() {
        PrinterManager.getInstance().disconnectSocket();
    }

    /**
     * A null or empty templateUrl, for example after setTemplateUrl(null), reads back as the
     * default address.
     */
    public static String getTemplateUrl() {
        if (TextUtils.isEmpty(templateUrl)) {
            return DEFAULT_TEMPLATE_URL;
        }
        return templateUrl;
    }

    public static void setTemplateUrl(String templateUrl) {
        BluetoothPrinterHelper.templateUrl = templateUrl;
        StationLogger.log("templateUrl: " + templateUrl);
    }

    public static void setTemplateData(String templateData) {
        BluetoothPrinterHelper.templateData = templateData;
    }

    /**
     * Returns the cached server template for a type. When none is cached yet it returns null and
     * starts a fetch, and a later call may find the template. The cached entry is returned even
     * when a refetch is triggered, so the caller gets the old template this time. An empty type
     * returns null without fetching.
     */
    public static String getTemplateByType(String type, String currentVersion) {
        if(TextUtils.isEmpty(type)){
            return null;
        }
        if(templateMap != null && templateMap.containsKey(type)){
            // Versions are ordered with compareVersion. A newer version
            // reported by the caller triggers a refetch.
            if(!TextUtils.isEmpty(currentVersion) && compareVersion(currentVersion, templateVersion) > 0){
                // 缓存的模板版本较旧，重新请求模板
                requestDefaultTemplates();
            }
            return templateMap.get(type);
        }else{
            requestDefaultTemplates();
            return null;
        }
    }

    public static String getTransformTemplate(String template, String shelfCode,
                                              String mailNo, String valueTimeAndMobile) {
        // Uses the static qrCode and adPic for the QR and ad placeholders.
        return getTransformTemplate(template, shelfCode, mailNo, valueTimeAndMobile, qrCode, adPic);
    }

    /**
     * Runs fixed placeholder replacements, in order, on the XML text. Plain fields are replaced
     * only when their value is non-empty, so a missing shelf code leaves its placeholder in the
     * label. The QR and ad placeholders are replaced even with an empty value, which removes them.
     * An empty template returns "".
     */
    public static String getTransformTemplate(String template, String shelfCode,
                                              String mailNo, String valueTimeAndMobile,
                                              String qrCode, String adCode) {
        StationLogger.logWithTag("BluetoothPrinterHelper", "mailNo:" + mailNo + ",rakNo:" + shelfCode + ",qrCode:" + qrCode + ", template:" + template);
        if (TextUtils.isEmpty(template)) {
            return "";
        }

        try {
            // 模板变量处理
            template = replaceTemplate(template, "SF-shelfcode", "SF-" + shelfCode);
            // The SF1 and SF2 markers keep their prefix and receive the two parts that
            // SequenceUtils derives from the shelf code. The sta markers below receive the same
            // parts without a prefix.
            template = replaceTemplate(template, "SF1-shelfcode", "SF1-" + SequenceUtils.getShelfFromShelfCode(shelfCode));
            template = replaceTemplate(template, "SF2-shelfcode", "SF2-" + SequenceUtils.getMailFromShelfCode(shelfCode));
            template = replaceTemplate(template, "stashelfcode", SequenceUtils.getShelfFromShelfCode(shelfCode));
            template = replaceTemplate(template, "stashelfmail", SequenceUtils.getMailFromShelfCode(shelfCode));
            template = replaceTemplate(template, "BC-code128content", "BC-" + mailNo);
            template = replaceTemplate(template, "code128content", mailNo);
            template = replaceTemplate(template, "printMobile", StationUtils.getStationMobile());
            template = replaceTemplate(template, "printTime", valueTimeAndMobile);
            template = replaceTemplate(template, "printRackNo", shelfCode);
            template = replaceTemplate(template, "printMailNo", mailNo);
            // An empty qrCode deletes this placeholder from the label.
            template = replaceTemplateIncludeEmpty(template, "printQrcode", qrCode);
            // This placeholder link contains the text printStationId. It must be replaced before
            // the station-id step below; otherwise that step would rewrite part of it and this
            // match would fail.
            template = replaceTemplateIncludeEmpty(template, "https://market.m.taobao.com/app/cn-yz/stage-post/index.html#/?orderSource=scanxp&stationId=printStationId", qrCode);
            template = replaceTemplate(template, "printStationId", StationUtils.getStationId());
            //添加广告位填充
            template = replaceTemplateIncludeEmpty(template, "https://station-iot.oss-cn-hangzhou.aliyuncs.com/printer_ad_default.png", adCode);
            template = replaceTemplateIncludeEmpty(template, "https://gw.alicdn.com/tfs/TB1XJMmypP7gK0jSZFjXXc5aXXa-709-177.png", adCode);
            template = replaceTemplateIncludeEmpty(template, "https://gw.alicdn.com/tfs/TB1Gcdfd.Y1gK0jSZFCXXcwqXXa-1115-251.png", adCode);
        } catch (Exception e) {
            e.printStackTrace();
            StationLogger.log(e.getMessage());
        }


        return template;
    }

    /**
     * As above, with the ad template of the label: it stands in for an empty template.
     */
    public static String getTransformTemplate(String template, String shelfCode,
                                              String mailNo, String valueTimeAndMobile,
                                              String qrCode, String adCode, String adTemplate) {
        return getTransformTemplate(TextUtils.isEmpty(template) ? adTemplate : template, shelfCode, mailNo,
                valueTimeAndMobile, qrCode, adCode);
    }

    /**
     * Logs and returns the template unchanged when the template, placeholder or value is empty.
     * String.replace changes every occurrence, not only the first.
     */
    private static String replaceTemplate(String template, String ori, String replace) {
        if (TextUtils.isEmpty(template) || TextUtils.isEmpty(ori) || TextUtils.isEmpty(replace)) {
            StationLogger.log("replace error empty : " + ori + ", " + replace);
            return template;
        }
        try {
            template = template.replace(ori, replace);
        } catch (Throwable e) {
            e.printStackTrace();
            StationLogger.log("replace error : " + ori + ", " + replace);
        }
        return template;
    }

    /**
     * Has no emptiness check, so "" deletes every occurrence. A null value or template throws
     * inside String.replace; the exception is caught and the input comes back unchanged.
     */
    private static String replaceTemplateIncludeEmpty(String template, String ori, String replace) {
        try {
            template = template.replace(ori, replace);
        } catch (Throwable e) {
            e.printStackTrace();
            StationLogger.log("replace error : " + ori + ", " + replace);
        }
        return template;
    }

    public static void print(Context context, BluetoothPrinterDTO printerDTO, String template,
            PrintCallback callback) {
        // Passes no PrinterConfig, so printWithConnection builds one from the static state.
        print(context, null, printerDTO, template, callback);
    }

    /**
     * Trusts isConnect. When it is true, the template goes straight to the printer. Otherwise
     * initConnection chooses and connects a device first, and printerDTO may be null to let it
     * choose. On that path PrintLengthManager is initialized after the job has been sent. A
     * connect failure reaches the callback as onPrintFail(ERROR_CONNECT_FAIL).
     */
    public static void print(Context context, final PrinterConfig config,
            final BluetoothPrinterDTO printerDTO, final String template,
            final PrintCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ToastUtil.show(context, "当前系统版本低于Android 4.4，请更换设备");
            StationLogger.log("android version too low -2");
            if (callback != null) {
                callback.onPrintFail(ERROR_NO_DEVICE);
            }
            return;
        }
        if (printerDTO != null && !isTargetDevice(printerDTO.name)) {
            StationLogger.log("not target: " + printerDTO.name);
            ToastUtil.show(context, "当前设备不在支持范围内: " + printerDTO.name);
            if (callback != null) {
                callback.onPrintFail(ERROR_NO_DEVICE);
            }
            return;
        }

        StationLogger.logWithTag("BluetoothPrinterHelper", "mailNo:" + mailNo + ",isConnect:" + isConnect);
        if (isConnect) {
            printWithConnection(config, template, callback);
        } else {
            initConnection(context.getApplicationContext(), printerDTO, new ConnectCallback() {
                @Override
                public void onConnected(BluetoothPrinterDTO printerDTO) {
                    isConnect = true;
                    printWithConnection(config, template, callback);

                    // 初始化PrintLengthManager
                    String printLengthConfig = OrangeConfigUtil.getConfig("common",
                            "print_length_config", null);
                    PrintLengthManager.getInstance().init(getSupplierByName(printerDTO.name), printLengthConfig);
                }

                @Override
                public void onFail(int code) {
                    isConnect = false;
                    if (callback != null) {
                        callback.onPrintFail(ERROR_CONNECT_FAIL);
                    }
                }
            });
        }
    }

    /**
     * Prints a rendered label: one page holding the bitmap at pageWidth x pageHeight dots. Like
     * print, a printer that is not connected is connected first.
     */
    public static void printBitmap(Context context, final BluetoothPrinterDTO printerDTO, final Bitmap bitmap,
            final int pageWidth, final int pageHeight, final PrintCallback callback) {
        // Unlike print, this has no Android version check and no target-name check.
        if (isConnect) {
            printBitmapWithConnection(bitmap, pageWidth, pageHeight, callback);
            return;
        }
        initConnection(context.getApplicationContext(), printerDTO, new ConnectCallback() {
            @Override
            public void onConnected(BluetoothPrinterDTO dto) {
                isConnect = true;
                printBitmapWithConnection(bitmap, pageWidth, pageHeight, callback);
            }

            @Override
            public void onFail(int code) {
                isConnect = false;
                if (callback != null) {
                    callback.onPrintFail(ERROR_CONNECT_FAIL);
                }
            }
        });
    }

    /**
     * Bitmap jobs use the current printId without advancing it. They record no start time and
     * leave isPrinting alone, and their listener only forwards the results.
     */
    private static void printBitmapWithConnection(Bitmap bitmap, int pageWidth, int pageHeight, final PrintCallback callback) {
        PrinterConfig config = new PrinterConfig();
        config.isPrintLogo = printLogo;
        config.version = firmwareVersion;
        config.printId = printId;
        StationLogger.log("start print bitmap: " + printId);
        PrinterManager.getInstance().outBitmap(config, bitmap, pageWidth, pageHeight, new PrintListener() {
            @Override
            public void onPrintSuccess() {
                if (callback != null) {
                    callback.onPrintSuccess();
                }
            }

            @Override
            public void onPrintFail(int code) {
                if (callback != null) {
                    callback.onPrintFail(code);
                }
            }

            @Override
            public void onGetMessage(int type, int len, String msg) {
                if (callback != null) {
                    callback.onGetMessage(type, len, msg);
                }
            }
        });
    }

    /**
     * Reads the width attribute of the document's first node as a float; for example, <page
     * width="75"> gives 75.0. A missing attribute yields "", which makes parseFloat throw. A
     * parser that does not support the DOCTYPE feature simply skips that setting.
     */
    public static float parseTemplateWidth(InputStream is) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 禁止 DOCTYPE 与实体展开，防止外部实体注入
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(is);
        Element root = (Element) document.getChildNodes().item(0);
        return Float.parseFloat(root.getAttribute("width"));
    }

    /**
     * Sends an XML template job. A caller's config is used as given, including its printId.
     * Otherwise a config is built from printLogo, firmwareVersion and printId. Text-size overrides
     * and the width class are written into the config. Then the start time is recorded, isPrinting
     * is set, the job is reported and sent, and printId goes up by one.
     */
    private static void printWithConnection(PrinterConfig config, String template, final PrintCallback
            callback) {
        StationLogger.log("start print: " + printId);
        if (config == null) {
            config = new PrinterConfig();
            config.isPrintLogo = printLogo;
            config.version = firmwareVersion;
            config.printId = printId;
        }

        //读取配置的打印文字参数
        try {
            // The overrides apply only when printer_change_text_size is exactly "true". Each value
            // falls back to the default shown, and the three scale values are cast to byte. A
            // config error leaves the config's existing values in place.
            boolean printerChangeTextSize = "true".equals(OrangeConfigUtil.getConfig("common",
                    "printer_change_text_size", "false"));
            if (printerChangeTextSize) {
                config.scale_64_60 = (byte) OrangeConfigUtil.getConfig("common",
                        "scale_64_60", 4);
                config.scale_72_40 = (byte) OrangeConfigUtil.getConfig("common",
                        "scale_72_40", 5);
                config.scale_72_60 = (byte) OrangeConfigUtil.getConfig("common",
                        "scale_72_60", 6);

                config.ts_sf = OrangeConfigUtil.getConfig("common",
                        "ts_sf", 26);
                config.ts_sf_letter = OrangeConfigUtil.getConfig("common",
                        "ts_sf_letter", 20);

                config.ts_sf1_center_40 = OrangeConfigUtil.getConfig("common",
                        "ts_sf1_center_40", 12);
                config.ts_sf1_left_40 = OrangeConfigUtil.getConfig("common",
                        "ts_sf1_left_40", 20);

                config.ts_sf2_center_40 = OrangeConfigUtil.getConfig("common",
                        "ts_sf2_center_40", 38);
                config.ts_sf2_left_40 = OrangeConfigUtil.getConfig("common",
                        "ts_sf2_left_40", 50);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Width above 60 gives class 2, above 40 up to 60 gives 1, and 40 or less gives 0. For
        // example, 75 gives 2, 50 gives 1 and 40 gives 0. If parsing throws, the config's
        // templateType and the static templateType both keep their earlier values.
        try {
            float width = parseTemplateWidth(new ByteArrayInputStream(template.getBytes()));
            config.templateType = 0;
            if (width > 60) {
                config.templateType = 2;
            } else if (width > 40 && width <= 60) {
                config.templateType = 1;
            }
            templateType = config.templateType;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The start time is stored before sending so that onGetMessage can compute the elapsed
        // time under the same id.
        timeStampMap.put(printId, System.currentTimeMillis());
        isPrinting = true;
        Map<String, String> params = new HashMap<>();
        params.put("mailNO", BluetoothPrinterHelper.mailNo);
        params.put("config", config.toString());
        params.put("printData", template);
        params.put("printId", printId + "");

        // 打印数据统计埋点
        MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT",
                "PRINT_DATA",
                params);
        PrinterManager.getInstance().outPrinter(config, template, 0, new PrintListener() {
            @Override
            public void onGetMessage(int printId, int result, String msg) {
                long back = -1;
                try {
                    Long startTime = timeStampMap.get(printId);
                    long now = System.currentTimeMillis();
                    back = now - startTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (timeStampMap != null) {
                    timeStampMap.remove(printId);
                }
                StationLogger.log("onGetMessage: " + printId + ", " + result + ", " + msg + ", " + back);

                if (callback != null) {
                    callback.onGetMessage(printId, result, String.valueOf(back));
                }
                // Length comes from the printLength key of the JSON message, or -1 when the
                // message is empty or has no such key.
                int length = parsePrintLength(msg);
                if (mPresenter != null) {
                    try {
                        // Fields are joined with '^': elapsed ms, template type, printer model,
                        // app version with dots removed (6.12.0 becomes 6120), template id, ad id,
                        // printer name, print id, result code and print length. An error while
                        // building the string only skips this report.
                        String reportEventExt = "onGetMessage^" + back + "^" + userSelectTemplateType + "^"
                                + getPrinterModel(printerName) + "^"
                                + SystemUtil.getAppVerName(MilavanApplication.getInstance()).replace(".", "") + "^"
                                + getTemplateId(getTemplateUrl())
                                + "^" + BluetoothPrinterHelper.getAdIdFromUtArg()
                                + "^" + BluetoothPrinterHelper.printerName + "^"
                                + printId + "^"
                                + result + "^"
                                + length
                                ;
                        mPresenter.reportPrint("4", reportEventExt, utArg, mailNo);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                Map<String, String> params = new HashMap<>();
                params.put("mailNO", BluetoothPrinterHelper.mailNo);
                params.put("result", result + "");
                params.put("msg", msg);
                params.put("printLength", length + "");
                params.put("printName", printerName);
                params.put("templateId", getTemplateId(getTemplateUrl()));
                params.put("utArg", utArg + "");
                params.put("printId", printId + "");
                try {
                    MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT",
                            "PRINT_DATA_OVER_ONGETMESSAGE",
                            params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, Object> xoneBLMParams = new HashMap<>(params);
                // PrintLengthManager receives the parsed length and the result for every message,
                // including -1 lengths.
                PrintLengthManager.getInstance().feedLength(length, result);

                XoneBLM.o("PACKAGE_CHECK_IN_PRINT",
                        "PRINT_DATA",
                        mailNo,
                        "",
                        "NODE_EVENT_SUCCESS_CODE",
                        xoneBLMParams);
            }

            @Override
            public void onPrintSuccess() {
                // Success and failure both clear isPrinting, which lets the status poll run again.
                // They report the outcome to the presenter as "1" or "2".
                if (callback != null) {
                    callback.onPrintSuccess();
                }
                StationLogger.log("onPrintSuccess");
                if (mPresenter != null) {
                    mPresenter.syncPrintTask("1", "onPrintSuccess", utArg);
                }
                isPrinting = false;
                Map<String, String> params = new HashMap<>();
                params.put("mailNO", BluetoothPrinterHelper.mailNo);
                MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT",
                        "PRINT_DATA_OVER_SUCCESS",
                        params);
            }

            @Override
            public void onPrintFail(int errorCode) {
                if (callback != null) {
                    callback.onPrintFail(errorCode);
                }
                StationLogger.log("onPrintFail : " + errorCode);
                if (mPresenter != null) {
                    mPresenter.syncPrintTask("2", "onPrintFail^" + errorCode, utArg);
                }
                isPrinting = false;
                Map<String, String> params = new HashMap<>();
                params.put("mailNO", BluetoothPrinterHelper.mailNo);
                params.put("errorCode", errorCode + "");
                params.put("utArg", utArg + "");
                MilavanStatistics.makeUt("PACKAGE_CHECK_IN_PRINT",
                        "PRINT_DATA_OVER_FAILED",
                        params);

                Map<String, Object> xoneBLMParams = new HashMap<>();
                xoneBLMParams.put("mailNo", mailNo);
                xoneBLMParams.put("errorCode", errorCode);

                XoneBLM.o("PACKAGE_CHECK_IN_PRINT",
                        "PRINT_DATA",
                        mailNo,
                        "",
                        "FAILED",
                        xoneBLMParams);
            }
        });

        printId++;
    }

    /**
     * Maps a name prefix to a supplier label, checked in order. "XP1-XY" and "XP1-KM" are tested
     * before plain "XP", so they get their own labels. Other XP names, such as "XP-P323B" or
     * "XP1-AB", share the generic XP label. An empty or unknown prefix gives "UNKOWN".
     */
    public static String getSupplierByName(String printerName) {
        String supplier = "UNKOWN";
        if (TextUtils.isEmpty(printerName)) {
            return supplier;
        } else if (printerName.startsWith("HM")) {
            supplier = "HANYIN";
        } else if (printerName.startsWith("CS")) {
            supplier = "ZICOX";
        } else if (printerName.startsWith("XP1-XY")) {
            supplier = "XP1-XY";
        } else if (printerName.startsWith("XP1-KM")) {
            supplier = "XP1-KM";
        } else if (printerName.startsWith("XP")) {
            supplier = "XINYE";
        } else {
            supplier = "UNKOWN";
        }
        return supplier;
    }

    /**
     * Maps names to model codes by prefix. For example, "HM-A300-01" gives "HA300L" and "XP1-XY"
     * gives "XP1". A name with no listed prefix, such as "HMA300L", is returned whole. These codes
     * use the same spelling as the entries in supportOTAModelList.
     */
    public static String getHardwareVersionByName(String printerName) {
        String supplier = "UNKOWN";
        if (TextUtils.isEmpty(printerName)) {
            return supplier;
        } else if (printerName.startsWith("CS3")) {
            supplier = "CS3";
        } else if (printerName.startsWith("HM-A300")) {
            supplier = "HA300L";
        } else if (printerName.startsWith("XP1")) {
                supplier = "XP1";
        } else if (printerName.startsWith("XP-P3301B")) {
            supplier = "XP3301B";
        }else{
            supplier = printerName;
        }
        return supplier;
    }

    /**
     * Only names that contain "CNCPC", the model registered with the BLE manager in init, count as
     * BLE devices.
     */
    public static boolean checkIsBleSupportDevice(String deviceName) {
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.contains("CNCPC")) {
                return true;
            }
        }
        return false;
    }

    public static void report(String page, String type) {
        // Sends the UT event named page_type under this class's tag. The map overload sends a
        // custom hit with the page and its properties instead.
        MilavanStatistics.makeUt(TAG, page + "_" + type);
    }

    public static void report(String page, Map<String, String> params) {
        UTHitBuilders.UTCustomHitBuilder hitBuilder = new UTHitBuilders.UTCustomHitBuilder(TAG);
        hitBuilder.setEventPage(page);
        hitBuilder.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    /**
     * Delegates to VersionUtil. Callers here treat a negative result as version1 older than
     * version2 and a positive result as newer.
     */
    public static int compareVersion(String version1, String version2) {
        return VersionUtil.compareVersion(version1, version2);
    }

    public static void setPrintLogo(boolean printLogo) {
        BluetoothPrinterHelper.printLogo = printLogo;
    }

    public static String getQrCode() {
        return qrCode;
    }

    public static void setQrCode(String qrCode) {
        BluetoothPrinterHelper.qrCode = qrCode;
    }

    public static void setAdServer(boolean isAdServer) {
        BluetoothPrinterHelper.isAdServer = isAdServer;
        StationLogger.log("setAdServer: " + isAdServer);
    }

    public static void setAdPic(String adPic) {
        BluetoothPrinterHelper.adPic = adPic;
    }

    /**
     * 从模板地址中解析模板ID
     * */
    public static String getTemplateId(String templateUrl) {
        // Takes the text after the last '/'. For example, ".../standard/295510" gives "295510". A
        // URL without '/' comes back whole, a trailing '/' gives "", and an empty URL gives "-1".
        String templateId = "-1";
        if (TextUtils.isEmpty(templateUrl)) {
            return templateId;
        }

        try {
            int urlLength = templateUrl.length();
            int startIndex = templateUrl.lastIndexOf("/") + 1;
            templateId = templateUrl.substring(startIndex, urlLength);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return templateId;
    }

    public static void setAdUrl(String adUrl) {
        BluetoothPrinterHelper.adUrl = adUrl;
    }

    public static void setPrintDisableTypes(List<String> printDisableTypes) {
        BluetoothPrinterHelper.printDisableTypes = printDisableTypes;
    }

    public static List<String> getPrintDisableTypes() {
        return printDisableTypes;
    }

    /**
     * 获取打印机以及app相关信息
     */
    public static String getPrinterAndAppInfo(int type) {
        // Printer fields are added only while a device is connected. appVersion is always added,
        // so with no printer the JSON holds that key alone. type is echoed back as invokeType.
        JSONObject extData = new JSONObject();
        BluetoothPrinterDTO connectedDeviceDTO = BluetoothPrinterHelper.getConnectedDeviceDTO();
        if (connectedDeviceDTO != null
                && connectedDeviceDTO.connect
                && connectedDeviceDTO.device != null) {
            extData.put("printerLength", PrintLengthManager.getInstance().getLastAnalysisPrintLength());
            extData.put("printerOriginalLength", PrintLengthManager.getInstance().getLastOriginalPrintLength());
            extData.put("printerSupplier", BluetoothPrinterHelper.getSupplierByName(connectedDeviceDTO.name));
            extData.put("printerFirewareVersion", BluetoothPrinterHelper.firmwareVersion);
            extData.put("printerMac", connectedDeviceDTO.device.getAddress());
            extData.put("printerResult", PrintLengthManager.getInstance().getLastPrintResult());
            extData.put("invokeType", type);
            extData.put("deviceType", MilavanRuntime.getInstance().isBaqiangVersion() ? "pda" : "phone");
            extData.put("buildingValidPrintLength", PrintLengthManager.getInstance().buildingValidPrintLength());
            extData.put("milavanMachine", BluetoothPrinterHelper.milavanMachine);
        }
        extData.put("appVersion", AppUtils.getAppVerName(MilavanApplication.getInstance()));
        StationLogger.log("extData:" + extData.toJSONString());
        return extData.toJSONString();
    }

    public static String getTemplateData(String template, String packageNum,
                                         String stationMobile, String valueTimeAndMobile) {
        // Uses the static qrCode and adPic.
        return getTemplateData(template, packageNum, stationMobile, valueTimeAndMobile,
                qrCode, adPic);

    }

    public static String getTemplateData(String template, String packageNum, String stationMobile,
                                         String valueTimeAndMobile, String qrCode, String adCode) {
        // The template comes from the argument, then templateData, then the bundled asset for
        // userSelectTemplateType. packageNum is passed in the shelf-code slot of
        // getTransformTemplate and stationMobile in the mail-number slot.
        if (TextUtils.isEmpty(template)) {
            if (TextUtils.isEmpty(templateData)) {
                StationLogger.log("no cache, user default xml");
                template = BluetoothPrinterHelper.getLocalDefaultTemplateData();
            } else {
                template = templateData;
            }
        }
        return BluetoothPrinterHelper.getTransformTemplate(template, packageNum, stationMobile, valueTimeAndMobile,
                qrCode, adCode);
    }

    /**
     * As above, with the ad template of the label: it stands in for an empty template.
     */
    public static String getTemplateData(String template, String packageNum, String stationMobile,
                                         String valueTimeAndMobile, String qrCode, String adCode, String adTemplate) {
        return getTemplateData(TextUtils.isEmpty(template) ? adTemplate : template, packageNum, stationMobile,
                valueTimeAndMobile, qrCode, adCode);
    }

    /**
     * Also creates the list if it is null, so the dialog builders can always add to it.
     */
    private static void clearButttonList() {
        if (mButtonList == null) {
            mButtonList = new ArrayList<>();
        } else {
            mButtonList.clear();
        }
    }

    /**
     * Shows a one-button notice on the UI thread. The button only closes the dialog and writes a
     * log line.
     */
    public static void showUpdatedFailedDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearButttonList();
                    dismissLastDialog();
                    mButtonList.add(new BeanButton(activity.getString(R.string.common_pre_msg_dismiss)));

                    mBleDialog = new StationCommonDialog.Builder(activity)
                            .setNoTitlebar(true)
                            .setMessage(R.string.print_update_failed_alert)
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setButtons(mButtonList)
                            .setButtonClickListener((dialog, button) -> {
                                dialog.dismiss();
                                StationLogger.log("蓝牙固件升级失败，用户点击我知道了");
                            })
                            .create();
                    mBleDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Offers the same two buttons as showNotConnectDialog. From an InPackageActivity that has not
     * been destroyed, the connect button opens that activity's printer picker instead of the
     * add-device page.
     */
    public static void showUpdatedCompleteDialog(final Activity activity) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearButttonList();
                    dismissLastDialog();
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_connect)));
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_shutdown)));

                    mBleDialog = new StationCommonDialog.Builder(activity)
                            .setNoTitlebar(true)
                            .setMessage(R.string.print_update_complete_alert)
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setButtons(mButtonList)
                            .setButtonClickListener((dialog, button) -> {
                                dialog.dismiss();
                                if (button != null) {
                                    if (activity.getString(R.string.print_shutdown).equals(button.name)) {
                                        BluetoothPrinterHelper.setUserEnable(false);
                                    } else {
                                        if (activity instanceof InPackageActivity) {
                                            InPackageActivity act = (InPackageActivity) activity;
                                            // isDestroyed exists from API 17, hence the version
                                            // check. A destroyed activity, or an older API, falls
                                            // through to nav2addDevice.
                                            if (Build.VERSION.SDK_INT >= 17
                                                    && !act.isDestroyed()) {
                                                act.showSelectPrinter();
                                                return;
                                            }
                                        }
                                        BluetoothPrinterHelper.nav2addDevice(activity);
                                    }
                                }
                            })
                            .create();
                    mBleDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hourly status reporter. It polls only while a device is connected and no template job is
     * running. The status query runs on a background queue, and known codes become sub-device
     * events keyed by the lowercased address. It always reschedules itself, even when the poll is
     * skipped, and clears pending posts first so that repeated calls keep a single loop.
     */
    public static void startLoopMonitorReport() {

        try {
            final BluetoothPrinterDTO connectedDeviceDTO = BluetoothPrinterHelper.getConnectedDeviceDTO();
            if (isPrinting || connectedDeviceDTO == null || !connectedDeviceDTO.connect) {
            } else {
                DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT).async(new Runnable() {
                    @Override
                    public void run() {
                        IOutPrinter hprtPrinter = PrinterManager.getInstance().getPrinter();
                        // Status codes are matched exactly. A combined value, such as 3 for the HM
                        // family, matches no case and is not reported.
                        int printStatus = hprtPrinter.getPrintStatus();
                        StationLogger.log("定时上报打印机状态：" + printStatus + " " + connectedDeviceDTO.name);
                        if (connectedDeviceDTO != null
                                && connectedDeviceDTO.device != null
                                && connectedDeviceDTO.device.getAddress() != null
                                && connectedDeviceDTO.name != null) {
                            // Names containing "HM" are checked first. The same event names map to
                            // different codes for each family: 4 means temperature for HM but
                            // label position for CS.
                            if (connectedDeviceDTO.name.contains("HM")) {
                                switch (printStatus) {
                                    case -1:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_getstatus_failed");
                                        break;
                                    case 1:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_lack_paper");
                                        break;
                                    case 2:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_not_covered");
                                        break;
                                    case 4:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_temperature");
                                        break;
                                    case 8:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_label_not_positioned");
                                        break;
                                    case 16:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_battery_health");
                                        break;
                                    case 32:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_charge_power_failed");
                                        break;
                                    default:
                                        break;
                                }
                            } else if (connectedDeviceDTO.name.contains("CS")) {
                                switch (printStatus) {
                                    case 1:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_lack_paper");
                                        break;
                                    case 2:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_not_covered");
                                        break;
                                    case 3:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_battery_health");
                                        break;
                                    case 4:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_label_not_positioned");
                                        break;
                                    case 5:
                                        EventsReporter.subDeviceReportEvent("BT-PRINTER",
                                                connectedDeviceDTO.device.getAddress().toLowerCase(),
                                                "printer_temperature");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                });
            }
            // 1000 * 60 * 60 = 3,600,000 ms, which is one hour.
            monitorReportHandler.removeCallbacksAndMessages(null);
            monitorReportHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoopMonitorReport();
                }
            }, 1000 * 60 * 60);// 每小时上报一次
        } catch (Exception e) {
            CNLog.i(TAG, "定时上报打印机状态error：" + e.getMessage());
        }
    }

    /**
     * Counts and the failed-version record are keyed by printerName plus the target version. A
     * version that already failed on this printer calls onUpdateFailed without showing the dialog. "Not
     * now" increments the cancel count and "upgrade" resets it to 0. The dialog cannot be
     * dismissed without choosing a button. callback must be non-null.
     */
    public static void showUpdateCheckDialog(final String version, final String title, final String subDevice, final WeakReference<Activity> ref, final UpdateCheckCallback callback) {
        if (ref == null || ref.get() == null) {
            return;
        }

        ref.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reference is checked again on the UI thread because the activity may be
                    // gone by the time the runnable runs.
                    if (ref == null || ref.get() == null) {
                        return;
                    }
                    StationLogger.log("printerName=" + printerName + " showUpdateCheckDialog");
                    String lastFailedVersion = SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).getStorage(KEY_PRINT_UPDATE_FAILED_VERSION + printerName + version, "");
                    if (!TextUtils.isEmpty(lastFailedVersion) && lastFailedVersion.equals(version)) {
                        StationLogger.log("showUpdateCheckDialog 用户升级失败过，不再显示弹框提示 " + printerName + " " + lastFailedVersion);
                        callback.onUpdateFailed();
                        return;
                    }
                    // Worked example: with a stored count of 2, "not now" stores 3 and reports 3,
                    // while "upgrade" reports 3 as the click index and stores 0.
                    int count = SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).getIntegerStorage(KEY_PRINT_UPDATE_CANCEL_COUNT + printerName + version, 0);
                    clearButttonList();
                    dismissLastDialog();
                    mButtonList.add(new BeanButton(ref.get().getString(R.string.print_upgrade_immediately)));
                    mButtonList.add(new BeanButton(ref.get().getString(R.string.print_not_upgrade)));
                    mBleDialog = new StationCommonDialog.Builder(ref.get())
                            .setNoTitlebar(true)
                            .setMessage(R.string.printer_need_update_check_alert)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setButtons(mButtonList)
                            .setButtonClickListener((dialog, button) -> {
                                dialog.dismiss();
                                if (button != null) {
                                    if (ref.get().getString(R.string.print_upgrade_immediately).equals(button.name)) {
                                        callback.onConfirm();
                                        MilavanStatistics.makeUt("YY_UT_PRINTER_UPDATEFIREWARE_CLICK", String.valueOf(count + 1));
                                        SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).saveStorage(KEY_PRINT_UPDATE_CANCEL_COUNT + printerName + version, 0);
                                    } else {
                                        callback.onUserCancel();
                                        int newCount = count + 1;
                                        StationLogger.log("蓝牙固件升级失败，用户第" + newCount + "次点击暂不升级 ");
                                        SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).saveStorage(KEY_PRINT_UPDATE_CANCEL_COUNT + printerName + version, newCount);
                                        MilavanStatistics.makeUt("YY_UT_PRINTER_UPDATEFIREWARE_CANCEL_COUNT", String.valueOf(newCount));
                                    }
                                }
                            })
                            .create();
                    mBleDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This works like the forced variant but stops asking after maxCount cancels. With the default
     * of 3, the fourth check calls onRepeatedCancel instead of showing the dialog.
     */
    public static void showNotForceUpdateCheckDialog(final String version, final String title, final String subDevice, final WeakReference<Activity> ref, final UpdateCheckCallback callback) {
        if (ref == null || ref.get() == null) {
            return;
        }

        ref.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(ref == null || ref.get() == null){
                        return;
                    }
                        StationLogger.log("printerName=" + printerName + " showNotForceUpdateCheckDialog");
                    String lastFailedVersion = SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).getStorage(KEY_PRINT_UPDATE_FAILED_VERSION + printerName + version, "");
                    if (!TextUtils.isEmpty(lastFailedVersion) && lastFailedVersion.equals(version)) {
                        StationLogger.log("showNotForceUpdateCheckDialog 用户升级失败过，不再显示弹框提示 " + lastFailedVersion);
                        callback.onUpdateFailed();
                        return;
                    }
                    // Uses its own count key, separate from the forced dialog's key, so the two
                    // counters do not affect each other. maxCount comes from
                    // ota_printer_not_force_remind_count.
                    int count = SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).getIntegerStorage(KEY_PRINT_UPDATE_NOT_FORCE_REMIND_COUNT + printerName + version, 0);
                    int maxCount = OrangeConfigUtil.getConfig("common", "ota_printer_not_force_remind_count", 3);
                    if (count >= maxCount) {
                        StationLogger.log("蓝牙固件升级失败，用户取消次数为" + count + " >= 最大值" + maxCount);
                        callback.onRepeatedCancel();
                        return;
                    }
                    clearButttonList();
                    dismissLastDialog();
                    mButtonList.add(new BeanButton(ref.get().getString(R.string.print_upgrade_immediately)));
                    mButtonList.add(new BeanButton(ref.get().getString(R.string.print_not_upgrade)));
                    mBleDialog = new StationCommonDialog.Builder(ref.get())
                            .setNoTitlebar(true)
                            .setMessage(R.string.printer_need_update_check_alert)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setButtons(mButtonList)
                            .setButtonClickListener((dialog, button) -> {
                                dialog.dismiss();
                                if (button != null) {
                                    if (ref.get().getString(R.string.print_upgrade_immediately).equals(button.name)) {
                                        callback.onConfirm();
                                        MilavanStatistics.makeUt("YY_UT_PRINTER_UPDATEFIREWARE_CLICK", String.valueOf(count + 1));
                                        // Confirming resets the count, so the reminder cycle
                                        // starts again after an upgrade is accepted.
                                        SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).saveStorage(KEY_PRINT_UPDATE_NOT_FORCE_REMIND_COUNT + printerName + version, 0);
                                    } else {
                                        callback.onUserCancel();
                                        int newCount = count + 1;
                                        StationLogger.log("蓝牙固件升级失败，用户第" + newCount + "次点击暂不升级 ");
                                        SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).saveStorage(KEY_PRINT_UPDATE_NOT_FORCE_REMIND_COUNT + printerName + version, newCount);
                                        MilavanStatistics.makeUt("YY_UT_PRINTER_UPDATEFIREWARE_CANCEL_COUNT", String.valueOf(newCount));
                                    }
                                }
                            })
                            .create();
                    mBleDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Progress dialog kept across showUpdatingDialog calls, so each update only changes the bar
     * and the text. dismissLastDialog clears it.
     */
    private static StationCommonDialog updatingDialog = null;

    /**
     * The first call inflates the progress layout and builds a dialog that cannot be cancelled.
     * Later calls find the views through the window's decor view. For example, percent 42 sets the
     * bar to 42 and shows "42%".
     */
    public static void showUpdatingDialog(final Activity activity, final int percent) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ProgressBar pb;
                    TextView tv;
                    if (updatingDialog == null) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.view_update_printer_progress, null);
                        pb = view.findViewById(R.id.pbUpdating);
                        tv = view.findViewById(R.id.tvProgress);
                        updatingDialog = new StationCommonDialog.Builder(activity)
                                .setNoTitlebar(true)
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setContentView(view)
                                .create();
                    } else {
                        View v = updatingDialog.getWindow().getDecorView();
                        pb = v.findViewById(R.id.pbUpdating);
                        tv = v.findViewById(R.id.tvProgress);
                    }

                    if (pb != null) {
                        pb.setProgress(percent);
                    }
                    if (tv != null) {
                        tv.setText(percent + "%");
                    }
                    updatingDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The one prompt dialog currently shown by this class. Each show method replaces it after
     * calling dismissLastDialog.
     */
    private static StationCommonDialog mBleDialog;

    /**
     * Hides and then cancels each dialog, and nulls both fields so that the next show builds new
     * ones. Exceptions are printed and swallowed.
     */
    public static void dismissLastDialog() {

        try {
            if (updatingDialog != null) {
                updatingDialog.hide();
                updatingDialog.cancel();
            }
            updatingDialog = null;

            if (mBleDialog != null) {
                mBleDialog.hide();
                mBleDialog.cancel();
            }
            mBleDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void nav2addDevice(Context context) {
        // The page address comes from config key device_scan_printer, with a built-in default.
        String url = OrangeConfigUtil.getConfig(
                "common",
                "device_scan_printer",
                "https://cn.alicdn.com/wireless_station/mobile_print/0.0.9/page/device_scan_printer.vue.js"
        );
        toWeexUrl(context,
                url);
    }

    /**
     * Passes the url, plus a JSON object with the station name and id, as extras to the container
     * route.
     */
    private static void toWeexUrl(Context context, String url) {
        Bundle extras = new Bundle();
        extras.putString(CNWXConstant.WEEX_LOADING_URL, url);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("station_name", StationUtils.getInstance(MilavanApplication.getInstance()).getStationName());
        jsonObject.put("station_id", StationUtils.getStationId());

        extras.putString(CNWXConstant.WEEX_LOADING_PARAM, jsonObject.toJSONString());
        Nav.from(context).withExtras(extras).toUri("http://milavan.com/stwx_container");
    }

    /**
     * Retry calls callback.onRetry. Cancel or a tap outside only closes the dialog.
     */
    public static void showRetryGetPrintDataDialog(final Activity activity, final PrintCallback callback) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearButttonList();
                    dismissLastDialog();
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_retry)));
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_cancel)));

                    mBleDialog = new StationCommonDialog.Builder(activity)
                            .setTitle(R.string.print_fail_get_print_data_content)
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setButtons(mButtonList)
                            .setButtonClickListener((dialog, button) -> {
                                dialog.dismiss();
                                if (button != null) {
                                    if (activity.getString(R.string.print_retry).equals(button.name)) {
                                        if (callback != null) {
                                            callback.onRetry();
                                        }
                                    }
                                }
                            })
                            .create();
                    mBleDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same shape as showRetryGetPrintDataDialog with a different title; only retry reaches the
     * callback.
     */
    public static void showPrintRetryDialog(final Activity activity, final PrintCallback callback) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearButttonList();
                    dismissLastDialog();
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_retry)));
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_cancel)));

                    mBleDialog = new StationCommonDialog.Builder(activity)
                            .setTitle(R.string.print_retry_content)
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setButtons(mButtonList)
                            .setButtonClickListener((dialog, button) -> {
                                dialog.dismiss();
                                if (button != null) {
                                    if (activity.getString(R.string.print_retry).equals(button.name)) {
                                        if (callback != null) {
                                            callback.onRetry();
                                        }
                                    }
                                }
                            })
                            .create();
                    mBleDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The check-mail button opens package lookup. When isBaqiangVersion() is false, the container
     * gets a query page URL with status and input parameters, built from the runtime's
     * package-management URL or a fixed default. Otherwise it goes to the package query route with
     * an empty bundle.
     */
    public static void showPrintFailDialog(final Activity activity, final PrintCallback callback) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearButttonList();
                    dismissLastDialog();
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_check_mail)));
                    mButtonList.add(new BeanButton(activity.getString(R.string.print_i_know)));

                    mBleDialog = new StationCommonDialog.Builder(activity)
                            .setTitle(R.string.print_fail_content)
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setButtons(mButtonList)
                            .setButtonClickListener((dialog, button) -> {
                                dialog.dismiss();
                                if (button != null) {
                                    if (activity.getString(R.string.print_check_mail).equals(button.name)) {
                                        Bundle bundle = new Bundle();
                                        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                                            if(StringUtil2.isNotEmpty(MilavanRuntime.getInstance().getPkgManagementUrl())){
                                                bundle.putString("url", MilavanRuntime.getInstance().getPkgManagementUrl() + "&statusType=3&input=true&singleMode=true");
                                            }else {
                                                bundle.putString("url", "https://cn.alicdn.com/wireless_station/saas_query_package/1.1.51/package-query.vue.js?navType=weex&statusType=3&input=true&singleMode=true");
                                            }
                                        }
                                        Nav.from(activity).withExtras(bundle).toUri(MilavanRuntime.getInstance().isBaqiangVersion() ? "http://milavan.com/package_query" : "http://milavan.com/stwx_container");
                                    }
                                }
                            })
                            .create();
                    mBleDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only retry reaches RetryCallback.onRetry; cancel and a tap outside just close the dialog.
     */
    public static void showConnectFailDialog(final Activity activity, final RetryCallback callback) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    clearButttonList();
                    dismissLastDialog();
                    BluetoothPrinterHelper.mButtonList.add(new BeanButton(activity.getString(R.string.print_retry)));
                    BluetoothPrinterHelper.mButtonList.add(new BeanButton(activity.getString(R.string.print_cancel)));

                    BluetoothPrinterHelper.mBleDialog = new StationCommonDialog.Builder(activity)
                            .setTitle(R.string.print_connect_fail_content)
                            .setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .setButtons(BluetoothPrinterHelper.mButtonList)
                            .setButtonClickListener((dialog, button) -> {
                                dialog.dismiss();
                                if (button != null) {
                                    if (activity.getString(R.string.print_retry).equals(button.name)) {
                                        if (callback != null) {
                                            callback.onRetry();
                                        }
                                    }
                                }
                            })
                            .create();
                    BluetoothPrinterHelper.mBleDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For example, {"printLength":480} gives 480. A JSON message without the key, or an empty
     * message, gives -1.
     */
    private static int parsePrintLength(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return -1;
        }
        JSONObject jsonObject = JSON.parseObject(msg);
        if (jsonObject.containsKey("printLength")) {
            return jsonObject.getInteger("printLength");
        }
        return -1;
    }

    /**
     * Fetches templates asynchronously with empty params. On success it records the server version
     * and stores each entry's ad template under its type, replacing older entries; types missing
     * from the response keep their cached value. A failure is reported and logged, and the cache
     * stays as it was.
     */
    private static void requestDefaultTemplates() {
        StationLogger.log("requestDefaultTemplates");
        MilavanStatistics.makeUt("REQUEST_DEFAULTTEMPLATE", "stationId:" + StationUtils.getStationId());
        GetDefaultTemplate mtopRequest = new GetDefaultTemplate();
        Map<String, String> params = new HashMap<String, String>();
        mtopRequest.request(params, (success, data, param, errorMsg) -> {
            StationLogger.log("requestDefaultTemplates onSuccess " + JSON.toJSONString(data));
            if (success && data != null) {
                MilavanStatistics.makeUt("REQUEST_DEFAULTTEMPLATE_SUCCESS", "stationId:" + StationUtils.getStationId());
                List<TemplateEntity> templates = data.getTemplateConfigDTOList();
                // 设置版本号
                templateVersion = data.getTemplateVersion();
                if (templates != null) {
                    for (TemplateEntity entity : templates) {
                        templateMap.put(entity.getTemplateType(), entity.getAdTemplate());
                    }
                }
            } else {
                if(StringUtil2.isNotEmpty(errorMsg)){
                    MilavanStatistics.makeUt("REQUEST_DEFAULTTEMPLATE_FAIL", errorMsg + "_" + StationUtils.getStationId());
                }
                StationLogger.log("requestDefaultTemplates error " + errorMsg);
            }
        });
    }

    /**
     * onRetry is called only by the retry dialogs. The other three methods mirror the printer
     * listener.
     */
    public interface PrintCallback {
        void onRetry();

        void onGetMessage(int printId, int result, String msg);

        void onPrintFail(int code);

        void onPrintSuccess();
    }

    /**
     * Connection outcome for initConnection and connectSocket, carrying one of this class's error
     * codes or the chosen device.
     */
    public interface ConnectCallback {
        void onFail(int code);

        void onConnected(BluetoothPrinterDTO printerDTO);
    }

    public interface RetryCallback {
        void onRetry();
    }

    /**
     * 获取template模板
     */
    public static String getBleLocalDefaultTemplateData(){
        // Returns the mail.xml asset whatever the selected template type.
        return AssetUtil.getFromAssets("print_template/mail.xml");
    }

    /**
     * Types "3", "5" and "7" map to the 4x3 asset, "1" to 4x6 and "4" to 6x4. "6" and any other
     * value, including the initial "", map to 6x4_new.
     */
    private static String getLocalDefaultTemplateData(){
        String templateData = "";
        switch (userSelectTemplateType) {
            case USER_SELECT_TEMPLATE_TYPE_4x3:
            case USER_SELECT_TEMPLATE_TYPE_4x3_NEW:
            case USER_SELECT_TEMPLATE_TYPE_4x3_AD:
                templateData = AssetUtil.getFromAssets("print_template/4x3.xml");
                break;
            case USER_SELECT_TEMPLATE_TYPE_4x6:
                templateData = AssetUtil.getFromAssets("print_template/4x6.xml");
                break;
            case USER_SELECT_TEMPLATE_TYPE_6x4:
                templateData = AssetUtil.getFromAssets("print_template/6x4.xml");
                break;
            case USER_SELECT_TEMPLATE_TYPE_6x4_NEW:
                templateData = AssetUtil.getFromAssets("print_template/6x4_new.xml");
                break;
            default:
                templateData = AssetUtil.getFromAssets("print_template/6x4_new.xml");
        }
        return templateData;
    }

    /**
     * Preview assets: "8" gives 6x6, "4" gives 6x4, and every other value gives 6x4_new.
     */
    public static String getLocalPreprintTemplateData(){
        String templateData = "";
        switch (userSelectTemplateType) {
            case "8":
                templateData = AssetUtil.getFromAssets("preview_print_template/6x6.xml");
                break;
            case USER_SELECT_TEMPLATE_TYPE_6x4:
                templateData = AssetUtil.getFromAssets("preview_print_template/6x4.xml");
                break;
            case USER_SELECT_TEMPLATE_TYPE_6x4_NEW:
                templateData = AssetUtil.getFromAssets("preview_print_template/6x4_new.xml");
                break;
            default:
                templateData = AssetUtil.getFromAssets("preview_print_template/6x4_new.xml");
        }
        return templateData;
    }
}
