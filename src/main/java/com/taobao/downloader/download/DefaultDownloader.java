/*
 * Downloads the file for one SingleTask into its store directory, resuming through a temp file
 * where it can. download() calls prepareDownload to resolve the target and temp paths. It then
 * looks for a finished target file, then a complete temp file that is moved into place, and
 * otherwise streams from the network through getConnection and saveData, retrying as Config
 * allows. Outcomes land on the task as success, errorCode and errorMsg, feed a DownloadStat
 * report, and reach the listener through callback. pause and cancel set bits in the shared
 * volatile mStatus, which the read loop polls between buffers.
 */
package com.taobao.downloader.download;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.util.DownloadStat;
import com.taobao.downloader.util.FileUtils;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;
import com.taobao.verify.Verifier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Paths and url are resolved only while url is null, so the first task handed to an instance fixes
 * its url, target file and temp file for later calls on that instance.
 */
public class DefaultDownloader implements IDownloader {
    private static final String TAG = "Downloader";
    /**
     * Seconds slept before each retry attempt; it is static, so one value applies to every
     * instance.
     */
    public static int default_wait_time = 5;

    private URL url;
    private File tempFile;
    private File downloadFile;
    /**
     * Byte count reported to onProgress; saveData seeds it with the temp file's existing length,
     * so resumed bytes are included.
     */
    private long mDownloadSize = 0;
    /**
     * Bit set of ST_PAUSED and ST_CANCELED; the shown code only ORs bits in and never clears them,
     * and volatile lets the download thread see bits set by other threads.
     */
    private volatile int mStatus;
    private IListener mListener;
    private SingleTask mTask;
    private Config mConfig;

    private static final int ST_PAUSED = 1;
    private static final int ST_CANCELED = 1 << 1;

    private DownloadStat downloadStat = new DownloadStat();

    public DefaultDownloader() {
        // keeps the Verifier class referenced
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public synchronized void cancel() {
        // Nothing is interrupted here; the flag is seen at the next buffer in saveData or at the
        // retry loop's condition, and callback then deletes the temp file.
        mStatus |= ST_CANCELED;
    }

    @Override
    public synchronized void pause() {
        // Unlike cancel, pausing leaves the temp file in place, so a later run can resume it with
        // a Range request.
        mStatus |= ST_PAUSED;
    }

    @Override
    public void download(SingleTask item, IListener listener) {
        this.mTask = item;
        this.mListener = listener;
        // A fresh Config per call resets the connectTime and readTime failure counters that drive
        // the retry loop.
        this.mConfig = new Config();
        try {
            doDownload();

            if (mTask.success) {

                // cache hits (code 11) skip the md5 check
                if (mTask.errorCode != 11 && !Utils.isMd5Same(mTask.item.md5, downloadFile.getAbsolutePath())) {

                    // Only network results (code 10) reach this check, which runs on the final
                    // target file after the rename; a mismatch turns the task into -15 and leaves
                    // storeFilePath unset.
                    Utils.monitorFail("dd", mTask.item.url, "12", "");
                    mTask.success = false;
                    mTask.errorCode = -15;
                    mTask.errorMsg = "目标文件不匹配";
                } else {
                    mTask.storeFilePath = downloadFile.getAbsolutePath();
                }
            }
        } catch (Throwable e) {
            // Any unexpected throwable becomes -19, with a short message built by getErrorMsg.
            mTask.success = false;
            mTask.errorCode = -19;
            mTask.errorMsg = getErrorMsg(e);
            Log.error(TAG, "do download exception", e);
        }
        //download stat
        downloadStat.url = url;
        downloadStat.size = mTask.item.size;
        // Cache hits never time a read, so downloadTime stays 0 and the division is skipped; for
        // example 2,097,152 bytes in 4000 ms gives 2048 KB / 4 s = 512 KB/s.
        if (0 != downloadStat.downloadTime) {
            downloadStat.downloadSpeed = downloadStat.traffic / 1024.0 / (downloadStat.downloadTime / 1000.0);
        }

        downloadStat.success = mTask.success;
        downloadStat.error_code = String.valueOf(mTask.errorCode);
        downloadStat.error_msg = mTask.errorMsg;
        downloadStat.biz = mTask.param.bizId;
        Utils.statDownload(downloadStat);

        // This runs after the try, so the listener also gets onResult when an exception was
        // caught.
        callback();
    }

    private void doDownload() {
        try {
            // A failure here, such as a malformed URL, ends the run with -10, which callback maps
            // to its url message.
            prepareDownload();
        } catch (Throwable e) {
            Utils.monitorFail("dd", mTask.item.url, "1", getErrorMsg(e));
            mTask.errorCode = -10;
            Log.error(TAG, "prepare download exception", e);
            return;
        }
        // Order matters: the finished file is checked first, then a complete temp file, and only
        // then the network.
        if (hitFileCache()) {
            mTask.success = true;
            mTask.errorCode = 11;
        } else if (hitTmpCache()) {
            renameTmpFile();
        } else {
            doNetworkDownload();
        }
    }

    private void prepareDownload() throws MalformedURLException {
        if (null == url) {
            url = new URL(mTask.item.url);
            String fileName;
            if (TextUtils.isEmpty(mTask.item.name)) {
                fileName = new File(url.getFile()).getName();
            } else {
                fileName = mTask.item.name;
            }
            downloadFile = new File(mTask.storeDir, fileName);

            if (Utils.useUniformTmpDir()) {
                boolean external;
                // Store dirs under the data directory take the internal tmp store, all others the
                // external one.
                if (mTask.storeDir.startsWith(Environment.getDataDirectory().getPath())) {
                    external = false;
                } else {
                    external = true;
                }
                // Hashing url plus storeDir keeps one URL saved to two directories from sharing a
                // temp file in the common tmp dir.
                tempFile = new File(FileUtils.getStorePath(Configuration.sContext, "tmp", external),
                        Utils.getTextMd5(mTask.item.url + mTask.storeDir));
            } else {
                // Here the temp file sits beside the target, named from the url alone; its parent
                // is created because RandomAccessFile cannot create directories.
                tempFile = new File(mTask.storeDir, Utils.getTextMd5(mTask.item.url));
                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }
            }

            // When caching is off and no md5 can verify old data, both files are removed so
            // neither hit check passes and a fresh network download follows.
            if (!mTask.param.useCache && TextUtils.isEmpty(mTask.item.md5)) {
                downloadFile.delete();
                tempFile.delete();
            }
        }
    }

    private boolean hitFileCache() {
        // A size of 0 means unknown, so any length passes the size test and only the md5
        // comparison decides.
        return downloadFile.exists() && (0 == mTask.item.size  || mTask.item.size == downloadFile.length()) && Utils.isMd5Same(mTask.item.md5, downloadFile.getAbsolutePath());
    }

    private boolean hitTmpCache() {
        return tempFile.exists() && (0 == mTask.item.size || mTask.item.size == tempFile.length()) && Utils.isMd5Same(mTask.item.md5, tempFile.getAbsolutePath());
    }

    /**
     * Code 11 set here is overwritten with 10 when called from the network path; on failure the
     * task gets -11.
     */
    private boolean renameTmpFile() {
        if (Utils.mvFile(tempFile, downloadFile)) {
            mTask.success = true;
            mTask.errorCode = 11;
        } else {
            Utils.monitorFail("dd", mTask.item.url, "11", downloadFile.getAbsolutePath() + "|" + downloadFile.getParentFile().canWrite());
            mTask.success = false;
            mTask.errorCode = -11;
        }
        return mTask.success;
    }

    private void doNetworkDownload() {
        RandomAccessFile raf;
        DLConnection connection;
        DLInputStream is;
        do {
            // Locals are reset each pass, so the finally block closes only what the current
            // attempt opened.
            raf = null;
            connection = null;
            is = null;
            try {
                /**
                 * sleep 5 s is good for next
                 */
                if (mConfig.connectTime > 0 || mConfig.readTime > 0) {
                    downloadStat.retry = true;
                    try {
                        Utils.monitorFail("dd", mTask.item.url, "18", mConfig.connectTime + "|" + mConfig.readTime);
                        Log.debug(TAG, "sleep 5000 to wait next good luck");
                        Thread.sleep(default_wait_time * 1000);
                    } catch (InterruptedException e) {
                        Log.error("download", "wait next ", e);
                        Thread.currentThread().interrupt();
                        break;
                    }
                }

                try {
                    long t1 = System.currentTimeMillis();
                    connection = getConnection();
                    is = connection.getInputStream();
                    downloadStat.connectTime += (System.currentTimeMillis() - t1);
                } catch (Throwable e) {
                    // The HTTP status is reported when a connection object exists, else "2"; in a
                    // do-while, continue jumps to the loop condition, so the bumped connectTime
                    // counts toward needRetry.
                    String statusCode;
                    if (null != connection) {
                        try {
                            statusCode = String.valueOf(connection.getStatusCode());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            statusCode = "2";
                        }
                    } else {
                        statusCode = "2";
                    }
                    Utils.monitorFail("dd", mTask.item.url, statusCode, getErrorMsg(e));
                    mTask.errorCode = -12;
                    mConfig.connectTime += 1;
                    Log.error(TAG, "open connection exception", e);
                    continue;
                }

                try {
                    // A file that cannot be opened ends the loop with -11 and is not retried.
                    raf = getRandomAccessFile();
                } catch (Exception e) {
                    Utils.monitorFail("dd", "RandomAccessFile", "3", getErrorMsg(e));
                    mTask.errorCode = -11;
                    Log.error(TAG, "open file exception", e);
                    break;
                }

                // Plain stream errors report -12; a complete read that fails the checks below
                // replaces it with -18, -15 or -14.
                int ioErrorCode = -12;
                try {
                    long t1 = System.currentTimeMillis();
                    int result = saveData(is, raf);
                    downloadStat.downloadTime += (System.currentTimeMillis() - t1);
                    // saveData returns 10 when the stream ends, -16 or -17 when stopped, and -11
                    // when a resource is null; the non-10 values fall through without an
                    // exception, and the loop condition then ends or repeats the run.
                    if (10 == result) {
                        if (hitTmpCache()) {
                            if (renameTmpFile()) {
                                mTask.success = true;
                                mTask.errorCode = 10;
                            }
                            // Returning inside the try still runs the finally block; if the rename
                            // fails, the task keeps the -11 that renameTmpFile set.
                            return;
                        } else {
                            // -18 means a length mismatch against a known size, -15 an md5
                            // mismatch, and -14 any other failed check; deleting the temp file
                            // makes the next attempt start from byte 0.
                            if (0 != mTask.item.size && mTask.item.size != tempFile.length()) {
                                ioErrorCode = -18;
                            } else if (!Utils.isMd5Same(mTask.item.md5, tempFile.getAbsolutePath())) {
                                ioErrorCode = -15;
                            } else {
                                ioErrorCode = -14;
                            }
                            tempFile.delete();

                            throw new RuntimeException("file error");
                        }
                    }
                } catch (Throwable e) {
                    Utils.monitorFail("dd", mTask.item.url, "4", getErrorMsg(e));
                    mTask.errorCode = ioErrorCode;
                    mConfig.readTime +=1;
                    Log.error(TAG, "do io exception", e);
                }
            } finally {
                // This cleanup runs on continue, break, return and thrown exceptions alike.
                if (null != raf) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        Log.error(TAG, "on exception", e);
                    }
                }

                if (null != is) {
                    try {
                        is.close();
                    } catch (Throwable e) {
                        Log.error(TAG, "on exception", e);
                    }
                }
                if (null != connection) {
                    try {
                        connection.disConnect();
                    } catch (Throwable e) {
                        Log.error(TAG, "on exception", e);
                    }
                }
            }
        } while (mConfig.needRetry() && 0 == isStoped());
    }

    @NonNull
    private String getErrorMsg(Throwable e) {
        String err;
        // Short runtime messages are kept, so RuntimeException("headerror") gives
        // "RuntimeException:headerror"; messages of 20 or more characters and all other exception
        // types yield only the class name.
        if (e instanceof RuntimeException && null != e.getMessage() && e.getMessage().length() < 20) {
            err = e.getClass().getSimpleName() + ":" + e.getMessage();
        } else {
            err = e.getClass().getSimpleName();
        }
        return err;
    }

    @Nullable
    private RandomAccessFile getRandomAccessFile() throws Exception {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(tempFile, "rw");
        } catch (FileNotFoundException e) {
            Utils.monitorFail("dd", mTask.item.url, "7", "" + (tempFile.getParentFile().exists()));
            Thread.sleep(5000);
            if (!tempFile.exists()) {
                Utils.monitorFail("dd", mTask.item.url, "8", "");
                if (!tempFile.getParentFile().exists()) {
                    Utils.monitorFail("dd", mTask.item.url, "9", "");
                    tempFile.getParentFile().mkdirs();
                }
                tempFile.createNewFile();
            }

            raf = new RandomAccessFile(tempFile, "rw");
        }
        return raf;
    }

    private DLConnection getConnection() throws Exception {
        DLConnection connection = Utils.getConnection(mTask.item, mConfig);
        int code;
        try {
            connection.openConnection(url, mConfig);

            long fileSize = getPreviousFileSize();
            if (0 != fileSize) {
                // A temp file already holding 1000 bytes produces "bytes=1000-", asking the server
                // for the rest.
                connection.addRequestProperty("Range", "bytes=" + (fileSize) + "-");
                downloadStat.range = true;
            } else {
                downloadStat.range = false;
            }

            connection.connect();

            code = connection.getStatusCode();
            // checkHeadInfo may also fill in an unknown item.size from Content-Length.
            if (!checkHeadInfo(connection, code)) {
                throw new RuntimeException("headerror");
            }

            if (!(code >= 200 && code < 300)) {
                mTask.errorCode = -12;
                throw new RuntimeException("responsecode" + code);
            }
        } catch (Exception e) {
            try {
                connection.disConnect();
            } catch (Throwable t) {
                Log.error(TAG, "on exception", t);
            }
            throw e;
        }

        // 清除脏数据
        if (HttpURLConnection.HTTP_OK == code) {
            // A 200 reply carries the whole body even when a Range header was sent, so leftover
            // partial bytes are removed before saveData appends.
            if (tempFile.exists() && tempFile.length() > 0) {
                Utils.monitorFail("dd", mTask.item.url, "6", "");
                tempFile.delete();
            }
        }
        return connection;
    }

    private long getPreviousFileSize() {
        long fileSize = 0;
        if (tempFile.exists()) {
            long sz = tempFile.length();
            // >= , = ready do check md5
            if (0 == mTask.item.size || sz < mTask.item.size) {
                // A temp file at or past the expected size is not resumed; the request goes out
                // without a Range header, and a 200 reply then deletes it.
                fileSize = sz;
            }
        }
        return fileSize;
    }

    private boolean checkHeadInfo(DLConnection connection, int code) {
        String length = connection.getHeaderField("Content-Length");
        if (!TextUtils.isEmpty(length) && TextUtils.isDigitsOnly(length)) {
            long contentLength = Long.valueOf(length);
            if (HttpURLConnection.HTTP_PARTIAL == code) {
                // A 206 length covers only the remaining bytes, so the bytes on disk are added
                // back; for example, 600 + 400 = 1000 matches an expected size of 1000.
                contentLength += tempFile.length();
            } else if (HttpURLConnection.HTTP_OK != code) {
                // For any code other than 200 or 206, the length is zeroed, so the size comparison
                // is skipped.
                contentLength = 0;
            }
            if (0 != contentLength && 0 != mTask.item.size && (contentLength != mTask.item.size)) {
                return false;
            } else if (0 == mTask.item.size) {
                // An unknown size is learned here and then used by the hit checks and the -18
                // length test.
                mTask.item.size = contentLength;
            }
        }
        return true;
    }

    private int saveData(DLInputStream is, RandomAccessFile raf) throws Exception {

        try {
            if (null == is || null == raf) {
                Utils.monitorFail("dd", mTask.item.url, "10", "");
                return -11;
            }

            // The temp file's current length counts as already downloaded.
            mDownloadSize = tempFile.length();
            FileChannel fileChannel = raf.getChannel();
            long raf_len = raf.length();
            // Writing starts at the end of the file, so new bytes are appended after any resumed
            // data.
            fileChannel.position(raf_len);

            byte[] buffer = new byte[Utils.getBufferSize()];
            int len;

            while (true) {

                //check status when read
                int status = isStoped();
                if (0 != status) {
                    return status;
                }
                if (-1 == (len = is.read(buffer))) {
                    return 10;
                }

                fileChannel.write(ByteBuffer.wrap(buffer, 0, len));
                mDownloadSize += len;
                downloadStat.traffic += len;
                updateProgress();
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    private int isStoped() {
        // When both bits are set, pause wins and -17 is returned.
        if (mStatus > 0) {
            if ((mStatus & ST_PAUSED) == ST_PAUSED) {
                return -17;
            } else if ((mStatus & ST_CANCELED) == ST_CANCELED) {
                return -16;
            }
        }
        return 0;
    }

    private void callback() {
        if (mListener != null) {
            if (mTask.success) {
                mListener.onResult(mTask);
            } else {
                // A pause or cancel replaces whatever error code the failed run had.
                if ((mStatus & ST_PAUSED) == ST_PAUSED) {
                    mTask.errorCode = -17;
                    mTask.errorMsg = "暂停";
                } else if ((mStatus & ST_CANCELED) == ST_CANCELED) {
                    // Cancel discards partial data, while pause keeps it for a later resume.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    mTask.errorCode = -16;
                    mTask.errorMsg = "取消";
                }

                switch (mTask.errorCode) {
                    case -12:
                        // A -12 message is prefixed onto the existing errorMsg rather than
                        // replacing it.
                        mTask.errorMsg = "网络错误" + " CDN HEAD INFO: " + mTask.errorMsg;
                        break;
                    case -11:
                        mTask.errorMsg = "文件读写错误";
                        break;

                    case -10:
                        mTask.errorMsg = "url错误";
                        break;
                    default:
                        // The default case fills in only an empty message, so messages such as
                        // those set for -15 and -19 stay as they are.
                        if (TextUtils.isEmpty(mTask.errorMsg)) {
                            mTask.errorMsg = "下载失败";
                        }

                        break;
                }
                mListener.onResult(mTask);
            }
        }
    }

    private void updateProgress() {
        if (mListener != null) {
            // The reported value is cumulative and includes bytes from earlier sessions.
            mListener.onProgress(mDownloadSize);
        }
    }
}
