/*
 * Downloads one package-app zip into a cache folder named after the URL, then reports the local
 * path, or null on failure, to a DownLoadListener along with the caller's token and object. doTask
 * first tries the TbDownloader/Downloader library, which runs asynchronously through an anonymous
 * listener, when the common config allows it. If that setup throws, it falls back to a blocking
 * HttpURLConnection copy in doDefaultTask. Both paths coordinate through the ZipAppDownloaderQueue
 * singleton's lock and instantTaskName. updateParam lets one instance be reused for another URL,
 * and the library request and listener built on the first run are reused with it.
 */
package android.taobao.windvane.packageapp.zipdownload;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.packageapp.monitor.AppInfoMonitor;
import android.taobao.windvane.packageapp.zipapp.ZipAppDownloaderQueue;
import android.taobao.windvane.packageapp.zipapp.data.ZipAppInfo;
import android.taobao.windvane.packageapp.zipapp.data.ZipAppResultCode;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.thread.WVFixedThreadPool;
import android.taobao.windvane.util.DigestUtils;
import android.taobao.windvane.util.TaoLog;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.TbDownloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

/**
 * 资源文件下载
 */
public class DownLoadManager {
    private static final String TAG                 = "DownLoadManager";

    /**
     * Public switch for the library path; it is cleared when a ClassNotFoundException escapes
     * doTBDownloadTask, so later doTask calls on this instance go straight to doDefaultTask.
     */
    public boolean isTBDownloaderEnabled = true;
    private DownLoadListener listener;

    /**
     * Echoed unchanged in every listener callback; doTask also reads it, and only 4 and 2 start an
     * AppInfoMonitor record.
     */
    private int                                     token;
    private String                                  zipUrl;
    private Object                                  obj;
    /**
     * Set only when obj is a ZipAppInfo; an obj of another type leaves the previous value in
     * place.
     */
    private ZipAppInfo                              appinfo;
    private boolean isInstantTask = false;
    /**
     * Built lazily by the first doTBDownloadTask call and reused on later calls, together with
     * tbListener.
     */
    private DownloadRequest request;
    private DownloadListener tbListener;

    public DownLoadManager(String url, DownLoadListener listener, int token,
                           Object obj, boolean isInstantTask) {
        this.listener = listener;
        this.token = token;
        this.zipUrl = url;
        this.obj = obj;
        if (obj instanceof ZipAppInfo) {
            appinfo = (ZipAppInfo) obj;
        }
        this.isInstantTask = isInstantTask;
    }
    
    /**
     * Acts only for a non-instant task while an instant task is registered. If this task's app is
     * the instant one, it bumps the queue's finish count, updates its state and returns at once.
     * Otherwise it blocks on the queue lock for up to 3000 ms, or until an instant task in
     * doDefaultTask calls notifyAll. An interrupt is only printed, and the caller then carries on.
     */
    private void checkInstanceTask(){
        if(isInstantTask == false && ZipAppDownloaderQueue.getInstance().instantTaskName != null){
            if(appinfo.name.equals(ZipAppDownloaderQueue.getInstance().instantTaskName)){
                ZipAppDownloaderQueue.getInstance().updateFinshCount(true);
                ZipAppDownloaderQueue.getInstance().updateState();
                return;
            }
            
            try {
                synchronized (ZipAppDownloaderQueue.getInstance().lock) {
                    ZipAppDownloaderQueue.getInstance().lock.wait(3000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocking download to cacheDir/md5(url)/name.zip. It returns true in every case; failures
     * surface only through a callback with a null path plus AppInfoMonitor.error. The outer catch
     * handles setup errors (folders, URL, file creation), and the inner catch handles streaming
     * and the success callback.
     */
    private boolean doDefaultTask() {
        long startTime = System.currentTimeMillis();
        if(TaoLog.getLogStatus()){
            TaoLog.d(TAG, "appinfoName=【" + appinfo.name + "】"+ " url=" + zipUrl + "线程ID="
                    + Thread.currentThread().getId());
        }
        //判断是否支持断点下载
        boolean isBPDownLoad = true;
        HttpURLConnection conn = null;
        RandomAccessFile raf_out = null;
        OutputStream out = null;
        DataInputStream gzis = null;

        int responseCode=0;
        try {
            // 得到缓冲文件
            String tmpPath = GlobalConfig.context.getCacheDir().getAbsolutePath();
            File dir = new File(tmpPath);
            if (!dir.exists()) {
                dir.mkdir();
                TaoLog.d(TAG, "TMP 目录不存在，新建一个tmp目录");

            }
            // openConnection does not connect yet; the actual request goes out no later than
            // getInputStream below.
            URL url = new URL(zipUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            // 计算MD5 は存する際のfileName
            String path = dir + File.separator + DigestUtils.md5ToHex(zipUrl);
            // The hex MD5 of the URL gives each URL its own folder, so equal app names from
            // different URLs do not collide.
            File dp=new File(path);
            if(!dp.exists()){
                dp.mkdir();
            }
            String destFileName = path + File.separator + appinfo.name + ".zip";

            File destFile = new File(destFileName);
            // Keeps the zip inside the per-URL folder. For example, a name of "../x" resolves to
            // cacheDir/x.zip, which fails the prefix test, and the IOException is handled by the
            // outer catch.
            if (!destFile.getCanonicalPath().startsWith(dp.getCanonicalPath() + File.separator)) {
                throw new IOException("invalid zip file name: " + appinfo.name);
            }
            // Any previous file is deleted and recreated empty, so each run starts from zero
            // bytes.
            if (destFile.exists()) {
                destFile.delete();
            }
            destFile.createNewFile();

            // 文件较小时不使用断点续传
            int fileLength = conn.getContentLength();
            // Responses under 500000 bytes use a plain FileOutputStream. getContentLength returns
            // -1 when the length is unknown, which also lands here.
            if (fileLength < 500000L) {
                isBPDownLoad = false;
                if(TaoLog.getLogStatus()){
                    TaoLog.d(TAG, "isBPDownLoad = false  zipUrl=【" + zipUrl + "】");
                }
            }
            if (!isBPDownLoad) {
                // 不支持断点文件下载
                if (destFile.isDirectory()) {
                    destFile.delete();
                    destFile.createNewFile();
                }
                out = new FileOutputStream(destFile);
            } else {
                // 支持断点文件下载
                raf_out = new RandomAccessFile(destFile, "rwd");
                // Resume offset: a file of 1000 bytes seeks to 999 and asks for "bytes=999-", so
                // the last byte is fetched again and overwritten; an empty file stays at offset 0
                // and sends no Range header.
                long destFileSie = raf_out.length();
                long range = destFileSie;
                if (destFileSie > 0) {
                    range = range - 1;
                }
                raf_out.seek(range);
                if (range > 0) {
                    conn.setRequestProperty("Range", "bytes=" + range + "-");
                    fileLength = conn.getContentLength();
                }
                if(TaoLog.getLogStatus()){
                    TaoLog.d(TAG, "isBPDownLoad = true  zipUrl=【" + zipUrl + "】");
                }
            }

            InputStream in = conn.getInputStream(); // 获取网络输入流
             // Kept in a local outside the inner try so that both catch blocks can put the HTTP
             // status into the monitor message; it stays 0 if the failure happens earlier.
             responseCode = conn.getResponseCode();
            String contentEncoding = conn.getContentEncoding();
            // gzip 压缩格式的 文件到来
            WVFixedThreadPool.BufferWrapper tempBuffer = null;
            try {
                // With gzip transfer encoding, the stream is wrapped so the file receives
                // decompressed bytes.
                if (contentEncoding != null && "gzip".equals(contentEncoding)) {
                    gzis = new DataInputStream(new GZIPInputStream(in));
                } else {
                    gzis = new DataInputStream(in);
                }
                // 同一个缓冲区用完后释放
                tempBuffer = WVFixedThreadPool.getInstance().getTempBuffer();
                byte[] buffer = tempBuffer.tempBuffer;
                int size = 0;
                // Reads at most WVFixedThreadPool.bufferSize bytes per pass into the pooled array
                // and appends them to whichever output the size check chose.
                while ((size = gzis.read(buffer, 0, WVFixedThreadPool.bufferSize)) != -1) {
                    if (isBPDownLoad) {
                        // 支持断点文件下载
                        raf_out.write(buffer, 0, size);
                    } else {
                        // 不支持断点文件下载
                        out.write(buffer, 0, size);
                    }
                }
                // Event 6010 marks the end of the transfer, sent to the instant channel for
                // instant apps and to the regular one otherwise.
                if(appinfo != null){
                    if(appinfo.isInstantApp){
                        WVEventService.getInstance().onInstantEvent(6010);
                    }else{
                        WVEventService.getInstance().onEvent(6010);
                    }
                }
                tempBuffer.setIsFree(true);
                tempBuffer = null;
                // The success path reports the same file built above, with an empty header map;
                // the instant-task cleanup below sits inside this check, so it needs a listener to
                // run.
                if (listener != null) {
                    if(TaoLog.getLogStatus()){
                        TaoLog.d(TAG, "zipUrl =【" + zipUrl + "】  下载耗时=【"+(System.currentTimeMillis() - startTime) + "】isBPDownLoad  =【"
                                + isBPDownLoad + "】");
                    }
                    listener.callback(zipUrl, path + File.separator + appinfo.name + ".zip", new HashMap(),
                            token, obj);
                    // A finished instant task wakes all waiters, drops itself from the queue and
                    // clears instantTaskName. That stops later non-instant tasks from waiting in
                    // checkInstanceTask.
                    if(isInstantTask == true){
                        synchronized (ZipAppDownloaderQueue.getInstance().lock) {
                            ZipAppDownloaderQueue.getInstance().lock.notifyAll();
                        }
                        ZipAppDownloaderQueue.getInstance().removeByName(appinfo.name);
                        ZipAppDownloaderQueue.getInstance().instantTaskName = null;
                    }
                }
            } catch (Exception ex) {
                if (tempBuffer != null) {
                    tempBuffer.setIsFree(true);
                }

                // A failed stream still reports to the caller, with a null path and null map.
                if (listener != null) {
                    listener.callback(zipUrl, null, null, token, obj);
                }
                if(isInstantTask == true){
                    synchronized (ZipAppDownloaderQueue.getInstance().lock) {
                        ZipAppDownloaderQueue.getInstance().lock.notifyAll();
                    }
                    ZipAppDownloaderQueue.getInstance().removeByName(appinfo.name);
                    ZipAppDownloaderQueue.getInstance().instantTaskName = null;
                }
                // This error text is shared with the outer catch; responseCode is 0 here if the
                // response status was never read.
                AppInfoMonitor.error(appinfo, ZipAppResultCode.ERR_DOWN_ZIP,"httpcode = " + responseCode + " ErrorMsg = ErrorMsg : " + ex.getMessage());
                if(TaoLog.getLogStatus()){
                    TaoLog.e(TAG, "WVZipBPDownloader  Exception : " + ex.getMessage());
                }
            }

        } catch (Exception e) {
            if (listener != null) {
                listener.callback(zipUrl, null, null, token, obj);
            }
            if(isInstantTask == true){
                synchronized (ZipAppDownloaderQueue.getInstance().lock) {
                    ZipAppDownloaderQueue.getInstance().lock.notifyAll();
                }
                ZipAppDownloaderQueue.getInstance().removeByName(appinfo.name);
                ZipAppDownloaderQueue.getInstance().instantTaskName = null;
            }
            AppInfoMonitor.error(appinfo, ZipAppResultCode.ERR_DOWN_ZIP,"httpcode = " + responseCode + " ErrorMsg = ErrorMsg : " + e.getMessage());
            if(TaoLog.getLogStatus()){
                TaoLog.e(TAG, "WVZipBPDownloader  Exception : " + e.getMessage());
            }
        } finally {
            // Every stream opened above is closed here; conn.disconnect sits outside this try, so
            // it runs even if a close throws.
            try {
                if (null != raf_out) {
                    raf_out.close();
                }
                if (null != gzis) {
                    gzis.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return true;
    }
    
    /**
     * Queues the download with the library and returns true as soon as it is accepted; results
     * arrive later on tbListener. Any Throwable during setup returns false, so doTask falls back
     * to doDefaultTask.
     */
    private boolean doTBDownloadTask() {
        try {
            // The first call builds the request (bizId "windvane", callbackCondition 0) and the
            // listener. Later calls only swap the download list to the current URL. The listener
            // reads this instance's fields at callback time, so it sees the values from the latest
            // updateParam.
            if (request == null) {
                request = new DownloadRequest(zipUrl);
                Param param = request.downloadParam;
                param.bizId = "windvane";
                param.callbackCondition = 0;

                tbListener = new DownloadListener() {
                    @Override
                    public void onDownloadError(String errorStep, int errorCode,
                            String errorMessage) {
                        // Preview apps get event 6010 on both error and finish, and event 6004
                        // with the percentage and name on progress.
                        if(appinfo != null && appinfo.isPreViewApp == true){
                            WVEventService.getInstance().onEvent(6010);
                        }
                        
                        // May block this callback thread for up to 3 seconds before the result is
                        // passed on.
                        checkInstanceTask();
                    
                        listener.callback(zipUrl, null, null, token, obj);
                        String errorMsg = errorMessage + errorStep;
                        // The message starts with whether v equals installedVersion, then ":" and
                        // s, for example "true:" followed by s, and then the error code and the
                        // step text.
                        AppInfoMonitor
                                .error(appinfo, ZipAppResultCode.ERR_DOWN_ZIP, (appinfo.v
                                        .equals(appinfo.installedVersion) + ":" + appinfo.s)
                                        + " errorCode =" + errorCode + "doTBDownloadTask ErrorMsg="
                                        + errorMsg);
                        if (TaoLog.getLogStatus()) {
                            TaoLog.e(TAG, "doTBDownloadTask Exception : " + errorMsg);
                        }
                    }

                    @Override
                    public void onDownloadFinish(String md5, String filePath) {
                        if(appinfo != null && appinfo.isPreViewApp == true){
                            WVEventService.getInstance().onEvent(6010);
                        }
                        
                        checkInstanceTask();
                        // If the success callback itself throws, the listener is called a second
                        // time with a null path, so the caller ends up treating the download as
                        // failed.
                        try {
                            listener.callback(zipUrl, filePath, new HashMap(), token, obj);
                        } catch (Exception e) {
                            listener.callback(zipUrl, null, null, token, obj);
                            AppInfoMonitor.error(appinfo, ZipAppResultCode.ERR_DOWN_ZIP,
                                    (appinfo.v.equals(appinfo.installedVersion) + ":" + appinfo.s)
                                            + " doTBDownloadTask ErrorMsg=" + e.getMessage());

                            if (TaoLog.getLogStatus()) {
                                TaoLog.e(TAG, "doTBDownloadTask Exception : " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        if(appinfo != null && appinfo.isPreViewApp == true){
                            WVEventService.getInstance().onEvent(6004, progress, appinfo.name);
                        }
                        
                        if (TaoLog.getLogStatus()) {
                            TaoLog.d(TAG, "onDownloadProgress pro : " + progress);
                        }
                    }

                    @Override
                    public void onFinish(boolean isAllSuccess) {
                    }

                    @Override
                    public void onDownloadStateChange(String url, boolean isStart) {

                    }

                    @Override
                    public void onNetworkLimit(int size, Param param,
                            NetworkLimitCallback callback) {

                    }
                };
            } else {
                request.downloadList.clear();
                request.downloadList.add(new Item(zipUrl));
            }

            String tmpPath = GlobalConfig.context.getCacheDir().getAbsolutePath();
            File dir = new File(tmpPath);
            if (!dir.exists()) {
                dir.mkdir();
                TaoLog.d(TAG, "TMP 目录不存在，新建一个tmp目录");

            }
            // 计算MD5 は存する際のfileName
            String path = dir + File.separator + DigestUtils.md5ToHex(zipUrl);
            // The library stores into the same per-URL MD5 folder as doDefaultTask; the file name
            // is whatever filePath the library reports in onDownloadFinish.
            request.downloadParam.fileStorePath = path;

            // TbDownloader is preferred when its class can be loaded; otherwise the plain
            // Downloader takes the same request and listener.
            if(hasTbDownloader()) {
                TbDownloader.getInstance().download(request, tbListener);
                TaoLog.d(TAG, "download by TbDownloader");
            }
            else {
                Downloader.getInstance().download(request, tbListener);
                TaoLog.d(TAG, "download by Downloader");
            }
            return true;
        } catch (Throwable e) {
            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "doTBDownloadTask Exception : " + e.getMessage());
            }
            // Only a missing class disables the library path for good; other errors just fall back
            // once.
            if(e instanceof ClassNotFoundException) {
                isTBDownloaderEnabled = false;
            }

        }
        return false;
    }
    
    /**
     * Touching TbDownloader.class throws a linkage error when the class is absent; catching
     * Throwable turns that into false.
     */
    private boolean hasTbDownloader() {
        try {
            TbDownloader.class.getName();
        } catch (Throwable e) {
            return false;
        }
        return true;
    }


    /**
     * 先尝试 TbDownloader 下载，失败时走默认 http 通道下载
     */
    public boolean doTask() {
        // Token 4 starts monitor type 1 and token 2 starts type 2; other tokens, or a null
        // appinfo, start no record.
        if(appinfo != null){
            if(token == 4){
                AppInfoMonitor.start(appinfo.getNameandVersion(), 1);
            }
            if(token == 2){
                AppInfoMonitor.start(appinfo.getNameandVersion(), 2);
            }
        }
        
        // Both the global config flag and this instance's flag must be true to try the library; a
        // false return from it falls through to the blocking HTTP path on the same thread.
        if(WVCommonConfig.commonConfig.isUseTBDownloader && this.isTBDownloaderEnabled){
            boolean flag = doTBDownloadTask();
            if(flag){
                return true;
            } else {
                return doDefaultTask();
            }
        }else {
           return doDefaultTask();
        }
    }
    
    
    /**
     * Retargets this instance for another download while keeping its listener. Call it before
     * doTask, because the library listener reads these fields when its callbacks fire.
     */
    public void updateParam(String url, int token, Object obj, boolean isInstantTask) {
        this.token = token;
        this.zipUrl = url;
        this.obj = obj;
        if (obj instanceof ZipAppInfo) {
            appinfo = (ZipAppInfo) obj;
        }
        this.isInstantTask = isInstantTask;
    }

}
