/*
 * Finds an ImageView by id in a dialog's window, detaches its bitmap and recycles it. Any failure
 * on the way is caught and only printed, such as a missing view or a drawable that is not a
 * BitmapDrawable.
 */
package com.milavan.station.checkin.ocr.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.milavan.station.checkin.ocr.util.BitmapUtils;

public class Toolkit {

    public static void recycleDialogBitmap(Dialog dialog, @IdRes int id){
        try {
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        ImageView imageView = decorView.findViewById(id);
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        // The view drops its reference first, so it never tries to draw a bitmap
                        // that has been recycled.
                        imageView.setImageBitmap(null);
                        BitmapUtils.recycle(bitmap);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
