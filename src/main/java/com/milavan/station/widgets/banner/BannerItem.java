package com.milavan.station.widgets.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One page of a BannerView: its view, texts and the image it shows (T, e.g. a url).
 */
public interface BannerItem<T> {
    @NonNull
    View createView(ViewGroup parent);

    CharSequence getTitle();

    @Nullable
    CharSequence getSubtitle();

    @NonNull
    T getImageUrl();
}
