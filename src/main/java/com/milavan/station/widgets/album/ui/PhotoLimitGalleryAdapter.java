/*
 * Pages through a list of CustomGallery images, loading each path with Glide into an inflated
 * photo view whose checkbox is hidden. Each page view is tagged with its path, which lets
 * getItemPosition find where the page moved after setItems swaps the list, so the pager keeps
 * matching pages and drops the rest.
 */
package com.milavan.station.widgets.album.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.milavan.station.core.R;

import java.util.List;

@SuppressWarnings("ALL")
public class PhotoLimitGalleryAdapter extends PagerAdapter {

    private List<CustomGallery> items;
    private Context context;

    public PhotoLimitGalleryAdapter(Context context, List<CustomGallery> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 重设adapter中的数组集合
     *
     * @param items
     */
    public void setItems(List<CustomGallery> items) {
        // Replaces the list reference and makes the pager re-query each page's position.
        this.items = items;
        this.notifyDataSetChanged();
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        String tag = (String) ((View) object).getTag();
        if (items != null && tag != null) {
            // Returns the first index whose path equals the page's tag; a page whose path is gone,
            // or any page when the list is null, gets POSITION_NONE and is removed.
            for (int i = 0; i < items.size(); i++) {
                if (tag.equals(items.get(i).sdcardPath)) {
                    return i;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.photo_gallery_item, null, false);
        ImageView imageView = rootView.findViewById(R.id.photo_imageview);

        String path = items.get(position).sdcardPath;
        Glide.with(context).load(path).into(imageView);

        rootView.setTag(path);
        CheckBox chkImage = rootView.findViewById(R.id.photo_checkbox);
        chkImage.setVisibility(View.GONE);
        container.addView(rootView, 0);
        return rootView;
    }

}
