package com.milavan.sdk.common.weex.extend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.milavan.sdk.common.util.Log;
import com.squareup.picasso.Picasso;
import com.taobao.verify.Verifier;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class ImageAdapter implements IWXImgLoaderAdapter {
    /**
     * prefix file
     */
    private static final String PREFIX_DRAWABLE = "local://";

    /**
     * prefix netFile
     */
    private static final String PREFIX_HTTP = "//";

    public static final String TAG = "ImageAdapter";

    public ImageAdapter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void setImage(final String url,final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // The ImageView may only be touched on the main thread, so the work is posted with zero
        // delay.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void run() {
                Log.e(TAG, "image url=" + url);
                // An empty URL clears the image. A view whose layout width or height is not
                // positive is left as is, and that includes MATCH_PARENT (-1) and WRAP_CONTENT
                // (-2).
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                } else if (view.getLayoutParams().width <= 0
                        || view.getLayoutParams().height <= 0) {
                    return;
                } else {
                    parseUrl(view, url);
                }
            }
        }, 0);


    }

    /**
     * 根据不同前缀进行不同load图片
     * @param view
     * @param url
     */
    private void parseUrl(ImageView view, String url){
        if(url.startsWith(PREFIX_HTTP)){
            String httpUrl="http:"+ url;
            Picasso.with(WXEnvironment.getApplication())
                    .load(httpUrl)
                    .into(view);
        }else if(url.startsWith("http://")||url.startsWith("https://")){
            Picasso.with(WXEnvironment.getApplication())
                    .load(url)
                    .into(view);
        }
        else if(url.startsWith(PREFIX_DRAWABLE)){
            String name =url.replace(PREFIX_DRAWABLE, "");
            // 去掉扩展名，没有扩展名时使用完整名称
            int dotIndex = name.lastIndexOf(".");
            String drawable = dotIndex >= 0 ? name.substring(0, dotIndex) : name;
            int resId = getDrawableId(drawable);
            if (resId == 0) {
                view.setImageBitmap(null);
                return;
            }
            Picasso.with(WXEnvironment.getApplication())
                    .load(resId)
                    .into(view);
        }
        else{
            // Any other string is treated as a path on the device file system.
            Picasso.with(WXEnvironment.getApplication())
                    .load(new File(url))
                    .into(view);
        }
    }

    /**
     * @param name
     * @return
     */
    public int getDrawableId(String name) {
        Context context = WXEnvironment.getApplication();
        int resId = 0;
        try {
            // getIdentifier returns 0 for an unknown name. An exception is logged and also yields
            // 0, which parseUrl handles by clearing the view.
            resId = context.getResources().getIdentifier(name, "drawable",
                    context.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "drawable  not　found: name:+" + name + "！");
        }
        return resId;
    }


}
