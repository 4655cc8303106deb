/*
 * Builds Android navigation URIs through a fluent chain in which every call edits one shared
 * Uri.Builder and returns the same object. A chain starts either at host, which fixes the scheme
 * to http, or at scheme followed by Schemed.host, so an authority is always set before further
 * calls. Path, segments, query parameters and a fragment are then added in call order, and build,
 * visible only inside this package, produces the Uri.
 */
package com.milavan.station.foundation.navigation;

import android.net.Uri;

import androidx.annotation.NonNull;

public class NavUri {

    @NonNull
    protected Uri.Builder mBuilder = new Uri.Builder();

    /**
     * Private so that instances come only from host or scheme.
     */
    private NavUri() {
    }

    @NonNull
    public static NavUri host(String host) {
        NavUri uri = new NavUri();
        uri.mBuilder
                .scheme("http")
                .authority(host);
        return uri;
    }

    public static interface Schemed {
        @NonNull
        NavUri host(String host);
    }

    @NonNull
    public static Schemed scheme(String scheme) {
        final NavUri nav_uri = new NavUri();
        nav_uri.mBuilder.scheme(scheme);
        // Returning this interface instead of the NavUri makes callers supply a host before they
        // can reach the other builder methods.
        return new Schemed() {
            @NonNull
            @Override
            public NavUri host(String host) {
                nav_uri.mBuilder.authority(host);
                return nav_uri;
            }
        };
    }

    Uri build() {
        return mBuilder.build();
    }

    @NonNull
    public NavUri fragment(String fragment) {
        mBuilder.fragment(fragment);
        return this;
    }

    @NonNull
    public NavUri param(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
        return this;
    }

    @NonNull
    public NavUri path(String path) {
        // Replaces any path already set, including appended segments, so call it before segment.
        mBuilder.path(path);
        return this;
    }

    @NonNull
    public NavUri segment(String segment) {
        // Appended as already encoded text, unlike path, which encodes its argument.
        mBuilder.appendEncodedPath(segment);
        return this;
    }

    @NonNull
    public NavUri param(String key, long value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    @NonNull
    public NavUri segment(long segment) {
        // For example, segment(42) appends the segment "42".
        mBuilder.appendEncodedPath(String.valueOf(segment));
        return this;
    }

    @NonNull
    public NavUri param(String key, int value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    @NonNull
    public NavUri segment(int segment) {
        mBuilder.appendEncodedPath(String.valueOf(segment));
        return this;
    }
}
