/*
 * Upload callbacks: progress counts, success with a string map, or failure with an EStatus.
 */
package com.selrovel.protocol.upload;

import java.util.Map;

public interface OnFileUploadListener {
    public void onSuccess(Map<String, String> info);

    public void onFailed(UploaderExtra extra, ErrorMsg.EStatus status);

    public void onUploadProcess(UploaderExtra extra, int alreadySent, int total);
}
