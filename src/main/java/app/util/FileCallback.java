/*
 * Declares one callback that delivers a File, which may be null, annotated for the UI thread.
 */
package app.util;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.io.File;

/**
 * 文件回调接口.
 */
public interface FileCallback {
    @UiThread
    void onFileReady(@Nullable File result);
}
