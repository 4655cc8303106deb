/*
 * Builds and fills the TransferImage views of a picture preview layout. Each position indexes the
 * display config's parallel lists of URLs and thumbnail ImageViews. Images come from the loader's
 * cached file when there is one, and from the placeholder otherwise. obtainTransferImage and
 * getOriginalTransferImage create a view over the thumbnail, fill it from cache and add it as the
 * layout's second child, playing transformIn or transformOut. dismissTransferImage refreshes an
 * existing view and then requests the original, while displayTransferImage sets the cached bitmap
 * and enables gestures.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.picture.PictureRequestBuilder;
import com.milavan.station.picture.TransferImage;
import com.milavan.station.picture.view.DisplayLayout;

import java.io.File;
import java.util.List;

public class PhotoTransferAdapter extends ImageTransferHelper {
    public PhotoTransferAdapter(DisplayLayout displayLayout) {
        super(displayLayout);
    }

    /**
     * Requests the image at url through the configured loader. The callback result is applied only
     * while the view is still usable; otherwise the load is logged and dropped.
     */
    private void loadOriginal(final String url, final TransferImage transferImage, final int index) {
        layout.getDisplayConfig().getImageLoader().load(url, new ImageFileLoader.LoadListener() {
            @Override
            public void onLoaded(int i, File file) {
                if (isViewReady(transferImage)) {
                    // 0: loaded into the cache, 1: failed, fall back to loading the url directly
                    switch (i) {
                        // Codes other than 0 and 1 match no case and leave the view unchanged.
                        case 0:
                            showTransferImage(transferImage, index);
                            break;

                        case 1:
                            Glide.with(transferImage.getContext())
                                    .load(url)
                                    .placeholder(R.drawable.icon_wireless_common_placeholder)
                                    .into(transferImage);
                            break;
                    }
                } else {
                    TLogWrapper.loge("WXPhotoModule", "LocalThumbState", "activity destroyed or view detached, skip load: " + url);
                }
            }
        });

    }

    /**
     * Shows the cached bitmap for url, or the placeholder when there is no cached file or it fails
     * to decode. It then animates in when localThumb is true and out when it is false.
     */
    private void showCachedImage(String url, TransferImage tImg, boolean localThumb) {
        PictureRequestBuilder displayConfig = this.layout.getDisplayConfig();
        File file = displayConfig.getImageLoader().getCachedFile(url);
        Bitmap bitmap = null;
        if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap == null) {
            tImg.setImageDrawable(displayConfig.getPlaceholder(this.layout.getContext()));
        } else {
            tImg.setImageBitmap(bitmap);
        }
        if (localThumb) {
            tImg.transformIn();
        } else {
            tImg.transformOut();
        }
    }

    @Override
    public void displayTransferImage(TransferImage tImg, int pos) {
        PictureRequestBuilder displayConfig = this.layout.getDisplayConfig();
        String url = (String) displayConfig.getImageUrls().get(pos);
        File file = displayConfig.getImageLoader().getCachedFile(url);
        // Without a cached file nothing is set and gestures are not enabled here.
        if (file == null) {
            return;
        }
        // When detectType returns 1 the bitmap is left as it is, but gestures are still enabled
        // below.
        if (ImageUtil2.detectType(file) != 1) {
            tImg.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        tImg.enableGesture();
    }

    @Override
    public TransferImage obtainTransferImage(int pos) {
        PictureRequestBuilder displayConfig = this.layout.getDisplayConfig();
        // pos must be valid in both the ImageView and URL lists, since nothing here checks bounds.
        TransferImage transferImage = createTransferImage((ImageView) displayConfig.getImageViews().get(pos), true);
        String url = (String) displayConfig.getImageUrls().get(pos);
        showCachedImage(url, transferImage, true);
        // Index 1 places the new view second among the layout's children, so it is drawn after the
        // child at index 0.
        this.layout.addView(transferImage, 1);
        return transferImage;
    }

    @Override
    public void dismissTransferImage(int pos) {
        PictureRequestBuilder displayConfig = this.layout.getDisplayConfig();
        String url = (String) displayConfig.getImageUrls().get(pos);
        TransferImage transferImage = this.layout.transAdapter.getTransferImage(pos);
        // Both branches end in loadOriginal; this one skips refreshing the view from the cache
        // first.
        if (displayConfig.shouldLoadOriginal()) {
            loadOriginal(url, transferImage, pos);
            return;
        }
        File file = displayConfig.getImageLoader().getCachedFile(url);
        // A missing file and a failed decode are treated alike and both show the placeholder.
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            transferImage.setImageDrawable(displayConfig.getPlaceholder(this.layout.getContext()));
        } else {
            transferImage.setImageBitmap(bitmap);
        }
        loadOriginal(url, transferImage, pos);
    }

    @Override
    public TransferImage getOriginalTransferImage(int pos) {
        PictureRequestBuilder displayConfig = this.layout.getDisplayConfig();
        List<ImageView> imageViews = displayConfig.getImageViews();
        // Returns null when pos has no thumbnail view. With 3 views, pos 3 fails because 3 > 2,
        // and a null entry fails as well; the URL list is not checked.
        if (pos > imageViews.size() - 1 || imageViews.get(pos) == null) {
            return null;
        }
        TransferImage transferImage = createTransferImage(imageViews.get(pos), true);
        String url = (String) displayConfig.getImageUrls().get(pos);
        // Passing false makes showCachedImage run transformOut instead of transformIn.
        showCachedImage(url, transferImage, false);
        this.layout.addView(transferImage, 1);
        return transferImage;
    }
}
