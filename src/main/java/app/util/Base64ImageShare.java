/*
 * Decodes the Base64 part of a data URI into a bitmap, saves it to the media store and opens the
 * system share chooser with its content URI as a PNG stream.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.milavan.station.bridge.share.module.StationShareParam;

import java.util.Calendar;

/**
 * Shares an image given as a data URI ("data:image/png;base64,..."): it is put into the media
 * store and offered through the system share chooser.
 */
public class Base64ImageShare implements ShareHandler {
    @Override
    public void share(Context context, StationShareParam param) {
        try {
            // The text after the first comma; with no comma the index fails and the catch below
            // ends the share.
            String base64 = param.content.split(",")[1];
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            Bitmap shareImage = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            // The title is "IMG" followed by the current date's text.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), shareImage,
                    "IMG" + Calendar.getInstance().getTime(), null);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            intent.setType("image/png");
            context.startActivity(Intent.createChooser(intent, "请选择微信分享"));
        } catch (Exception e) {
            // Any failure is only printed: the user sees no chooser and no message.
            e.printStackTrace();
        }
    }
}
