/*
 * Keeps per-parcel waybill images in process memory and uploads them to OSS. Every map is keyed by
 * normalize(mailNo), so one number typed with spaces or in lower case finds the same entry. A
 * picture arrives as a JPEG through saveImage or as a raw NV21 frame through saveScanFrame.
 * getBitmapBytes prefers the JPEG and otherwise compresses the frame, and uploadImage or
 * confirmReplenishImage hand the bytes to upload, which records the OSS key that getImageKey and
 * getImageOssKey later read. clearCache drops the bytes but keeps the keys, and release drops
 * both.
 */
package app.util;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.milavan.station.checkin.ocr.evo.OSSUploaderEvo;
import com.milavan.station.checkin.ocr.evo.OnOSSUploadListener;
import com.milavan.station.checkin.ocr.util.WayBillEASGrayHelper;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.util.UTHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Waybill images of the check-in flow, by mail number: the picture taken or scanned for a parcel,
 * its OSS key and upload state, the switches from the remote config, and the scan reports.
 */
public class MailNoUtils {

    /** Size of the last NV21 frame saved by saveScanFrame. */
    public static int frameWidth;
    /**
     * These sizes are shared by all mail numbers: getBitmapBytes compresses any stored frame with
     * the values as they stand at that moment, and a value of zero or less makes it return null.
     */
    public static int frameHeight;

    /**
     * This is the gate that uploadImage reads. It is on by default, so pictures are uploaded until
     * setCheckInPicSwitch(false) is called.
     */
    private static volatile boolean checkInPicSwitch = true;
    private static volatile boolean forceBase64Switch = false;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why every writer checks the mail
     * number and the bytes before putting.
     */
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> frames = new ConcurrentHashMap<>();
    /**
     * Holds one entry per normalized number, and a later upload for the same number replaces the
     * earlier entry.
     */
    private static final Map<String, WayBillEASGrayHelper.BeanImageOssKey> ossKeys = new ConcurrentHashMap<>();

    public static void setCheckInPicSwitch(boolean enabled) {
        checkInPicSwitch = enabled;
    }

    public static boolean isUploadPicEnabled() {
        return checkInPicSwitch;
    }

    public static void setForceBase64Switch(boolean force) {
        forceBase64Switch = force;
    }

    public static boolean isForceBase64() {
        return forceBase64Switch;
    }

    /** The mail number without blanks, upper case; "" for null. */
    public static String normalize(String mailNo) {
        if (mailNo == null) {
            return "";
        }
        // The pattern \s removes spaces, tabs and newlines anywhere in the text, so " ab 12\n"
        // becomes "AB12".
        return mailNo.replaceAll("\\s", "").toUpperCase();
    }

    /** Remote path of a waybill picture: today's check-in folder plus the mail number. */
    public static String getOssPath(String mailNo) {
        // For example, the mail number "ab 12" ends up as the folder name followed by "/AB12.jpg".
        return OSSUploaderEvo.getRemoteFolderName() + "/" + normalize(mailNo) + ".jpg";
    }

    public static String getDefaultOssKey(String mailNo) {
        return getOssPath(mailNo);
    }

    public static String getImageKey(String mailNo) {
        WayBillEASGrayHelper.BeanImageOssKey key = ossKeys.get(normalize(mailNo));
        // Falls back to the computed path, so callers get a key even for a number that was never
        // uploaded. After a successful upload, the recorded key may be the one the server
        // returned.
        return key != null ? key.imageOssKey : getOssPath(mailNo);
    }

    public static WayBillEASGrayHelper.BeanImageOssKey getImageOssKey(String mailNo) {
        return TextUtils.isEmpty(mailNo) ? null : ossKeys.get(normalize(mailNo));
    }

    public static void saveImage(String mailNo, byte[] jpeg) {
        if (TextUtils.isEmpty(mailNo) || jpeg == null) {
            return;
        }
        images.put(normalize(mailNo), jpeg);
    }

    public static byte[] getMailNoImageJpeg(String mailNo) {
        return TextUtils.isEmpty(mailNo) ? null : images.get(normalize(mailNo));
    }

    /** Keeps the NV21 preview frame a barcode was read from; its size goes in frameWidth/Height. */
    public static void saveScanFrame(String mailNo, byte[] nv21) {
        if (TextUtils.isEmpty(mailNo) || nv21 == null) {
            return;
        }
        frames.put(normalize(mailNo), nv21);
    }

    /** The JPEG of a mail number: the saved picture, else the saved scan frame compressed. */
    public static byte[] getBitmapBytes(String mailNo) {
        byte[] jpeg = getMailNoImageJpeg(mailNo);
        if (jpeg != null) {
            return jpeg;
        }
        byte[] nv21 = TextUtils.isEmpty(mailNo) ? null : frames.get(normalize(mailNo));
        if (nv21 == null || frameWidth <= 0 || frameHeight <= 0) {
            return null;
        }
        try {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, frameWidth, frameHeight, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compresses the whole frame at quality 90. YuvImage throws if the array is too short
            // for the size, and the catch below turns that into null.
            image.compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 90, out);
            jpeg = out.toByteArray();
            // The JPEG is cached so later calls skip compression. The raw frame stays in frames
            // until clearCache.
            images.put(normalize(mailNo), jpeg);
            return jpeg;
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "MailNoUtils", "frame to jpeg failed: " + e.getMessage());
            return null;
        }
    }

    public static Map<String, Object> buildScanExtra(String mailNo) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("mailNo", mailNo);
        extra.put("frameWidth", frameWidth);
        extra.put("frameHeight", frameHeight);
        // This is true only for a saved or already compressed JPEG, not for a raw frame that has
        // not yet been converted.
        extra.put("hasImage", getMailNoImageJpeg(mailNo) != null);
        return extra;
    }

    public static void logScanEvent(int type, String traceId, String mailNo, Map<String, Object> extra) {
        UTHelper.commit("CheckInScanEvent", "type", type, "traceId", traceId, "mailNo", mailNo, "extra", extra);
    }

    public static void reportBarcodeCorrection(String original, String selected, boolean fromDialog, int source) {
        UTHelper.commit("BarcodeCorrection", "original", original, "selected", selected,
                "fromDialog", fromDialog, "source", source);
    }

    public static void reportMailNoReplaced(String inputMailNo, String queriedMailNo, boolean isPda, int source) {
        UTHelper.commit("MailNoReplaced", "input", inputMailNo, "queried", queriedMailNo,
                "isPda", isPda, "source", source);
    }

    /** Uploads the saved picture of a mail number under the given key. */
    public static void uploadImage(int type, String traceId, String mailNo, String ossKey) {
        // With the switch off, nothing is uploaded and no key is recorded.
        if (!checkInPicSwitch) {
            return;
        }
        upload(type, traceId, mailNo, ossKey, getBitmapBytes(mailNo));
    }

    public static void uploadCheckInPic(int type, String traceId, String mailNo, String ossKey) {
        // An empty key falls back to the default path under today's folder.
        uploadImage(type, traceId, mailNo, TextUtils.isEmpty(ossKey) ? getOssPath(mailNo) : ossKey);
    }

    /** A picture the user took again for a parcel: uploaded from its local file under remoteUrl. */
    public static void confirmReplenishImage(String mailNo, String localPath, String remoteUrl) {
        // This path does not check checkInPicSwitch. The mail number also serves as the trace id.
        byte[] data = readFile(localPath);
        if (data == null) {
            TLogWrapper.loge("StationCheckIn", "MailNoUtils", "replenish image missing: " + localPath);
            return;
        }
        // The picture is saved first, so later getBitmapBytes calls return this picture instead of
        // an older frame.
        saveImage(mailNo, data);
        upload(5, mailNo, mailNo, TextUtils.isEmpty(remoteUrl) ? getOssPath(mailNo) : remoteUrl, data);
    }

    private static void upload(final int type, String traceId, final String mailNo, String ossKey, byte[] jpeg) {
        if (TextUtils.isEmpty(mailNo) || jpeg == null) {
            return;
        }
        // The key is recorded before the upload starts, with isUploaded false, so getImageKey
        // returns the intended key while the upload runs. It stays false if the upload fails.
        final WayBillEASGrayHelper.BeanImageOssKey key = new WayBillEASGrayHelper.BeanImageOssKey();
        key.imageOssKey = ossKey;
        key.isUploaded = false;
        ossKeys.put(normalize(mailNo), key);
        // The listener holds this key object. If a later upload for the same number puts a new
        // object in the map, this upload's result only updates the old object.
        OSSUploaderEvo.uploadPicEvo(traceId, mailNo, ossKey, jpeg, new OnOSSUploadListener() {
            @Override
            public void onSuccess(String no, String ossPicKey) {
                // A non-empty key returned by the server replaces the requested one.
                if (!TextUtils.isEmpty(ossPicKey)) {
                    key.imageOssKey = ossPicKey;
                }
                key.isUploaded = true;
            }

            @Override
            public void onFailed(String no, int errorCode, String errorMsg) {
                TLogWrapper.loge("StationCheckIn", "MailNoUtils", "upload " + type + " failed: " + mailNo + " " + errorCode + " " + errorMsg);
            }
        });
    }

    private static byte[] readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Any read error gives null, which confirmReplenishImage logs as a missing image.
            return null;
        }
    }

    public static void clearCache() {
        // ossKeys is kept, so getImageKey still answers after the bytes are cleared.
        images.clear();
        frames.clear();
    }

    public static void release() {
        clearCache();
        ossKeys.clear();
    }
}
