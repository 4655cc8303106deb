package app.util;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Receives the Intent a navigation resolved to (see {@link Navigator#navigate}).
 */
public interface IntentCallback {
    void onReceived(@NonNull Intent intent);
}
