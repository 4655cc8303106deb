/*
 * Downloads every object key listed, one per line, in a text file from one OSS bucket, one at a
 * time, and saves each under the directory that holds that file. onCreate builds the client
 * through initOss with STS credentials fetched on demand. A button click resets the run, fills
 * downloadUrls through loadUrlsFromFile and calls startDownload. Each success callback saves the
 * object, advances completedCount, posts the progress text to the UI thread and calls
 * startDownload again for the next key. The downloading flag blocks a second run until the list is
 * used up or a request fails.
 */
package com.milavan.station.debug.ossdownload;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.milavan.station.common_business.upload.OSSSTSPolicyModel;
import com.milavan.station.common_business.upload.StationOSSConfig;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.OssPolicyApi;
import app.util.OssPolicyProvider;

public class OssDownloadActivity extends Activity {

    private static final String TAG = "OssDownloadActivity";
    /**
     * Shared policy source; the credential provider built in initOss calls fetchPolicy on it with
     * the config's regionId whenever it needs a token.
     */
    public static final OssPolicyProvider getOssWriteUrlAPI =  OssPolicyApi.getInstance();

    /**
     * Location of the key list; its parent directory is also the root under which downloaded
     * objects are written.
     */
    private String filePath = "/sdcard/oss_download.txt";
    private List<String> downloadUrls = new ArrayList<>();
    private Button downloadButton;
    private TextView resultView;
    private OSS ossClient;
    /**
     * Index of the next key to fetch and also the count shown in the progress text; it is advanced
     * on the OSS callback thread.
     */
    private int completedCount = 0;
    /**
     * Volatile because callbacks clear it on an SDK thread while click handling reads it on the UI
     * thread.
     */
    private volatile boolean downloading = false;


    /**
     * Fetches the key at completedCount; the success callback calls this method again, so keys run
     * strictly in sequence and the chain ends by clearing downloading once completedCount reaches
     * the list size.
     */
    private void startDownload() {
        if (downloadUrls == null || downloadUrls.size() == 0) {
            downloading = false;
            return;
        }
        if (completedCount >= downloadUrls.size()) {
            downloading = false;
            return;
        }
        String url = downloadUrls.get(completedCount);
        // The bucket name is fixed, and the raw line from the list file is used unchanged as the
        // object key.
        GetObjectRequest get = new GetObjectRequest("station-send-private", url);
        ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                long length = result.getContentLength();
                // When the reported length is zero or less, nothing is read or written, but the
                // counter below still advances, so that key is skipped.
                if (length > 0) {
                    int l = (int) length;
                    byte[] buffer = new byte[l];
                    int readLen = 0;
                    int readAll = 0;
                    InputStream inputStream = result.getObjectContent();
                    // read may return fewer bytes than asked, so the loop keeps filling the buffer
                    // from offset readAll; it stops at the full length, at end of stream (-1) or
                    // on an exception, and whatever was read by then is still written below.
                    while (readAll < length) {
                        try {
                            readLen = inputStream.read(buffer, readAll, l - readAll);
                            if (readLen == -1) {
                                break;
                            }
                            readAll += readLen;
                        } catch (Exception e) {
                            OSSLog.logInfo(e.toString());
                            break;
                        }
                    }
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        OSSLog.logInfo(e.toString());
                    }
                    FileOutputStream outputStream = null;
                    try {
                        // The key is resolved relative to the list file's directory: key "a/b.txt"
                        // with the list at /sdcard/oss_download.txt gives /sdcard/a/b.txt, and
                        // mkdirs creates /sdcard/a first.
                        File target = new File(new File(filePath).getParentFile(), url);
                        File parent = target.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        outputStream = new FileOutputStream(target);
                        outputStream.write(buffer, 0, readAll);
                    } catch (Exception e1) {
                        OSSLog.logInfo(e1.toString());
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e2) {
                                OSSLog.logInfo(e2.toString());
                            }
                        }
                    }
                }
                // The counter moves before the UI update is posted, so the runnable shows at least
                // this item as done; the next request is then started from this callback thread.
                completedCount++;
                OssDownloadActivity.this.runOnUiThread(() -> updateProgress());
                startDownload();
            }

            private void updateProgress() {
                resultView.setText("下载完成" + completedCount + "/" + downloadUrls.size());
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                downloading = false;
            }
        });
    }

    /**
     * Creates the OSS client, stores it in ossClient for startDownload and returns it. A from
     * value of 3 together with a non-null policyModel makes the provider reuse that policy. Any
     * other case fetches a fresh policy on each token request; onCreate passes 2 and null, so it
     * always fetches.
     */
    private OSS initOss(final Context context, final StationOSSConfig config, final int from, final OSSSTSPolicyModel policyModel) {
        String funcName = "initOss";
        TLogWrapper.loge(TAG, funcName, "from: " + from);
        OSSFederationCredentialProvider ossFederationCredentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSSTSPolicyModel policy = null;
                if (from == 3 && policyModel != null) {
                    policy = policyModel;
                } else {
                    policy = getOssWriteUrlAPI.fetchPolicy(config.regionId);
                }
                // Without a policy the provider logs the failure and hands back no token.
                if (policy != null) {
                    return new OSSFederationToken(
                            policy.getAccessKeyId(),
                            policy.getAccessKeySecret(),
                            policy.getSecurityToken(),
                            policy.getExpiration());
                } else {
                    TLogWrapper.loge(TAG, "getFederationToken", "请求失败");
                    return null;
                }
            }
        };
        OSS ossClient = new OSSClient(context, config.endpoint, ossFederationCredentialProvider);
        // SDK logging is switched on only when the global flag is set.
        if (RuntimeGlobals.sTLogSpecial) {
            OSSLog.enableLog();
        }
        this.ossClient = ossClient;
        return ossClient;
    }

    /**
     * Clicks during an active run are ignored; otherwise the list and counter are cleared before
     * reloading, so every click downloads the full list from the top.
     */
    private void onDownloadClick(View view) {
        if (downloading) {
            return;
        }
        downloading = true;
        downloadUrls.clear();
        completedCount = 0;
        loadUrlsFromFile();
        startDownload();
    }

    /**
     * Adds every line of the list file, blank ones included, as a key. A missing file leaves the
     * list empty, so startDownload clears the flag at once. Lines read before an IOException are
     * kept.
     */
    private void loadUrlsFromFile() {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            while (line != null) {
                downloadUrls.add(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oss_download);
        // The client must exist before any click, since startDownload uses the ossClient field
        // directly.
        initOss(this, StationOSSConfig.CHECK_IN, 2, null);

        downloadButton = findViewById(R.id.btn_download_start);
        resultView = findViewById(R.id.tv_download_result);
        downloadButton.setOnClickListener(this::onDownloadClick);
    }
}
