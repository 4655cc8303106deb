/*
 * Previews a list of CustomGallery photos from the intent in a swipeable pager and lets the user
 * delete the one shown. currentIndex follows the pager through PageListener, the title-bar Delete
 * button removes that entry, and refreshTitle shows position over total. finish is overridden to
 * return the remaining list under "all_image" with RESULT_OK.
 */
package com.milavan.station.widgets.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.milavan.station.core.R;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.widgets.album.ui.CustomGallery;
import com.milavan.station.widgets.album.ui.GalleryViewPager;
import com.milavan.station.widgets.album.ui.PhotoLimitGalleryAdapter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class PhotoLimitGalleryActivity extends BaseRoboActivity {
    /**
     * Intent keys the caller uses for the photo list and for the page to open first.
     */
    public static final String EXTRA_SELECTED_PHOTOES = "selected_photoes";
    public static final String EXTRA_CURRENT_PHOTO_INDEX = "current_photo_index";
    private TitleBarView titleBar;
    private ArrayList<CustomGallery> photos;
    private int currentIndex;
    private GalleryViewPager viewPager;
    private PhotoLimitGalleryAdapter adapter;
    private TextView selectCountView;

    private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.photo_preview_activity_titleBarView);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        View view = LayoutInflater.from(this).inflate(R.layout.photo_gallery_title_right_button, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectCountView = (TextView) view.findViewById(R.id.select_count_textview);
        titleBar.updateRightButton(getString(R.string.common_delete), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePhoto(currentIndex);
            }
        });

        // If reading the extras or setting up the pager throws, the error is printed and the title
        // refresh below still runs.
        try {
            viewPager = (GalleryViewPager) findViewById(R.id.viewpager);

            photos = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_PHOTOES);
            adapter = new PhotoLimitGalleryAdapter(this, photos);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new PageListener());
            // The starting page defaults to 0. It is stored in currentIndex so the first title and
            // a Delete before any swipe act on that page.
            int index = getIntent().getIntExtra(EXTRA_CURRENT_PHOTO_INDEX, 0);
            this.currentIndex = index;
            viewPager.setCurrentItem(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshTitle();
    }

    /**
     * Removing the only remaining photo clears the list and closes the screen, so the caller gets
     * an empty list. Otherwise the entry is removed and the adapter gets the shorter list:
     * deleting on page 2 of 3 leaves the title "2/2".
     */
    private void removePhoto(int index) {
        if (photos.size() == 1) {
            photos.clear();
            finish();
            return;
        }
        photos.remove(index);
        adapter.setItems(photos);
        refreshTitle();
    }

    /**
     * The title is the one-based position over the list size; index 0 of 4 shows "1/4".
     */
    private void refreshTitle() {
        String title = (currentIndex + 1) + "/" + photos.size();
        titleBar.updateTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopreview_activity);
        initView();
    }

    /**
     * Overridden so that closing by Back or by deleting the final photo reports the current list
     * with RESULT_OK.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("all_image", photos);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Nullable
    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }

    class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Keeps currentIndex on the visible page so Delete removes the photo being viewed.
         */
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            refreshTitle();
        }
    }

}
