/*
 * Builds and sizes the TransferImage views that a DisplayLayout uses to move an image between a
 * list thumbnail and the viewer. createTransferImage starts an image at a thumbnail's on-screen
 * rectangle. getImageSize picks the source size from the configured ImageViews or from a fallback
 * drawable. setupTransferImage gives the image that source size plus a display size derived from
 * the config's display mode, then clips it. Subclasses supply how images are obtained, shown and
 * dismissed per index, and every helper reads its config and context from the layout field.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.milavan.station.picture.PictureRequestBuilder;
import com.milavan.station.picture.TransferImage;
import com.milavan.station.picture.view.DisplayLayout;

import java.util.List;

/**
 * 仅仅处理图片转换过程中的UI
 */
public abstract class ImageTransferHelper {

    protected DisplayLayout layout;

    public ImageTransferHelper(DisplayLayout layout) {
        this.layout = layout;
    }

    /**
     * Returns 0x0 for an empty mode, for "edge", for any unknown mode, and when no WindowManager
     * is available. Only "phone" yields the real screen size minus the layout's vertical padding;
     * for example, a 1080x2400 screen with 60 top and 40 bottom padding gives 1080x2300.
     */
    private Point computeDisplaySize() {
        Point point = new Point();
        if (TextUtils.isEmpty(layout.getDisplayConfig().getDisplayMode())) {
            return point;
        }
        if (layout.getDisplayConfig().getDisplayMode().equals("edge")) {
            // "edge" keeps the empty size
        } else if (layout.getDisplayConfig().getDisplayMode().equals("phone")) {
            WindowManager systemService = (WindowManager) layout.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (systemService == null) {
                return new Point();
            }
            systemService.getDefaultDisplay().getRealSize(point);
            point.y = point.y - layout.getPaddingTop() - layout.getPaddingBottom();
        }
        return point;
    }

    /**
     * Y is shifted by the top padding so the screen position lines up with the layout's padded
     * content area, matching the padding removed in computeDisplaySize.
     */
    private int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[1] -= layout.getPaddingTop();
        return location;
    }

    /**
     * A view is ready only if it is attached; with an Activity context, that Activity must also be
     * neither finishing nor destroyed.
     */
    protected boolean isViewReady(View view) {
        Context context;
        if (view == null || !view.isAttachedToWindow()) {
            return false;
        }
        context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return context != null;
    }

    public void setupTransferImage(TransferImage image, Drawable drawable, int[] sourceSize) {
        Point point = computeDisplaySize();
        int displayWidth = point.x;
        int displayHeight = point.y;
        image.setOriginalInfo(drawable, sourceSize[0], sourceSize[1], displayWidth, displayHeight);
        image.transClip();
    }

    /**
     * 获取从列表页需要转换出去图片
     */
    public @NonNull TransferImage createTransferImage(ImageView imageView, boolean setupListener) {

        PictureRequestBuilder builder = layout.getDisplayConfig();
        int[] location = getViewLocation(imageView);

        TransferImage transferImage = new TransferImage(layout.getContext());
        transferImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        transferImage.setOriginalInfo(location[0], location[1], imageView.getWidth(), imageView.getHeight());

        transferImage.setDuration(builder.getDuration());
        transferImage.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (setupListener) {
            transferImage.setOnTransferListener(layout.transListener);
        }
        return transferImage;
    }

    public int[] getImageSize(int index, int currentIndex) {
        int[] imageSize = new int[2];

        PictureRequestBuilder builder = layout.getDisplayConfig();

        List<ImageView> imageViewList = builder.getImageViews();
        // An empty list gives null here; a non-empty list is indexed directly, so index must be
        // within its bounds.
        ImageView targetImageView = imageViewList.isEmpty() ? null : imageViewList.get(index);
        // index 对应的view为空，再用非空view兜底
        if (targetImageView == null) {
            for (ImageView imageView : imageViewList) {
                if (imageView != null) {
                    targetImageView = imageView;
                    break;
                }
            }
        }

        if (targetImageView == null) {
            Drawable drawable;
            // 非 {imageViewList}中范围内应用默认图
            if (currentIndex == 1) {
                drawable = builder.getPlaceholderDrawable(layout.getContext());
            } else {
                drawable = builder.getDefaultDrawable(layout.getContext());
            }
            imageSize[0] = drawable.getIntrinsicWidth();
            imageSize[1] = drawable.getIntrinsicHeight();
        } else {
            imageSize[0] = targetImageView.getWidth();
            imageSize[1] = targetImageView.getHeight();
        }
        return imageSize;
    }

    public abstract TransferImage obtainTransferImage(int index);

    public abstract TransferImage getOriginalTransferImage(int index);

    public abstract void displayTransferImage(TransferImage transferImage, int index);

    public abstract void dismissTransferImage(int index);

    /**
     * Shows the config's default drawable in the given image, sized from the ImageView at index
     * or, failing any ImageView, from that same drawable.
     */
    public void showTransferImage(TransferImage transferImage, int index) {
        Drawable drawable = layout.getDisplayConfig().getDefaultDrawable(layout.getContext());
        int[] sourceSize = getImageSize(index, 2);
        setupTransferImage(transferImage, drawable, sourceSize);
        transferImage.setImageDrawable(drawable);
    }
}
