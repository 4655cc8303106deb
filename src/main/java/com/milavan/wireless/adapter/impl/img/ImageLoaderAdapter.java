/*
 * Implements the image adapter interface on top of the AnyImageView library. init must run first:
 * it starts the library and stores the Context used for placeholder resource URIs and for bitmap
 * loading. The String and Uri overloads wrap their input in an AnyImageViewParam and pass it to
 * the Object overloads. Those overloads render only when the view is an AnyImageView and the param
 * is an AnyImageViewParam; any other combination does nothing. Caller callbacks are wrapped in
 * inner proxy listeners that forward library events and allow a null callback.
 */
package com.milavan.wireless.adapter.impl.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewManager;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.anyimageview.core.ILoadListener;
import com.alibaba.android.anyimageview.core.IRenderListener;
import com.alibaba.android.anyimageview.core.param.ParamObject;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.adapter.img.IImageRenderCallback;
import com.milavan.wireless.adapter.img.ILoadCallback;

import java.util.HashMap;

public class ImageLoaderAdapter implements IImageAdapter{

    private static ImageLoaderAdapter imageLoaderAdapter = null;

    /**
     * Null until init runs. loadImage(String, ILoadCallback) checks this, but the placeholder path
     * reads it directly.
     */
    private Context mContext = null;
    private HashMap<String,Object> mParam = null;

    public ImageLoaderAdapter(){

    }

    public void init(Context context, HashMap<String, Object> param) {
        mContext = context;
        mParam = param;
        AnyImageViewManager.init(context,param);
    }

    private void setImageViewDrawable(ImageView imageView, Drawable drawable) {
        if(imageView == null || drawable == null){
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void loadImage(ImageView imageView, String imgUrl){
        // A null or empty URL returns without touching the view, so whatever it already shows
        // stays.
        if (TextUtils.isEmpty(imgUrl)){
            return;
        }

        Uri uriObj = Uri.parse(imgUrl);
        loadImage(imageView, uriObj);
    }

    @Override
    public void loadImage(ImageView imageView, String imgUrl, IImageRenderCallback callback) {
        if(TextUtils.isEmpty(imgUrl)){
            return;
        }

        Uri uriObj = Uri.parse(imgUrl);
        loadImage(imageView,uriObj,callback);
    }

    @Override
    public void loadImage(ImageView imageView, Uri uri) {
        if(uri == null){
            return;
        }

        // The param carries only the URI, so the Object overload never takes its placeholder
        // branch for it.
        AnyImageViewParam param = new AnyImageViewParam();
        param.setImageURI(uri);
        loadImage(imageView,param);
    }

    @Override
    public void loadImage(ImageView imageView, Uri uri, IImageRenderCallback callback) {
        if(uri == null){
            return;
        }

        AnyImageViewParam param = new AnyImageViewParam();
        param.setImageURI(uri);
        loadImage(imageView,param,callback);
    }

    @Override
    public void loadImage(ImageView imageView, Object param) {
        if(imageView instanceof AnyImageView && param instanceof AnyImageViewParam){
            AnyImageViewParam obj = (AnyImageViewParam)param;
            if(obj.imageURI == null || !obj.imageURI.isActive){
                final ParamObject placeHolderImageByResourceId = obj.placeHolderImageByResourceId;
                if(placeHolderImageByResourceId.value != null
                        && placeHolderImageByResourceId.isActive){
                    Integer res = (Integer) placeHolderImageByResourceId.value;
                    if(res > 0){
                        // Reads mContext, so this branch needs init to have run.
                        obj.setImageURI(Uri.parse(String.format("res://%s/%s",mContext.getPackageName(),res)));
                    }
                }else{
                    return;
                }
            }

            AnyImageView anyImageView = (AnyImageView) imageView;
            anyImageView.render(obj);
        }

    }

    @Override
    public void loadImage(ImageView imageView, Object param, IImageRenderCallback callback) {
        if(imageView instanceof AnyImageView && param instanceof AnyImageViewParam){
            AnyImageViewParam obj = (AnyImageViewParam)param;
            // Same placeholder fallback as the overload without a callback. On the early return no
            // render happens, so the callback gets no event at all.
            if(obj.imageURI == null || !obj.imageURI.isActive){
                final ParamObject placeHolderImageByResourceId = obj.placeHolderImageByResourceId;
                if(placeHolderImageByResourceId.value != null
                        && placeHolderImageByResourceId.isActive){
                    Integer res = (Integer) placeHolderImageByResourceId.value;
                    if(res > 0){
                        obj.setImageURI(Uri.parse(String.format("res://%s/%s",mContext.getPackageName(),res)));
                    }
                }else{
                    return;
                }
            }

            // The proxy is created even for a null callback, because it checks for null before
            // each forward.
            RenderListenerProxy listener = new RenderListenerProxy(callback);

            AnyImageView anyImageView = (AnyImageView) imageView;
            anyImageView.render(obj,listener);
        }
    }

    @Override
    public void loadImage(String imageUri, ILoadCallback callback) {
        // Before init the request is dropped, and the callback is never called.
        if(mContext != null){
            AnyImageViewManager.load(mContext, imageUri,new LoaderListenerProxy(callback));
        }
    }

    /**
     * Forwards each of the four render events to the caller's callback with the same arguments,
     * and does nothing when the callback is null.
     */
    private class RenderListenerProxy implements IRenderListener {

        private IImageRenderCallback mImageRenderCallback = null;

        public RenderListenerProxy(IImageRenderCallback callback){
            mImageRenderCallback = callback;
        }

        @Override
        public void onStart(String url, View view) {
            if(mImageRenderCallback != null){
                mImageRenderCallback.onStart(url,view);
            }
        }

        @Override
        public void onCompleted(String url, View view, Bitmap bitmap) {
            if(mImageRenderCallback != null){
                mImageRenderCallback.onCompleted(url,view,bitmap);
            }
        }

        @Override
        public void onFailed(String url, View view, Throwable obj) {
            if(mImageRenderCallback != null){
                mImageRenderCallback.onFailed(url,view,obj);
            }
        }

        @Override
        public void onCancelled(String url, View view) {
            if(mImageRenderCallback != null){
                mImageRenderCallback.onCancelled(url,view);
            }
        }
    }

    /**
     * Forwards load completion (bitmap and source) and failure to the caller's callback, and skips
     * both when it is null.
     */
    private class LoaderListenerProxy implements ILoadListener {

        private ILoadCallback mLoadCallback = null;

        public LoaderListenerProxy(ILoadCallback callback){
            mLoadCallback = callback;
        }

        @Override
        public void onCompleted(Bitmap bitmap, String source) {
            if(mLoadCallback != null){
                mLoadCallback.onCompleted(bitmap,source);
            }
        }

        @Override
        public void onFailed(Throwable obj) {
            if(mLoadCallback != null){
                mLoadCallback.onFailed(obj);
            }
        }
    }
}
