// Stand-in for the AliUser login SDK's avatar loader: downloads the image, keeps it in the
// ImageUtil cache under the URL's MD5 and shows it.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;
    private final int maxSize;
    private String url;

    public LoadImageTask(Context context, ImageView imageView, String cacheDir, int maxSize) {
        this.imageView = imageView;
        this.maxSize = maxSize;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        url = params[0];
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null && maxSize > 0 && (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize)) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxSize, maxSize, true);
                }
                return bitmap;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ImageUtil.addBitmapToMemoryCache(MD5Util.getMD5(url), bitmap);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
