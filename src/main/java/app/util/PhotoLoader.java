package app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture (url or local path) into an image view.
 */
public class PhotoLoader {

    private static final PhotoLoader INSTANCE = new PhotoLoader();

    public static PhotoLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        if (url == null || view == null) {
            return;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }
}
