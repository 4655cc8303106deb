package com.milavan.cnloginsdk.network.callback;

/**
 * Progress and result of a file upload: the uploaded media id, or an error code and message.
 */
public interface CNUploadProgessCallBack {
    void onProgress(long progress, long total);

    void onSuccess(String mediaId);

    void onFailure(int errorCode, String errorMessage);
}
