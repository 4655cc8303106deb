/*
 * Opens PicturePreviewActivity for a request's image URLs and tracks whether it is up. with() and
 * apply() set it up, and show() starts the activity and marks it started. isShown() asks the
 * activity class for its shown instance, and dismiss() finishes that instance and resets the
 * state, so isShown() is false until the next show().
 */
package com.milavan.station.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milavan.station.offline.picturepreview.BeanPicturePreview;
import com.milavan.station.offline.picturepreview.PicturePreviewActivity;

import java.util.ArrayList;

/**
 * Shows the pictures of a {@link PictureRequestBuilder.Request} full screen, in the picture
 * preview, and closes it again.
 */
public class PhotoTransferee {

    private final Context context;
    private PictureRequestBuilder.Request request;
    private PicturePreviewActivity preview;
    private boolean started;

    private PhotoTransferee(Context context) {
        this.context = context;
    }

    public static PhotoTransferee with(Context context) {
        return new PhotoTransferee(context);
    }

    public PhotoTransferee apply(PictureRequestBuilder.Request request) {
        this.request = request;
        return this;
    }

    public void show() {
        // Without apply(), or after apply(null), nothing starts and started stays false.
        if (request == null) {
            return;
        }
        if (request.loader != null) {
            request.loader.initImageLoader(context.getApplicationContext());
        }
        ArrayList<BeanPicturePreview> list = new ArrayList<>();
        for (String url : request.imageUrls) {
            BeanPicturePreview item = new BeanPicturePreview();
            item.url = url;
            list.add(item);
        }
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra(PicturePreviewActivity.EXTRA_IMAGE_URL_LIST, list);
        intent.putExtra(PicturePreviewActivity.EXTRA_CURRENT_INDEX, request.currentIndex);
        // A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK
        // for startActivity to launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        started = true;
    }

    /** True while the preview this transferee opened is on screen. */
    public boolean isShown() {
        if (!started) {
            return false;
        }
        // Any preview reported as shown counts. Once started, the result is true exactly when
        // getShown() returns an activity that is not finishing; a null there gives false.
        PicturePreviewActivity current = PicturePreviewActivity.getShown();
        if (current != null) {
            preview = current;
        }
        return preview != null && !preview.isFinishing() && preview == current;
    }

    public void dismiss() {
        if (isShown()) {
            preview.finish();
        }
        started = false;
        preview = null;
    }
}
