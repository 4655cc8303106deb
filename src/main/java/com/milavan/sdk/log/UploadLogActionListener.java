/*
 * Handles push messages: when the message JSON carries the log message type, it reads the named
 * file and, if that name is a bare file name, starts UploadLogService for it. Other message types
 * are ignored, and parse errors propagate out of onData.
 */
package com.milavan.sdk.log;

import android.content.Context;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.IACCSListener;
import com.taobao.verify.Verifier;

import org.json.JSONObject;

import java.io.File;

public class UploadLogActionListener implements IACCSListener {
    private static final String TAG = UploadLogActionListener.class.getSimpleName();
    private static final int PUSH_MESSAGE_TYPE_CN_LOG = 3000;

    private final Context context;

    public UploadLogActionListener(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
    }

    @Override
    public void onData(String message, String extra) throws Exception {
        Log.i(TAG, message);
        JSONObject jsonObject = new JSONObject(message);
        // A missing messageType reads as -1 and is ignored; a missing fileName makes getString
        // throw.
        if (jsonObject.optInt("messageType", -1) == PUSH_MESSAGE_TYPE_CN_LOG) {
            String fileName = jsonObject.getString("fileName");
            if (isPlainFileName(fileName)) {
                UploadLogService.startService(context, fileName);
            }
        }
    }

    /**
     * Accepts only a single name component. "logs/a.txt" is rejected because File.getName returns
     * "a.txt", which differs; empty names, ".", ".." and names containing a backslash are rejected
     * too.
     */
    private static boolean isPlainFileName(String fileName) {
        return !fileName.isEmpty()
                && !".".equals(fileName)
                && !"..".equals(fileName)
                && fileName.indexOf('\\') < 0
                && fileName.equals(new File(fileName).getName());
    }
}
