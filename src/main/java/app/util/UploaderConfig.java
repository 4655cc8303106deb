package app.util;

import android.content.Context;

import com.uploader.export.UploaderGlobal;

/**
 * The uploader's environment for this app: 0 online, 1 pre-release, 2 daily; the app key is the
 * one registered for that environment with UploaderGlobal.
 */
public class UploaderConfig {

    private final Context mContext;
    private int mEnvironment;

    public UploaderConfig(Context context) {
        mContext = context;
    }

    public void setEnvironment(int environment) {
        mEnvironment = environment;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    public String getAppKey() {
        return UploaderGlobal.getAppKey(mEnvironment);
    }
}
