/*
 * Shows local photo files in a GalleryViewPager, one page each. startWithLocalUrl packs the paths
 * and the start index into the intent, onCreate reads them back, and LocalPhotoAdapter loads each
 * file with Glide. The title shows position/total and is refreshed on every page change.
 */
package com.milavan.station.widgets.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.milavan.station.core.R;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.widgets.album.ui.GalleryViewPager;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.io.File;
import java.util.List;

/**
 * Shows the photos passed, one per page, starting at the given one; the title tells which of them
 * is shown. Nothing is changed or returned.
 */
public class PhotoPreviewActivity extends BaseRoboActivity {

    public static final String EXTRA_LOCAL_PATHS = "local_paths";
    public static final String EXTRA_CURRENT_INDEX = "current_index";

    private TitleBarView titleBar;
    private String[] paths;

    /**
     * @param paths local files of the photos
     * @param index the photo shown first
     */
    public static void startWithLocalUrl(Activity activity, String[] paths, int index) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(EXTRA_LOCAL_PATHS, paths);
        intent.putExtra(EXTRA_CURRENT_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopreview_activity);
        titleBar = (TitleBarView) findViewById(R.id.photo_preview_activity_titleBarView);
        // A missing extra counts as no photos, so the adapter and the title never see null.
        paths = getIntent().getStringArrayExtra(EXTRA_LOCAL_PATHS);
        if (paths == null) {
            paths = new String[0];
        }
        GalleryViewPager viewPager = (GalleryViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new LocalPhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTitle(position);
            }
        });
        // Clamps the start index into range. With 3 paths, index 5 gives min(5,2)=2, shown as 3/3.
        // With no paths, min gives -1 and max lifts it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0), paths.length - 1));
        viewPager.setCurrentItem(index);
        // onPageSelected does not fire when the pager is already at that index, as with 0, so the
        // title is set here directly.
        refreshTitle(index);
    }

    private void refreshTitle(int index) {
        // Positions are zero-based, so the second of five photos reads 2/5; no photos gives an
        // empty title.
        titleBar.updateTitle(paths.length == 0 ? "" : (index + 1) + "/" + paths.length);
    }

    @Nullable
    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }

    private class LocalPhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, which is also what destroyItem removes.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are built in code rather than inflated; the placeholder stays until Glide has
            // loaded the file.
            ImageView imageView = new ImageView(PhotoPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PhotoPreviewActivity.this)
                    .load(new File(paths[position]))
                    .placeholder(R.drawable.widget_default_pic)
                    .into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
