/*
 * Checks the connected printer's firmware against a configured target and, when it is older,
 * downloads the image and hands it to the printer. checkUpdate chooses the URL, target version and
 * version cleanup by printer class, compares versions, then calls downloadFirmware. When the
 * download finishes, the listener passes the file to applyFirmware. A static downloading flag
 * makes checkUpdate refuse a second download until the listener clears it. The callback gets -1
 * when nothing is installed, 0 on completion, and 1 when applying fails or no printer is present
 * at apply time.
 */
package app.util;

import android.content.Context;

import com.milavan.btlibrary.printer.HprtBigPrinter;
import com.milavan.btlibrary.printer.HprtSmallPrinter;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.XPrinter;
import com.milavan.btlibrary.printer.XpBigPrinter;
import com.milavan.btlibrary.printer.ZKPrinter;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;

public class FirmwareUpdater {
    /**
     * Static, so one flag is shared by every caller in the process; it is written from listener
     * callbacks and read through isDownloading.
     */
    private static boolean downloading = false;

    public interface UpdateCallback {
        void onUpdateResult(int result);
    }

    private static void logMessage(String action, String message) {
        TLogWrapper.loge("Bluetooth", action, message);
    }

    static void logDownload(String action, String message) {
        logMessage(action, message);
    }

    private static String getFileName(String url) {
        return "";
    }

    public static void downloadFirmware(Context context, String url, UpdateCallback callback) {
        // Set before the request is built, and it stays true until the listener reports finish,
        // error or a network limit.
        downloading = true;

        DownloadRequest request = new DownloadRequest();
        try {
            // getExternalCacheDir can return null; that exception, like any other here, is
            // swallowed and fileStorePath stays as the new request left it.
            final String absolutePath = context.getExternalCacheDir().getAbsolutePath();
            request.downloadParam.fileStorePath = absolutePath;
        } catch (Exception e) {}

        Item item = new Item();
        item.url = url;
        item.name = getFileName(url);
        request.downloadList.add(item);

        DownloadListener listener = new DownloadListener() {
            @Override public void onFinish(boolean success) {
                logDownload("action_download_all_finish", "allSuccess=" + success);
                // Clears the flag but reports nothing to the callback; success is reported through
                // applyFirmware from onDownloadFinish.
                downloading = false;
            }

            @Override
            public void onDownloadError(String url, int errorCode, String detail) {
                String params = "url=" + url + "&error=" + errorCode + "&msg=" + detail;
                logDownload("action_download_error", params);
                downloading = false;
                if (callback != null) {
                    callback.onUpdateResult(-1);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                logDownload("action_download_finish", "url=" + url + "&path=" + filePath);
                // This path does not clear downloading; only onFinish, onDownloadError or
                // onNetworkLimit do.
                applyFirmware(url, filePath, callback);
            }

            @Override
            public void onDownloadStateChange(String url, boolean pause) {

            }

            @Override
            public void onNetworkLimit(int netType,
                                       Param param,
                                       DownloadListener.NetworkLimitCallback limitCallback) {
                // A network restriction counts as a failed download: the flag is cleared and -1
                // reported, while limitCallback is left unused.
                downloading = false;
                if (callback != null) {
                    callback.onUpdateResult(-1);
                }
            }
        };
        Downloader.getInstance().download(request, listener);
    }

    /**
     * Can also be called directly with a local file path; with no connected printer it reports 1
     * and skips the update.
     */
    public static void applyFirmware(String url, String filePath, UpdateCallback callback) {
        TLogWrapper.loge("Bluetooth", "", "handleDownloadSuccess: " + url + ", filePath: " + filePath);
        IOutPrinter printer = PrinterManager.getInstance().getPrinter();
        if (printer == null) {
            if (callback != null) {
                callback.onUpdateResult(1);
            }
            return;
        }
        printer.updateFirmware(new File(filePath), new IUpdateProgress() {
            @Override
            public void onProgress(int progress) {
                // Only progress 100 reports success; every lower value is ignored.
                if (progress == 100) {
                    if (callback != null) {
                        callback.onUpdateResult(0);
                    }
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onUpdateResult(1);
                }
            }
        });

        // For XPrinter, 0 is reported as soon as updateFirmware returns, so the callback can also
        // receive a later result from the progress listener.
        if (printer instanceof XPrinter) {
            if (callback != null) {
                callback.onUpdateResult(0);
            }
        }
    }

    public static void checkUpdate(Context context, UpdateCallback callback) {
        // Busy, no printer and already up to date all report -1, so -1 alone does not tell the
        // caller which case occurred.
        if (isDownloading()) {
            if (callback != null) {
                callback.onUpdateResult(-1);
            }
            return;
        }

        IOutPrinter printer = PrinterManager.getInstance().getPrinter();
        if (printer == null) {
            if (callback != null) {
                callback.onUpdateResult(-1);
            }
            return;
        }

        String firmwareUrl = "";
        String currentVersion = "";
        String targetVersion = "";
        // Each branch reads a URL and target version from the common config group, with built-in
        // defaults, and strips a suffix or prefix from the printer's version so it matches the
        // target form, e.g. 1.00.04 ESC/POS becomes 1.00.04 and V1.0.31 becomes 1.0.31;
        // ZKPrinter's value is used unchanged.
        if (printer instanceof HprtSmallPrinter) {
            firmwareUrl = OrangeConfigUtil.getConfig("common", "printer_fw_hme200", "https://firmware.example/HM-E200/HM-E200_AUTO_BT_V1.00.04.dfu");
            targetVersion = OrangeConfigUtil.getConfig("common", "printer_fw_hme200_version", "1.00.04");
            String rawVersion = printer.getFirmwareVersion();
            currentVersion = rawVersion.replace(" ESC/POS", "");
        } else if (printer instanceof HprtBigPrinter) {
            firmwareUrl = OrangeConfigUtil.getConfig("common", "printer_fw_hma300", "https://firmware.example/HM-A300/HMA300S_V1.0.31.bin");
            targetVersion = OrangeConfigUtil.getConfig("common", "printer_fw_hma300_version", "1.0.31");
            String rawVersion = printer.getFirmwareVersion();
            currentVersion = rawVersion.replace("V", "");
        } else if (printer instanceof XPrinter) {
            firmwareUrl = OrangeConfigUtil.getConfig("common", "printer_fw_xpp323b", "https://firmware.example/XP-P323B/XP-P323B.bin");
            targetVersion = OrangeConfigUtil.getConfig("common", "printer_fw_xpp323b_version", "1.16");
            String rawVersion = printer.getFirmwareVersion();
            currentVersion = rawVersion.replace(" beta", "");
        } else if (printer instanceof ZKPrinter) {
            firmwareUrl = OrangeConfigUtil.getConfig("common", "printer_fw_cs3", "https://firmware.example/CS3/CCX-5.41.156-CN.upd");
            targetVersion = OrangeConfigUtil.getConfig("common", "printer_fw_cs3_version", "5.4.156");
            currentVersion = printer.getFirmwareVersion();
        } else if (printer instanceof XpBigPrinter) {
            firmwareUrl = OrangeConfigUtil.getConfig("common", "printer_fw_xpp3301b", "https://firmware.example/XP-P3301B/XP-P3301B_2.02.109.bin");
            targetVersion = OrangeConfigUtil.getConfig("common", "printer_fw_xpp3301b_version", "2.02.109");
            String rawVersion = printer.getFirmwareVersion();
            currentVersion = rawVersion.replace(" beta", "");
        }

        String logInfo = "firmware url: " + firmwareUrl + "local version: " + currentVersion + ", target version: " + targetVersion;
        TLogWrapper.loge("Bluetooth", "", logInfo);

        // Downloads only when the current version compares lower than the target; equal or newer
        // reports -1.
        if (DeviceFeatureHelper.compareVersions(currentVersion, targetVersion) < 0) {
            downloadFirmware(context, firmwareUrl, callback);
        } else {
            if (callback != null) {
                callback.onUpdateResult(-1);
            }

        }
    }

    /**
     * True from the start of downloadFirmware until a listener callback clears it.
     */
    public static boolean isDownloading() {
        return downloading;
    }
}
