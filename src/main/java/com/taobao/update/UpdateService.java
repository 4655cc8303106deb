package com.taobao.update;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    /**
     * @param name
     *            Used to name the worker thread, important only for debugging.
     */
    public UpdateService(String name) {
        super(name);
    }

    /**
     * This runs on the IntentService worker thread, so the whole update flow stays off the main
     * thread. The bundle URL extra may be absent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("update-sdk", "on handle init , update service is started ..");
        UpdateTrigger.startUpdate(true,intent.getStringExtra(Constants.BUNDLE_UPDATE_URL));
    }

}
