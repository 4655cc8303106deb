package com.taobao.windvane.zipdownload;

import java.io.InputStream;
import java.util.Map;

/**
 * DownloadListener
 *
 */
public interface DownLoadListener {
    
    /** 下载类型 - 全部配置 */
    public static final int TOKEN_ALL_CONFIG = 1;

    /** 下载类型 - 下载差量包 */
    public static final int TOKEN_ZIPAPP_DELTA = 2;

    /** 下载类型 - 下载全量包 */
    public static final int TOKEN_ZIPAPP = 4;

    /** 下载的网络为2g，取消下载  */
    public static final int TOKEN_2G_NOT_UPDATE = 8;

    /** 更新取消  **/
    public static final int TOKEN_UPDATE_CANCEL = 7;

    /**
     * 回调中根据token值区分下载的内容
     * 回调方法中，需判断下载是否成功
     *
     * @param url
     * @param inStream
     * @param headers
     * @param token
     * @param extra
     */
    public void callback(final String url, final InputStream inStream, Map<String, String> headers,
                         final int token, final Object extra);

}
