/*
 * Static helpers for the music file cache: they build cache paths from a cache config id or the
 * MD5 of a URL, write bytes to those paths, register the files with MultimediaFileService under
 * business id "mmmusic", and look them up again. For encrypted music, the cloud id is replaced by
 * an encrypted key and signature data is stored at save time. A later query is accepted only when
 * the record's extra JSON holds a sign that decrypts back to that same key. sCacheLock serialises
 * registering, deleting and the directory sweep inside this class.
 */
package com.alipay.multimedia.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.multimedia.common.logging.MLog;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheUtils {
    private static final String TAG = "CacheUtils";
    /**
     * Zero-length array used only as the monitor that saveToCache and deleteAllCacheFileIncludeKey
     * share.
     */
    private final static byte[] sCacheLock = new byte[0];
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);

    private CacheUtils(){

    }

    /**
     * 本地是否已下载好
     */
    public static boolean availableFile(String filePath) {
        // A null or empty path, a missing file, a directory and a zero-byte file all count as not
        // downloaded.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File destFile = new File(filePath);
        if (destFile.exists() && destFile.isFile() && destFile.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Swallows IOException, so saveFile can call it in both its catch and its finally on the same
     * stream.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Deletes every file in the directory whose name does not contain key, so the files that match
     * key are the ones kept. Files with empty names are skipped. A null listing from listFiles
     * does nothing.
     */
    public static void deleteAllCacheFileIncludeKey(String key, File file) {
        File[] files = file.listFiles();
        if (files != null) {
            synchronized (sCacheLock) {
                for (File f : files) {
                    String name = f.getName();
                    if (!TextUtils.isEmpty(name) && !name.contains(key)) {
                        f.delete();
                    }
                }
            }
        }
    }

    public static void deleteCacheFile(String key) {
        try {
            // The service is looked up before key is checked, and any Throwable, including a call
            // on a null service, is only logged. The info log runs even when key was empty and
            // nothing was deleted.
            MultimediaFileService fileService = (MultimediaFileService) HttpdUtils.findServiceByInterface(MultimediaFileService.class.getName());
            if (!TextUtils.isEmpty(key)) {
                fileService.deleteFileCache(key);
            }

            logger.i("onError but code is 200 or 206, so delete cache, key=" + key);
        } catch (Throwable e) {
            logger.i("deleteCacheFile exp=" + key);
        }
    }

    public static String getBitmapCachePath(String cacheConfigId, String url) {
        return getCachePath(cacheConfigId, url) + ".bitmap";
    }

    /**
     * The path is the cache dir, then the segment, then a fixed suffix; getBitmapCachePath appends
     * ".bitmap" to this same path.
     */
    public static String getCachePath(String cacheConfigId, String url) {
        String segment = getCachePathSegment(cacheConfigId, url);
        return HttpdUtils.getCacheDir() + File.separator + segment + "_65536";
    }

    @Nullable
    public static String getCachePathSegment(String cacheConfigId, String url) {
        // For encrypted music the encrypted key replaces the id. If that key is empty, or the id
        // was empty from the start, the MD5 of url is used instead.
        String encryptCacheConfigId = null;
        if (MusicUtils.isEncrptedMusic(cacheConfigId)) {
            encryptCacheConfigId = KeyUtils.getEncryptedCacheKey(cacheConfigId);
            cacheConfigId = encryptCacheConfigId;
        }

        if (TextUtils.isEmpty(cacheConfigId)) {
            cacheConfigId = MD5Util.getMD5String(url);
        }
        return cacheConfigId;
    }

    public static APFileQueryResult queryCacheResult(String cacheKey,
                                                     String cacheConfigId) {
        MultimediaFileService fileService = (MultimediaFileService) HttpdUtils.findServiceByInterface(
                MultimediaFileService.class.getName());
        APFileQueryResult queryResult = null;
        // An empty cacheKey returns null, but only after the service has been looked up.
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        queryResult = fileService.queryCacheFile(cacheKey);

        // A hit whose signature fails verification is treated as a miss; unencrypted ids always
        // pass verifySign.
        if (queryResult != null && !verifySign(fileService, cacheKey, cacheConfigId)) {
            queryResult = null;
        }
        return queryResult;
    }

    public static String saveFile(byte[] bytes, String url, String cloudId) {
        // If a non-empty file already exists at the path, nothing is written and that path is
        // returned.
        String path = CacheUtils.getCachePath(cloudId, url);
        if (CacheUtils.availableFile(path)) {
            return path;
        }

        FileOutputStream fos = null;
        File destFile = new File(path);
        try {
            fos = new FileOutputStream(destFile);
            fos.write(bytes);

            // Registration happens while the stream is still open. When the write fails the partial
            // file is deleted, though the path is still returned.
            CacheUtils.saveToCache(cloudId, destFile, true);
        } catch (Exception e) {
            e.printStackTrace();
            CacheUtils.closeQuietly(fos);
            destFile.delete();
        } finally {
            CacheUtils.closeQuietly(fos);
        }
        return destFile.getAbsolutePath();
    }

    /**
     * Encrypted ids are registered under their encrypted key together with signature data. An
     * empty encrypted key returns early, so the file is neither registered nor deleted. When
     * checkSucceeded is false, the file is deleted instead of registered.
     */
    public static void saveToCache(String cacheConfigId, File destFile, boolean checkSucceeded) {
        MultimediaFileService fileService = (MultimediaFileService) HttpdUtils.findServiceByInterface(MultimediaFileService.class.getName());
        APCacheReq cacheReq = new APCacheReq();
        if (MusicUtils.isEncrptedMusic(cacheConfigId)) {
            String key = KeyUtils.getEncryptedCacheKey(cacheConfigId);
            if (TextUtils.isEmpty(key)) {
                return;
            }
            cacheReq.cloudId = key;
            HttpdUtils.saveSignData(key, cacheReq);
        } else {
            cacheReq.cloudId = cacheConfigId;
        }

        cacheReq.srcPath = destFile.getPath();
        cacheReq.businessId = "mmmusic";
        synchronized (sCacheLock) {
            if (checkSucceeded) {
                logger.i("saveToCache.fileId=" + cacheReq.cloudId + ",path=" + cacheReq.srcPath);
                fileService.saveToCache(cacheReq);
            } else {
                destFile.delete();
                logger.i("check download fail and delete cache fileId=" + cacheReq.cloudId + ",path=" + cacheReq.srcPath);
            }
        }
    }

    /**
     * Returns true only when the data store yields an AES key and decrypting sign with it gives
     * exactly key. A missing manager, store or AES key gives false.
     */
    private static boolean verify(String sign, String key) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager
                .getInstance(HttpdUtils.getApplicationContext());

        IStaticDataStoreComponent dataStore = null;
        if (securityGuardManager != null) {
            dataStore = securityGuardManager.getStaticDataStoreComp();
        }

        String aesKey = null;
        if (dataStore != null) {
            aesKey = dataStore.getExtraData("mdaeskey");
        }
        if (!TextUtils.isEmpty(aesKey)) {
            String decryptString = AESUtils.decryptStr(aesKey, sign);
            if (decryptString != null && decryptString.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean verifySign(MultimediaFileService fileService, String pureEncryptKey,
                               String cacheConfigId) {

        // Unencrypted ids skip the check. For encrypted ones, a missing record, empty extra,
        // unparsable JSON, missing sign, or a sign that does not decrypt to the key each return
        // false.
        if (!MusicUtils.isEncrptedMusic(cacheConfigId)) {
            return true;
        }
        APCacheRecord cacheRecord = fileService.queryCacheRecord(pureEncryptKey);
        if (cacheRecord == null) {
            return false;
        }
        String extra = cacheRecord.extra;
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        String sign = null;
        try {
            sign = JSON.parseObject(extra).getString("sign");
        } catch (Throwable e) {
            logger.e("parse json failed.extra=" + extra);
        }

        if (TextUtils.isEmpty(sign) || !verify(sign, pureEncryptKey)) {
            logger.e("local verify failed.sign=" + sign);
            return false;
        }
        return true;

    }

    /**
     * Callback that receives the path of a saved file.
     */
    public interface ISaveBytes {

        void onSaveFinished(String path);
    }


}
