/*
 * Fetches a security token on a background thread and hands it to a callback on the main thread.
 * The constructor picks an app key and a mode from the current stage. doInBackground initialises
 * DeviceSecuritySDK with them and asks for the token, and onPostExecute turns every failure into
 * an empty string. setGetTokenCallback must be called before the task completes, since
 * onPostExecute calls the callback without checking it.
 */
package com.milavan.station.utils;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.init.MilavanInitializer;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import app.util.DeviceFeatureHelper;

/**
 * @description: 获取UMID
 */
public class GetUMIDTokenUtil extends AsyncTask<Void, Long, String> {
    /**
     * The application context is stored, so the task holds no reference to a shorter-lived
     * context.
     */
    private final Context mContext;
    private String appKeyStr = "";
    /**
     * Stage mapping in the constructor: TEST gives 2, PRE gives 1, ONLINE gives 0; any other stage
     * keeps the default 0.
     */
    private int MODE = 0;

    private IGetTokenCallback getTokenCallback;

    public interface IGetTokenCallback {
        void getTokenCallback(String token);
    }

    public GetUMIDTokenUtil(Context context, Application app) {
        mContext = context.getApplicationContext();
        appKeyStr = DeviceFeatureHelper.getAppKey(MilavanInitializer.getInstance(app).getStage(), app);
        if (Stage.TEST == MilavanInitializer.getInstance(app).getStage()) {
            MODE = 2;
        } else if (Stage.PRE == MilavanInitializer.getInstance(app).getStage()) {
            MODE = 1;
        } else if (Stage.ONLINE == MilavanInitializer.getInstance(app).getStage()) {
            MODE = 0;
        }
    }

    public void setGetTokenCallback(IGetTokenCallback callback) {
        getTokenCallback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        // A null manager returns null, which onPostExecute reports as an empty token.
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(mContext.getApplicationContext());
        if (securityGuardManager != null) {
            DeviceSecuritySDK deviceSecuritySDK = DeviceSecuritySDK.getInstance(mContext.getApplicationContext());
            int initResult = deviceSecuritySDK.initSync(appKeyStr, MODE, null);

            // Only an init result of 200 leads to a token request with the same mode; any other
            // result gives an empty string.
            return initResult == 200 ? deviceSecuritySDK.getSecurityToken(MODE) : "";
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Null and empty results both reach the callback as "", so the callback never receives
        // null.
        if (TextUtils.isEmpty(result)) {
            getTokenCallback.getTokenCallback("");
        } else {
            getTokenCallback.getTokenCallback(result);
        }
        super.onPostExecute(result);
    }
}
