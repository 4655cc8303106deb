/*
 * Builds the fragment's view in code as one ImageView filling its parent. The "url" argument's
 * prefix picks a local or a remote ImageLoaderHelper call, and both drawable arguments are
 * widget_default_pic.
 */
package com.milavan.wireless.uikit.view.component.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.image.ImageLoaderHelper;

/**
 * Shows one picture across the whole fragment, from the "url" argument: a web address, or a file
 * on the device (a path starting with "/" or a file: uri).
 */
public class PicturePreviewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the picture's aspect ratio inside the full-size view.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With no arguments, or an empty or missing "url", no loader is called and the view stays
        // blank.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            // An absolute file path goes to the local loader unchanged.
            if (url.startsWith("/")) {
                ImageLoaderHelper.getInstance().displayLocalImage(url, imageView,
                        R.drawable.widget_default_pic, R.drawable.widget_default_pic);
            } else if (url.startsWith("file:")) {
                ImageLoaderHelper.getInstance().displayLocalImage(Uri.parse(url).getPath(), imageView,
                        R.drawable.widget_default_pic, R.drawable.widget_default_pic);
            } else {
                // Every other string, including content: uris, goes to the remote loader.
                ImageLoaderHelper.getInstance().displayRemoteImage(url, imageView,
                        R.drawable.widget_default_pic, R.drawable.widget_default_pic);
            }
        }
        return imageView;
    }
}
