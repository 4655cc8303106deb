/*
 * Full-screen black pager that shows one picture per page, with a 1-based "n/total" counter at the
 * top. The pictures list is copied out of the launching intent and is the one list that the
 * adapter, the counter and deleteCurrent all read. Deleting a picture changes that list first,
 * then asks the adapter and the counter to redraw. A static weak reference lets other code reach
 * the preview that is currently open; it is set at the end of onCreate and cleared in onDestroy.
 */
package com.milavan.station.offline.picturepreview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milavan.station.foundation.toolkit.image.ImageLoaderHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.PictureActionEvent;
import de.greenrobot.event.EventBus;

/**
 * Pages through the pictures of the "image_url_list" extra (BeanPicturePreview items), starting at
 * "current_index". With "ability_delete" a delete button removes the shown picture and posts a
 * {@link PictureActionEvent} for it.
 */
public class PicturePreviewActivity extends Activity {

    public static final String EXTRA_IMAGE_URL_LIST = "image_url_list";
    public static final String EXTRA_CURRENT_INDEX = "current_index";
    public static final String EXTRA_ABILITY_DELETE = "ability_delete";

    /**
     * Held weakly, so this static field does not keep a destroyed activity in memory; read it
     * through getShown.
     */
    private static WeakReference<PicturePreviewActivity> shown;

    /**
     * The only source of the page count; the adapter, the counter and deleteCurrent all read it.
     */
    private final List<BeanPicturePreview> pictures = new ArrayList<>();
    private ViewPager pager;
    private TextView indexView;

    /** The preview now on screen, or null. */
    public static PicturePreviewActivity getShown() {
        return shown == null ? null : shown.get();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object list = getIntent().getSerializableExtra(EXTRA_IMAGE_URL_LIST);
        // A missing extra, or one that is not a List, leaves the list empty, so the pager has no
        // pages and the counter is blank.
        if (list instanceof List) {
            pictures.addAll((List<BeanPicturePreview>) list);
        }
        int current = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        boolean canDelete = getIntent().getBooleanExtra(EXTRA_ABILITY_DELETE, false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PictureAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(0xFFFFFFFF);
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (canDelete) {
            Button delete = new Button(this);
            delete.setText("删除");
            delete.setOnClickListener(v -> deleteCurrent());
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        // A tap on the black background closes the preview, and each page's image closes it too
        // (set in instantiateItem).
        root.setOnClickListener(v -> finish());
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // An index outside 0..size-1 is ignored and the pager stays on page 0; for example, index
        // 5 with 3 pictures shows "1/3".
        if (current >= 0 && current < pictures.size()) {
            pager.setCurrentItem(current, false);
        }
        // Called once by hand, because the page listener only fires when the page changes.
        showIndex();
        shown = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this instance, so a newer preview that already
        // replaced it stays reachable.
        if (getShown() == this) {
            shown = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resource ids turn off the closing animation.
        overridePendingTransition(0, 0);
    }

    private void showIndex() {
        // The counter is 1-based: page 0 of 3 reads "1/3".
        indexView.setText(pictures.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + pictures.size());
    }

    private void deleteCurrent() {
        if (pictures.isEmpty()) {
            return;
        }
        int index = pager.getCurrentItem();
        // The event carries the index the picture had before removal, together with the removed
        // item.
        BeanPicturePreview removed = pictures.remove(index);
        EventBus.getDefault().post(new PictureActionEvent(PictureActionEvent.ACTION_DELETE, index, removed));
        // Removing the last picture closes the preview instead of leaving an empty pager.
        if (pictures.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, every page is rebuilt. The pager keeps
        // its position, clamped to the new last page, so deleting page 2 of 3 then shows the
        // former third picture as "2/2".
        pager.getAdapter().notifyDataSetChanged();
        showIndex();
    }

    private class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as stale, so notifyDataSetChanged rebuilds the views
            // instead of keeping the view of a removed picture.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            ImageLoaderHelper.getInstance().displayRemoteImage(pictures.get(position).url, imageView,
                    ImageLoaderHelper.EMPTY_IMAGE_RES, ImageLoaderHelper.EMPTY_IMAGE_RES, ImageLoaderHelper.IMAGE_SIZE_ORIGIN);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
