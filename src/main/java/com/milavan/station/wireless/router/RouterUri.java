/*
 * Fluent builder over Uri.Builder for router URIs. A chain starts with host(), which fixes the
 * scheme to http, or with scheme(...).host(...) for any other scheme. It then adds path, segments,
 * query parameters and a fragment, and build() turns the result into a Uri. The private
 * constructor forces every chain to begin at one of these factories.
 */
package com.milavan.station.wireless.router;

import android.net.Uri;

import androidx.annotation.NonNull;

public class RouterUri {
    private RouterUri(){}

    @NonNull
    protected Uri.Builder mBuilder = new Uri.Builder();

    @NonNull
    public static RouterUri host(String host) {
        RouterUri uri = new RouterUri();
        uri.mBuilder.scheme("http").authority(host);
        return uri;
    }

    @NonNull
    public static Schemed scheme(String scheme) {
        final RouterUri uri = new RouterUri();
        uri.mBuilder.scheme(scheme);

        // The returned Schemed shares the same RouterUri, so the host must be set before any other
        // builder call is reachable.
        return new Schemed() {
            @Override
            @NonNull
            public RouterUri host(String host) {
                uri.mBuilder.authority(host);
                return uri;
            }
        };
    }

    Uri build() {
        return mBuilder.build();
    }

    @NonNull
    public RouterUri fragment(String fragment) {
        mBuilder.fragment(fragment);
        return this;
    }

    @NonNull
    public RouterUri param(String key, String value) {
        // appendQueryParameter encodes key and value and keeps duplicates, so param("k",
        // "1").param("k", "2") yields k=1&k=2.
        mBuilder.appendQueryParameter(key, value);
        return this;
    }

    @NonNull
    public RouterUri path(String path) {
        // Sets the whole path and replaces any segments appended earlier, so path must come before
        // segment calls.
        mBuilder.path(path);
        return this;
    }

    @NonNull
    public RouterUri segment(String segment) {
        // appendEncodedPath does not encode its argument, so the segment must already be
        // URI-encoded.
        mBuilder.appendEncodedPath(segment);
        return this;
    }

    @NonNull
    public RouterUri param(String key, long value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    @NonNull
    public RouterUri segment(long segment) {
        mBuilder.appendEncodedPath(String.valueOf(segment));
        return this;
    }

    @NonNull
    public RouterUri param(String key, int value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    @NonNull
    public RouterUri segment(int segment) {
        mBuilder.appendEncodedPath(String.valueOf(segment));
        return this;
    }

    public interface Schemed {
        @NonNull
        RouterUri host(String host);
    }
}
