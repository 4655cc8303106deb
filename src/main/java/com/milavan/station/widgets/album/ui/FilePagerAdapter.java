/*
 * Pages through local image files in a GalleryViewPager, one UrlTouchImageView per path. After any
 * data change every page reports POSITION_NONE once, which makes the pager discard and rebuild its
 * pages, and the page made primary is handed to the pager as its current image view.
 */
package com.milavan.station.widgets.album.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.milavan.station.widgets.album.etc.BasePagerAdapter;
import com.milavan.station.widgets.album.etc.UrlTouchImageView;

import java.util.List;

public class FilePagerAdapter extends BasePagerAdapter {

    public FilePagerAdapter(Context context, List<String> pages) {
        super(context, pages);
    }

    public void removeCurrentItem(){
        this.pages.remove(currentIndex());
        this.notifyDataSetChanged();
    }

    public String getCurrentPath() {
        return this.pages.get(currentIndex());
    }

    /**
     * Number of remaining getItemPosition calls that must answer POSITION_NONE; set to the page
     * count by notifyDataSetChanged.
     */
    int pendingRefreshCount = 0;

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Example: with 3 pages a refresh sets the count to 3, so the next three lookups return
        // POSITION_NONE, after which lookups fall back to the base class.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @androidx.annotation.NonNull
    @Override
    public Object instantiateItem(@androidx.annotation.NonNull ViewGroup container, int position) {
        UrlTouchImageView piv = new UrlTouchImageView(context);
        piv.setImageLocalPath(pages.get(position));
        piv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(piv, 0);
        return piv;
    }


    @Override
    public void notifyDataSetChanged() {
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(@androidx.annotation.NonNull ViewGroup container, int position, @androidx.annotation.NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Both casts assume the container is a GalleryViewPager and the page object came from
        // instantiateItem.
        GalleryViewPager pager = (GalleryViewPager) container;
        UrlTouchImageView photoView = (UrlTouchImageView) object;
        pager.mCurrentView = photoView.getImageView();//type:ImageView
    }
}
