/*
 * Releases the image held by an ImageView inside a dialog. It walks from the dialog to its window,
 * then the decor view, then the view with the given id, detaches the bitmap and recycles it. A
 * null dialog, window or decor view ends it quietly, and any other failure is printed and
 * swallowed.
 */
package com.milavan.station.ocr.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.milavan.station.ocr.util.BitmapUtils;

public class Toolkit {

    /**
     * 清空对话框中指定ImageView的图片，并回收其bitmap。
     */
    public static void recycleDialogBitmap(Dialog dialog, @IdRes int id){
        try {
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        ImageView imageView = (ImageView) decorView.findViewById(id);
                        // The cast requires a BitmapDrawable; a missing view or another drawable
                        // type throws and is caught below.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        // The view is cleared before recycling so it never tries to draw a
                        // recycled bitmap.
                        imageView.setImageBitmap(null);
                        BitmapUtils.recycle(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
