/*
 * Builds a list of ImageViews for a PictureRequestBuilder, lined up with image positions, and
 * hands it back through setImageViews. preload picks its source in this order: RecyclerView, then
 * AbsListView, then a single ImageView. For the two list views it collects the image view from
 * each attached child, then pads the list with nulls at the front and back. The one shared
 * instance keeps the last builder in its picture field, which the collect methods read.
 */
package app.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.picture.PictureRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ImagePreloader {

    /**
     * preload sets this field, and the collect methods read it, so preload must assign it before
     * calling them.
     */
    private PictureRequestBuilder picture;

    private void collectAbsListViews(List<ImageView> list) {
        int headerNum = picture.getHeaderCount();
        int footerNum = picture.getFooterCount();

        AbsListView absListView = picture.getAbsListView();
        int childCount = absListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = absListView.getChildAt(i);
            // A child without a view of this id is skipped, so it adds nothing to the list.
            ImageView cacheImageView = (ImageView) childView.findViewById(picture.getImageViewId());
            if (cacheImageView != null) {
                list.add(cacheImageView);
            }
        }

        // Header rows are subtracted so that these positions count items only.
        int firstVisibleItemPosition = absListView.getFirstVisiblePosition() - headerNum;
        int lastVisibleItemPosition = absListView.getLastVisiblePosition() - headerNum;
        int totalCount = absListView.getCount() - headerNum - footerNum;

        padWithNulls(list, totalCount, firstVisibleItemPosition, lastVisibleItemPosition);
    }

    private void collectRecyclerViews(List<ImageView> list) {
        int headerNum = picture.getHeaderCount();
        int footerNum = picture.getFooterCount();

        RecyclerView recyclerView = picture.getRecyclerView();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            ImageView cacheImageView = (ImageView) childView.findViewById(picture.getImageViewId());
            if (cacheImageView != null) {
                list.add(cacheImageView);
            }
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Both positions stay 0 unless the layout manager is a LinearLayoutManager.
        int firstVisibleItemPosition = 0;
        int lastVisibleItemPosition = 0;
        int totalCount = layoutManager.getItemCount() - headerNum - footerNum;

        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // A first visible position inside the header rows is clamped to item 0.
            if (firstVisibleItemPosition < headerNum) {
                firstVisibleItemPosition = 0;
            } else {
                firstVisibleItemPosition = firstVisibleItemPosition - headerNum;
            }

            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // A last position beyond totalCount is clamped to totalCount - 1. Otherwise the header
            // rows are subtracted.
            if (lastVisibleItemPosition > totalCount) {
                lastVisibleItemPosition = totalCount - 1;
            } else {
                lastVisibleItemPosition = lastVisibleItemPosition - headerNum;
            }
        }

        padWithNulls(list, totalCount, firstVisibleItemPosition, lastVisibleItemPosition);

        String formatString = "totalCount = %s, firstPos = %s, lastPos = %s";
        String.format(formatString, totalCount, firstVisibleItemPosition, lastVisibleItemPosition);
    }

    private void padWithNulls(List<ImageView> list, int totalCount, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // Example: totalCount 10, first 3, last 5. Three nulls go in front and 10 - 1 - 5 = 4
        // nulls go at the end, so three collected views give a list of 10.
        if (firstVisibleItemPosition > 0) {
            for (int i = firstVisibleItemPosition; i > 0; i--) {
                list.add(0, null);
            }
        }

        if (lastVisibleItemPosition < totalCount) {
            for (int i = totalCount - 1 - lastVisibleItemPosition; i > 0; i--) {
                list.add(null);
            }
        }
    }

    /**
     * The holder class is loaded on the first call, which creates the single instance then.
     */
    public static ImagePreloader getInstance() {
        return InstanceHolder.instance;
    }

    private ImagePreloader() {
    }

    public void preload(PictureRequestBuilder picture) {
        this.picture = picture;
        List<ImageView> list = new ArrayList<>();

        if (this.picture.getRecyclerView() != null) {
            collectRecyclerViews(list);
        } else if (this.picture.getAbsListView() != null) {
            collectAbsListViews(list);
        } else if (this.picture.getImageView() != null) {
            list.add(this.picture.getImageView());
            // The single view takes slot 0 and each remaining image adds a null, so the list size
            // equals the image count. With no images the list holds just the view.
            for (int i = 0, size = this.picture.getImages().size(); i < size - 1; i++) {
                list.add(null);
            }
        }

        this.picture.setImageViews(list);
    }

    private static class InstanceHolder {
        private static final ImagePreloader instance = new ImagePreloader();
    }
}
