/*
 * Shows a full-screen, swipeable gallery of images whose URLs come from the starting Intent,
 * opening at a chosen index. launch copies the URLs and a clamped index into the Intent, and
 * onCreate reads them back and closes at once if the list is missing or empty. setupViewPager
 * creates one zoomable view per URL up front but loads images lazily through PhotoLoader: on each
 * page change it loads the selected page and its neighbours, and when starting at index 0 it loads
 * only the first page. Tapping an image closes the activity, and the download button appears only
 * when the ability extra equals "download".
 */
package com.milavan.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.milavan.hybridenginesdk.PhotoHybrid;
import com.milavan.hybridenginesdk.R;
import com.milavan.photo.zoomimage.EasePhotoView;
import com.milavan.photo.zoomimage.ZoomImageAttacher;

import java.util.ArrayList;
import java.util.List;

import app.util.PhotoLoader;

public class PreviewImageActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra keys: IMAGE_URL_LIST holds a String ArrayList and CURRENT_INDEX an int.
     */
    public static final String IMAGE_URL_LIST = "image_url_list";
    public static final String CURRENT_INDEX = "current_index";
    public static final String ABILITY = "ability";

    ScrollPhotoViewPager viewPager;
    TextView pageIndicator;
    View downloadButton;
    ViewPagerAdapter adapter;

    private ArrayList<String> imageUrls;
    private int currentIndex;
    private String ability;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);

        viewPager = findViewById(R.id.dwd_view_pager);
        pageIndicator = findViewById(R.id.dwd_image_page);

        downloadButton = findViewById(R.id.dwd_download);
        downloadButton.setOnClickListener(this);

        imageUrls = getIntent().getStringArrayListExtra(IMAGE_URL_LIST);
        ability = getIntent().getStringExtra(ABILITY);
        currentIndex = getIntent().getIntExtra(CURRENT_INDEX, 0);
        // finish does not end onCreate, so the return keeps initViews from running with an empty
        // or missing list.
        if (imageUrls == null || imageUrls.size() <= 0) {
            finish();
            return;
        }
        initViews();
    }

    public static void launch(Context host, PhotoHybrid.PreviewParams params) {
        if (params == null || params.urls == null || params.urls.size() == 0) {
            return;
        }
        // Any exception while building or starting the Intent is printed and swallowed.
        try {
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < params.urls.size(); ++i) {
                urlList.add(params.urls.get(i));
            }
            final int current = params.current;
            if (urlList.size() <= 0) {
                return;
            }
            // Clamps the start index into range: with 3 URLs, 5 becomes 2 and -1 becomes 0.
            int realCurrent = current > params.urls.size() - 1 ? params.urls.size() - 1 : current;
            Intent intent = new Intent(host, PreviewImageActivity.class);
            intent.putExtra(IMAGE_URL_LIST, urlList);
            intent.putExtra(CURRENT_INDEX, realCurrent >= 0 ? realCurrent : 0);
            host.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initViews() {
        setupViewPager();
        if (TextUtils.equals(ability, "download")) {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    private void setupViewPager() {
        pageIndicator.setVisibility(View.VISIBLE);
        List<View> views = new ArrayList<>();
        for (String url : imageUrls) {
            EasePhotoView imageView = new EasePhotoView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The tag stores each view's URL so the loaders below can read it back from the view
            // alone.
            imageView.setTag(url);
            imageView.setOnViewTapListener(new ZoomImageAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            views.add(imageView);
        }
        adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shows a 1-based counter, so position 1 of 5 reads 2/5.
                pageIndicator.setText((position + 1) + "/" + imageUrls.size());
                List<View> childs = adapter.getViews();
                if (childs != null && childs.size() > 0) {
                    // Loads the selected page and one neighbour on each side, clamped to the list:
                    // with 5 images, position 0 loads 0..1 and position 4 loads 3..4. A page is
                    // loaded again each time it falls inside this window.
                    int startPosition = position - 1 < 0 ? 0 : position - 1;
                    int endPosition = position + 1 >= imageUrls.size() ? imageUrls.size() - 1 : position + 1;
                    System.out.println("startPosition->" + startPosition + "  endPosition->" + endPosition);
                    for (int i = startPosition; i <= endPosition; i++) {
                        EasePhotoView easePhotoView = (EasePhotoView) childs.get(i);
                        if (easePhotoView != null) {
                            PhotoLoader.getInstance().load((String) easePhotoView.getTag(), easePhotoView);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // An index past the end moves to the last page. For a non-zero index setCurrentItem then
        // triggers onPageSelected, which loads it.
        if (currentIndex >= imageUrls.size()) {
            currentIndex = imageUrls.size() - 1;
        }
        // Only page 0 is loaded here, not its neighbour; page 1 loads once it is selected.
        if (currentIndex <= 0) {
            pageIndicator.setText("1/" + imageUrls.size());
            //currentIndex<=0的时候,OnPageChangeListener不会回调,需要手动加载图片
            List<View> childs = adapter.getViews();
            if (childs != null && childs.size() > 0) {
                EasePhotoView easePhotoView = (EasePhotoView) childs.get(0);
                if (easePhotoView != null) {
                    PhotoLoader.getInstance().load((String) easePhotoView.getTag(), easePhotoView);
                }
            }
        }
        // This comes after addOnPageChangeListener; if it were called earlier, the listener would
        // miss the selection and no image would load.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View view) {

    }
}
