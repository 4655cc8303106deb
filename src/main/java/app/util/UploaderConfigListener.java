package app.util;

import android.content.Context;

import com.uploader.export.IUploaderDependency;

/**
 * Hands the app's UploaderConfig to the uploader, which reads the environment from it on each
 * upload.
 */
public class UploaderConfigListener implements IUploaderDependency {

    private final Context mContext;
    private final UploaderConfig mConfig;

    public UploaderConfigListener(Context context, UploaderConfig config) {
        mContext = context;
        mConfig = config;
    }

    @Override
    public int getEnvironment() {
        return mConfig.getEnvironment();
    }

    @Override
    public String getAppKey() {
        return mConfig.getAppKey();
    }
}
