/*
 * Pairs a Uri with an enabled flag. The public constructor always starts enabled, while copy keeps
 * the same Uri but always returns a disabled wrapper. No method changes the flag afterwards.
 */
package app.util;

import android.net.Uri;

import androidx.annotation.NonNull;

public class UriWrapper {
    @NonNull
    private final Uri uri;
    private boolean enabled;
    
    public UriWrapper(@NonNull Uri uri) {
        enabled = true;
        this.uri = uri;
    }

    @NonNull
    public UriWrapper copy() {
        return new UriWrapper(this.uri, false);
    }

    private UriWrapper(@NonNull Uri uri, boolean enabled) {
        this.uri = uri;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @NonNull
    public Uri getUri() {
        return this.uri;
    }
}
