/*
 * Queries for an available update and records the outcome on the task. With no package name on the
 * task it uses UpdateListFetcher; otherwise the package name is treated as a URL whose JSON body's
 * "data" object is parsed into an UpdateResult. The result is stored on the task before any check.
 * A missing or failed result, or one without forceUpdate, then marks the task unsuccessful.
 */
package com.taobao.update.common.processor;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.update.UpdateR;
import com.taobao.update.common.business.UpdateListFetcher;
import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.common.business.UpdateResultParser;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RemoteQueryProcessor implements Processor {

    public RemoteQueryProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void execute(TaskInfo task) {
        UpdateResult result = null;
        if (TextUtils.isEmpty(task.packageName)) {
            result = new UpdateListFetcher().fetch();
        } else {
            result = fetchResult(task.packageName);
        }
        // Stored before the checks, so the task holds the result even when it is null or failed.
        task.putValue(result);

        if (result == null || !result.success) {
            task.success = false;
            // A null result, such as the one fetchResult returns on any error, gets error code
            // -31.
            task.errorCode = result != null ? result.errorCode : -31;
            task.errorMessage = UpdateRuntime.getString(UpdateR.StringRes.noticeUpdateServiceErr);
            return;
        }

        if (!result.forceUpdate) {
            // No app update is available
            task.success = false;
            // The positive 31 separates "no update" from the negative failure codes.
            task.errorCode = 31;
            task.errorMessage = UpdateRuntime.getString(UpdateR.StringRes.noticeNoUpdate);
            return;
        }
    }

    /**
     * Returns null on any non-200 status or on any thrown error, including malformed JSON or a
     * missing "data" key; such errors are only logged.
     */
    private UpdateResult fetchResult(String url) {
        UpdateResult result = null;
        HttpURLConnection client = null;
        try {
            client = (HttpURLConnection) new URL(url).openConnection();
            client.setConnectTimeout(5000);
            client.connect();

            if (200 == client.getResponseCode()) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int len = -1;
                // Reads the body in 1 KB chunks until end of stream, then decodes the collected
                // bytes as UTF-8.
                while (-1 != (len = client.getInputStream().read(temp))) {
                    os.write(temp, 0, len);
                }
                client.getInputStream().close();
                byte[] bytes = os.toByteArray();
                String response = new String(bytes, "UTF-8");
                JSONObject obj = new JSONObject(response);
                JSONObject jsonResult = obj.getJSONObject("data");
                result = UpdateResultParser.parse(jsonResult);

            }
        } catch (Throwable e) {
            Log.d("DynamicDeploy", e.getMessage());
        } finally {
            // The connection is released whether or not the read succeeded.
            if (client != null) {
                client.disconnect();
            }
        }
        return result;
    }

}
