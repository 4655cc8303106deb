/*
 * Holds shared keys, OSS folder and file-name parts for scan uploads, and the external-storage
 * image folder. The image folder is built once in a static initializer when the class loads, and
 * that step can fail.
 */
package com.milavan.station.utils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;

public class AppConst {
    public static final String KEY_BUNDLE_URL = "bundle_url";
    /*图片gifPath*/
    public static final String imageRootPath;

    static {
        // the replaced API may throw undeclared checked exceptions
        try {
            // If this throws, class initialisation fails, and AppConst cannot be loaded for the
            // rest of the process.
            imageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloads/images";
        } catch (Throwable t) {
            // Writing throw here, around a call that never returns, lets the compiler treat
            // imageRootPath as assigned on every path.
            throw sneakyThrow(t);
        }
    }

    public static final String WEEX_TPL_KEY = "_wx_tpl";
    //图片加载
    public static String WEEX_LOADING_URL = "url";
    public static String WEEX_LOADING_PARAM = "param";

    /*
     * checkinFragment扫描上传的oss图片的文件夹与命名格式
     */
    public static final String CHECKIN_OSS_FOLDER = "checkin/scan/";
    public static final String CHECKIN_OSS_IMG_NAME = ".jpg";

    /*
     * 送件到家扫描上传的oss图片的文件夹与命名格式
     */
    public static final String SEND_HOME_FOLDER = "bpm/";
    public static final String SEND_HOME_OSS_IMG_NAME = ".jpg";

    /*
     * shamrockFragment扫描上传的oss图片的文件夹与命名格式
     */
    public static final String SHAMROCK_OSS_FOLDER = "shamrock/returns/";
    /**
     * Unlike the other two _IMG_NAME values, this one is a full suffix rather than just the
     * extension.
     */
    public static final String SHAMROCK_OSS_IMG_NAME = "_shamrock_voucher.jpg";

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable escapes unwrapped, checked or
        // not. The RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
