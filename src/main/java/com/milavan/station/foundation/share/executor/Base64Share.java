/*
 * Shares an image given as a base64 data string: it decodes the string to a bitmap, stores it in
 * the media library and opens the system share chooser on the resulting content URI.
 */
package com.milavan.station.foundation.share.executor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.alibaba.wireless.security.aopsdk.replace.android.provider.MediaStore;
import com.milavan.station.foundation.share.module.StationShareParam;

import java.util.Calendar;

public class Base64Share implements IShareExecutor {
    @Override
    public void executor(Context context, StationShareParam param) {
        try {
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Takes the text after the first comma, so "data:image/png;base64,AAAA" gives "AAAA";
            // any exception in these steps is caught and only printed.
            String base64 = param.content.split(",")[1];
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);

            Bitmap shareImage = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            // The title includes the current time, so each saved image gets a distinct name.
            String uri = MediaStore.Images.Media.insertImage (context.getContentResolver(), shareImage, "IMG"+ Calendar.getInstance().getTime(), null);

            Uri imageURI = Uri.parse(uri);
            intent.putExtra(android.content.Intent.EXTRA_STREAM, imageURI);
            intent.setType("image/png");
            context.startActivity(Intent.createChooser(intent, "请选择微信分享"));

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
