/*
 * Serves three bridge actions from an H5 page: downloading a URL into a per-app temp folder,
 * copying a downloaded file into a saved folder, and uploading a file as a multipart POST.
 * onInitialize must run first, because it builds the FileCache from the page's appId and every
 * handler resolves its paths through that cache. downloadFile and uploadFile read their parameters
 * and do the network work on the "URGENT" executor, then answer through the bridge context;
 * saveFile runs on the calling thread. isPluginFile limits saveFile and uploadFile to paths under
 * the cache's folders, and a page-close event empties the temp folder that downloads fill.
 */
package com.alipay.mobile.nebulacore.plugin;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.download.FileCache;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.taobao.verify.Verifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 处理uploadFile，downloadFile，saveFile
 *
 */
public class H5FilePlugin extends H5SimplePlugin {

    private static final String TAG = "H5FilePlugin";
    private static final String UPLOAD_FILE = "uploadFile";
    private static final String DOWNLOAD_FILE = "downloadFile";
    private static final String SAVE_FILE = "saveFile";
    /**
     * Written before every multipart part and, with a trailing "--", after the last one; the body
     * built in uploadFile is only parsed correctly if this matches the boundary named in the
     * Content-Type header.
     */
    private static final String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";

    /**
     * Null until onInitialize receives an H5Page; saveFile, download, isPluginFile and
     * interceptEvent all dereference it.
     */
    private FileCache fileCache;
    private H5Page h5Page;
    private String appId;

    public H5FilePlugin() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // "h5PageClose" is registered with the three handled actions, but handleEvent ignores it;
        // only interceptEvent reacts to it, by clearing temp files.
        filter.addAction(SAVE_FILE);
        filter.addAction(UPLOAD_FILE);
        filter.addAction(DOWNLOAD_FILE);
        filter.addAction("h5PageClose");
    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {
        super.onInitialize(coreNode);
        // Only a page node sets up state; for any other node, h5Page, appId and fileCache stay
        // null.
        if (coreNode instanceof H5Page) {
            h5Page = (H5Page) coreNode;
            appId = H5Utils.getString(h5Page.getParams(), "appId");
            // When the page params carry no appId, a fixed id is used instead, so FileCache is
            // always built with a non-empty id.
            if (TextUtils.isEmpty(appId)) {
                appId = "20000067";
            }
            fileCache = new FileCache(h5Page.getContext().getContext(), appId);
        }

    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Once h5Page is cleared, uploadFile skips the user-agent header, since it checks h5Page
        // for null first.
        h5Page = null;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Returning true marks the three file actions as consumed; every other action, h5PageClose
        // included, returns false and is left to other handlers.
        boolean bRet = true;
        if (SAVE_FILE.equals(event.getAction())) {
            saveFile(event, bridgeContext);
        } else if (UPLOAD_FILE.equals(event.getAction())) {
            uploadFile(event, bridgeContext);
        } else if (DOWNLOAD_FILE.equals(event.getAction())) {
            downloadFile(event, bridgeContext);
        } else {
            bRet = false;
        }
        return bRet;
    }


    /**
     * Parameters are read inside the executor task, so an empty url is reported as INVALID_PARAM
     * asynchronously; the optional header object goes to download unchanged, and type is only
     * logged there.
     */
    private void downloadFile(final H5Event event, final H5BridgeContext h5BridgeContext) {
        H5Utils.getExecutor("URGENT").execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {

                JSONObject param = event.getParam();
                String url = H5Utils.getString(param, "url");
                String type = H5Utils.getString(param, "type");
                if (TextUtils.isEmpty(url)) {
                    h5BridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                    return;
                }

                JSONObject header = H5Utils.getJSONObject(param, "header", null);
                download(url, type, header, h5BridgeContext);
            }
        });
    }

    /**
     * Failures are reported as a normal bridge result {"error":12} rather than through sendError;
     * with a null context nothing is sent, which lets the public uploadFile run without a
     * callback.
     */
    private void setError(H5BridgeContext h5BridgeContext) {
        JSONObject jsonObject;
        if (h5BridgeContext != null) {
            jsonObject = new JSONObject();
            jsonObject.put("error", Integer.valueOf(12));
            h5BridgeContext.sendBridgeResult(jsonObject);
        }
    }

    /**
     * Blocking GET through a fresh DefaultHttpClient per call; only status exactly 200 counts as
     * success, so a 204 or 206 reply ends in error 12.
     */
    private void download(String url, String type, JSONObject header, H5BridgeContext h5BridgeContext) {
        H5Log.d(TAG, "type:" + type);
        // 对H5传过来的网址进行远程访问，获取文件数据
        HttpClient client = new DefaultHttpClient();

        HttpRequestBase request = new HttpGet(url);
        try {
            if (header != null && !header.isEmpty()) {
                for (String head : header.keySet()) {
                    // Each header value is turned into text with toString; a null value throws and
                    // ends in the catch block, which reports error 12.
                    request.addHeader(head, header.get(head).toString());
                }
            }
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                // FileCache derives the temp path from the URL; the file is created through
                // H5FileUtil before the output stream opens on it.
                String filePath = fileCache.getTempPath(H5Environment.getContext(), url);
                H5FileUtil.create(filePath, true);
                File file = new File(filePath);
                FileOutputStream fileOutputStream = new FileOutputStream(file);

                InputStream inputStream = null;
                try {
                    inputStream = response.getEntity().getContent();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
                JSONObject res = new JSONObject();
                // The returned tempFilePath lies in the temp folder, which is what saveFile later
                // requires of its input.
                res.put("tempFilePath", filePath);
                h5BridgeContext.sendBridgeResult(res);
            } else {
                setError(h5BridgeContext);
            }

        } catch (Exception e) {
            // Any exception (malformed URL, network or disk failure) is logged to H5Log and, when
            // a log provider is registered, to H5LogProvider, and is then reported as error 12.
            H5Log.e(TAG, "exception detail", e);
            H5LogProvider logProvider = (H5LogProvider) H5ProviderManagerImpl.getInstance().getProvider(H5LogProvider.class.getName());
            if (logProvider != null) {
                logProvider.log(TAG, null, null, null, null, "H5FilePlugin^downloadException=" + e);
            }
            setError(h5BridgeContext);
        } finally {
            // The client is created per call, so its connection manager is shut down on every
            // outcome.
            client.getConnectionManager().shutdown();
        }
    }


    private void saveFile(H5Event event, H5BridgeContext h5BridgeContext) {
        JSONObject param = event.getParam();
        String tempFilePath = H5Utils.getString(param, "tempFilePath");
        // With saved=false, only paths inside the temp folder are accepted, so only downloaded
        // files can be copied into the saved folder.
        if (TextUtils.isEmpty(tempFilePath) || !isPluginFile(tempFilePath, false)) {
            h5BridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }

        // FileCache derives the destination from the temp path.
        String savePath = fileCache.getCachePath(H5Environment.getContext(), tempFilePath);
        H5Log.d(TAG, "savePath:" + savePath);
        boolean copyDirFlag = H5FileUtil.copy(tempFilePath, savePath, true);
        JSONObject res = new JSONObject();
        if (copyDirFlag) {
            res.put("savedFilePath", savePath);
            h5BridgeContext.sendBridgeResult(res);
        } else {
            // A copy failure reports {"error":"17"}, a different code from the 12 used for network
            // failures.
            h5BridgeContext.sendBridgeResult("error", "17");
        }
    }

    private void uploadFile(final H5Event event, final H5BridgeContext h5BridgeContext) {

        H5Utils.getExecutor("URGENT").execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                //判断参数，方法回调
                JSONObject param = event.getParam();
                String url = H5Utils.getString(param, "url");
                String filePath = H5Utils.getString(param, "filePath");
                String name = H5Utils.getString(param, "name");
                // The request is rejected with INVALID_PARAM unless url, filePath and name are all
                // non-empty, the file exists, and it lies under the temp or saved folder
                // (saved=true).
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(name) || !H5FileUtil.exists(filePath) || !isPluginFile(filePath, true)) {
                    h5BridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                    return;
                }

                JSONObject header = H5Utils.getJSONObject(param, "header", null);
                JSONObject formData = H5Utils.getJSONObject(param, "formData", null);

                uploadFile(filePath, name, url, header, formData, h5BridgeContext);

            }
        });

    }

    /**
     * Builds the multipart body as text parts for each formData entry, then the file part.
     * Example: formData {"a":"1"}, name "f", file x.txt gives --B, the part for a with value 1,
     * --B, the part header for f with filename x.txt, a blank line, the file bytes, and finally
     * --B--, with each line ending in CRLF.
     */
    public void uploadFile(String filePath, String name, String url, JSONObject header, JSONObject formData, H5BridgeContext h5BridgeContext) {

        HttpURLConnection httpURLConnection = null;
        try {
            File file = new File(filePath);

            StringBuilder postBody = new StringBuilder();
            if (formData != null && !formData.isEmpty()) {
                for (String formKey : formData.keySet()) {
                    String value = formData.get(formKey).toString();
                    postBody.append("--" + BOUNDARY + "\r\n");
                    postBody.append("Content-Disposition: form-data; name=\"" + formKey + "\"\r\n");
                    postBody.append("\r\n");
                    postBody.append(value + "\r\n");
                }
            }
            postBody.append("--" + BOUNDARY + "\r\n");
            postBody.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n");
            postBody.append("\r\n");

            // The prefix is encoded to UTF-8 before lengths are taken, so non-ASCII field names
            // are counted in bytes, not chars.
            byte[] postStartBytes = postBody.toString().getBytes("UTF-8");
            byte[] postEndBytes = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");

            URL urld = new URL(url);
            httpURLConnection = (HttpURLConnection) urld.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // The length is prefix bytes plus file size plus suffix bytes: a 120-byte prefix, a
            // 1000-byte file and the 46-byte suffix give 1166. It is only correct if the file size
            // does not change before it is streamed.
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(postStartBytes.length + file.length() + postEndBytes.length));

            if (header != null && !header.isEmpty()) {
                for (String headKey : header.keySet()) {
                    // setRequestProperty replaces any earlier value, so a caller header can
                    // override Content-Type or Content-Length, while the accept, connection,
                    // user-agent and Cookie values set afterwards override caller headers with the
                    // same names.
                    httpURLConnection.setRequestProperty(headKey, header.get(headKey).toString());
                }
            }
            //加一个accept
            httpURLConnection.setRequestProperty("accept", "*/*");
            httpURLConnection.setRequestProperty("connection", "Keep-Alive");
            if(h5Page != null && h5Page.getWebView() != null && h5Page.getWebView().getSettings() !=null){
                httpURLConnection.setRequestProperty("user-agent", h5Page.getWebView().getSettings().getUserAgentString());
            }
            //方法中添加cookie
            httpURLConnection.setDoOutput(true);
            CookieManager cookieManager = CookieManager.getInstance();
            Uri uri = H5UrlHelper.parseUrl(url);
            if(uri != null) {
                String domain = uri.getHost(); //获取该url对应的host
                if (domain != null && !TextUtils.isEmpty(domain)) {
                    // Cookies come from the WebView's CookieManager and are looked up by host
                    // alone, so the URL's path and scheme are not part of the lookup.
                    String cookie = cookieManager.getCookie(domain); //根据domain获取cookie
                    if (cookie != null && !TextUtils.isEmpty(cookie)) {
                        httpURLConnection.setRequestProperty("Cookie", cookie);
                    }
                }
            }

            // Obtaining the output stream connects, so every request property must already be set
            // at this point.
            OutputStream outputStream  = httpURLConnection.getOutputStream();
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                outputStream.write(postStartBytes);
                byte[] buffer = new byte[1024];
                int bytes;
                while ((bytes = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytes);
                }
                outputStream.write(postEndBytes);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    outputStream.close();
                }
            }
            int responseCode = httpURLConnection.getResponseCode();
            // Any 2xx status counts as success here, unlike download, which requires exactly 200;
            // success sends an empty sendSuccess.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                if(h5BridgeContext != null){
                    h5BridgeContext.sendSuccess();
                }
            } else {
                setError(h5BridgeContext);
            }

        } catch (Exception e) {
            H5Log.e(TAG, "exception detail", e);
            H5LogProvider logProvider = (H5LogProvider) H5ProviderManagerImpl.getInstance().getProvider(H5LogProvider.class.getName());
            if (logProvider != null) {
                logProvider.log(TAG, null, null, null, null, "H5FilePlugin^uploadFileException=" + e);
            }
            setError(h5BridgeContext);
        } finally {
            if (httpURLConnection != null) {
                // The connection is disconnected on every outcome, including validation of the
                // response failing.
                httpURLConnection.disconnect();
            }
        }

    }

    /** Whether the file lies in this plugin's download (temp) folder, or, with saved, also in its saved folder. */
    private boolean isPluginFile(String filePath, boolean saved) {
        try {
            // Canonical paths resolve ".." segments and symbolic links before the prefix test. The
            // separator is appended to each folder so that a sibling folder whose name merely
            // starts with the same text does not match. An IOException counts as not a plugin
            // file.
            String path = new File(filePath).getCanonicalPath();
            return path.startsWith(new File(fileCache.getTempPath(H5Environment.getContext(), "")).getParentFile().getCanonicalPath() + File.separator)
                    || saved && path.startsWith(new File(fileCache.getCachePath(H5Environment.getContext(), TAG)).getParentFile().getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        if ("h5PageClose".equals(event.getAction())) {
            // Closing the page deletes the temp folder's contents, so downloads that were never
            // passed to saveFile are lost; returning false lets the event continue to other
            // handlers.
            fileCache.clearTempPath(H5Environment.getContext());
        }
        return false;
    }

}
