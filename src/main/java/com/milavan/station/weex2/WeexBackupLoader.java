/*
 * Loads a bundled backup copy of a Weex page from the app's assets on a new background thread. The
 * URL is normalised by WeexUrlPattern.filter and mapped to an asset path by BackupUrlResolver, and
 * the whole asset is read into memory. The outcome goes to the LoadCallback, keyed by the original
 * unfiltered URL, on that background thread.
 */
package com.milavan.station.weex2;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.station.MilavanApplication;
import com.milavan.station.phone.weex.cache.backup.WeexUrlPattern;

import java.io.InputStream;

import app.util.BackupUrlResolver;

/**
 * 从assets中加载Weex页面的备份资源
 */
public class WeexBackupLoader {

    private final BackupUrlResolver resolver;

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static WeexBackupLoader instance;

    private WeexBackupLoader() {
        resolver = new BackupUrlResolver();
    }

    public static WeexBackupLoader getInstance() {
        if (instance == null) {
            instance = new WeexBackupLoader();
       }
        return instance;
    }

    /**
     * Each call starts its own thread, and both callback methods run on it, so UI work must be
     * posted elsewhere.
     */
    public void loadBackupAsset(final String url, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String filteredUrl = WeexUrlPattern.filter(url);

                    String backupUrl = resolver.resolve(filteredUrl);

                    // An empty or null resolution is reported as a failure without touching the
                    // assets.
                    if (!TextUtils.isEmpty(backupUrl)) {
                        Context context = MilavanApplication.getInstance().getApplicationContext();
                        InputStream inputStream = context.getAssets().open(backupUrl);
                        // The buffer is sized from available() and filled by a single read.
                        int lenght = inputStream.available();
                        byte[] buffer = new byte[lenght];
                        inputStream.read(buffer);
                        inputStream.close();

                        callback.onSuccess(url, buffer);

                    } else {
                        callback.onFailure(url, "backupUrl is null");
                    }

                } catch (Exception e) {
                    callback.onFailure(url, e.getMessage());
                }
            }
        }).start();
    }
}
