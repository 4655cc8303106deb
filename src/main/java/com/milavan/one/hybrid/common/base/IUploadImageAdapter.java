package com.milavan.one.hybrid.common.base;

import android.app.Activity;

/**
 * Image upload service that the host app hands to WeexSDKManager; the upload modules hand it a
 * local file and it answers through the callback (the uploaded file's address as data).
 */
public interface IUploadImageAdapter {
    void upload(Activity activity, String filePath, IHybridCallback callback);
}
