/*
 * Receives a context, a URI, an extras bundle and nullable flags, and acts on that link.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 可以处理链接
 */
public interface UriHandler {

    void handleUri(@NonNull Context context, @NonNull Uri data,
                   @NonNull Bundle extras, @Nullable Integer flags);
}
