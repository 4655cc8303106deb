package com.milavan.one.hybrid.weex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.milavan.one.hybrid.common.utils.Base64;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class ImageAdapter implements IWXImgLoaderAdapter {

    public static final String TAG = "ImageAdapter";
    public static final String PREFIX_FILE = "file://";
    private static final String PREFIX_HTTP = "//";
    private static final String PREFIX_CONTENT = "content://";
    private static final String PREFIX_DRAWABLE = "local://"; // 本地图片资源
    public static final String PREFIX_BITMAP = "bitmap://"; // Base64编码的图片

    /**
     * 处理由Url加载图片
     * @param url 地址
     * @param imageView 目标View
     */
    private void parseUrl(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions();
        options
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        // The application context ties the Glide request to the app's lifecycle rather than the
        // activity's.
        Context context = imageView.getContext().getApplicationContext();
        if (url.startsWith(PREFIX_HTTP)) {
            url = "http:" + url;
            Glide.with(context).asBitmap().load(url).apply(options).into(imageView);
        } else if (url.startsWith(PREFIX_DRAWABLE)) {
            url = url.replace(PREFIX_DRAWABLE, "");
            int dot = url.lastIndexOf(".");
            if (dot >= 0) {
                url = url.substring(0, dot);
            }
            // Resource id 0 means the drawable name was not found.
            int resId = getDrawableId(url);
            Glide.with(context).asBitmap().load(resId).apply(options).into(imageView);
        } else if (url.startsWith(PREFIX_FILE)) {
            url = url.replace(PREFIX_FILE, "");
            Glide.with(context).asBitmap().load(new File(url)).apply(options).into(imageView);
        } else if (url.startsWith(PREFIX_BITMAP)) {
            // Only the text after the first "base64," marker is decoded; without that marker the
            // view is cleared.
            String[] parts = url.split("base64,");
            if (parts.length < 2) {
                imageView.setImageBitmap(null);
                return;
            }
            String base = parts[1];
            Bitmap bitmap = Base64.stringtoBitmap(base);
            imageView.setImageBitmap(bitmap);
        } else {
            Glide.with(context).asBitmap().load(url).apply(options).into(imageView);
        }
    }

    /**
     * 获取drawable下的图片资源id
     * @param url 资源名
     * @return 资源id，找不到时为0
     */
    public int getDrawableId(String url) {
        int d = 0;
        Context context = WXEnvironment.getApplication();
        try {
            // getIdentifier returns 0 for an unknown name, so the catch handles only lookup
            // exceptions.
            d = context.getResources().getIdentifier(url, "drawable",
                    context.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "drawable  not　found: name:+" + url + "！");
        }
        return d;
    }

    @Override
    public void setImage(final String url, final ImageView imageView,
                         WXImageQuality quality, WXImageStrategy strategy) {
        // Delay 0 still defers loading to a later pass of the UI thread.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "image url=" + url);
                if (TextUtils.isEmpty(url)) {
                    imageView.setImageBitmap(null);
                    return;
                }
                // wrap_content and match_parent have negative layout values, so such views are
                // skipped and keep their current image.
                if (imageView.getLayoutParams().width > 0
                        && imageView.getLayoutParams().height > 0) {
                    ImageAdapter.this.parseUrl(imageView, url);
                }
            }
        }, 0);
    }

}
