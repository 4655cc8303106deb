package com.milavan.wireless.adapter.img;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Image loading service, registered with AdapterManager by the host app and looked up by the
 * library screens.
 */
public interface IImageAdapter {
    void loadImage(ImageView imageView, String imgUrl);

    void loadImage(ImageView imageView, String imgUrl, IImageRenderCallback callback);

    void loadImage(ImageView imageView, Uri uri);

    void loadImage(ImageView imageView, Uri uri, IImageRenderCallback callback);

    /** param: an image parameter object of the adapter's image view. */
    void loadImage(ImageView imageView, Object param);

    void loadImage(ImageView imageView, Object param, IImageRenderCallback callback);

    void loadImage(String imageUri, ILoadCallback callback);
}
