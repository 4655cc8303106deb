/*
 * A looping banner built on Banner that turns a list of data items into pager pages through a
 * caller-supplied PageBannerViewProvider. setRenderData pads lists of two or more items with a
 * copy of the last item at the front and of the first item at the end, builds a BannerPagerAdapter
 * over that list and jumps to index 1 without animation. The provider must be set before
 * setRenderData; otherwise the data is ignored.
 */
package com.milavan.wireless.uikit.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 循环轮播的banner view
 * <p/>
 * 先通过setRenderInterface设置页面视图提供者，再调用setRenderData设置数据
 */
public class ViewBanner extends Banner {
    public static final int DEFAULT_SCROLL_INTERVAL = 3000;

    private List<Object> mRenderData;
    private final String TAG;

    /**
     * PagerAdapter for banner view
     */
    private BannerPagerAdapter adapter;
    /**
     * Index of the first real item once the list is padded.
     */
    private final int BANNER_FIRST_SHOW;
    protected Context mContext;

    public ViewBanner(Context context) {
        this(context, null);
    }

    public ViewBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TAG = "ViewBanner";
        BANNER_FIRST_SHOW = 1;
        this.mContext = context;
    }

    /**
     * 设置真正的数据
     *
     * @param dataList
     */
    private void setData(List<?> dataList) {
        // The needToReset flag is true only when there is more than one item.
        needToReset = dataList.size() > 1;
        // 多于一项时首尾各补一项，用于循环滑动
        if (needToReset) {
            mRenderData = new ArrayList<>();
            // For [A, B, C] the padded list is [C, A, B, C, A], so index 1 shows A.
            mRenderData.add(0, dataList.get(dataList.size()-1));
            mRenderData.addAll(dataList);
            mRenderData.add(dataList.get(0));
        } else {
            // A single item is copied unpadded.
            mRenderData = new ArrayList<>(dataList);
        }
    }

    private void apply() {
        if (mRenderData != null && mRenderData.size() != 0) {
            adapter = new BannerPagerAdapter(mRenderData);
            setAdapter(adapter);
            mViewPager.setCurrentItem(BANNER_FIRST_SHOW, false);
        }
    }

    public void setRenderData(List<?> dataList) {
        // Calls made before setRenderInterface are silently dropped, and the data is not kept for
        // later.
        if (dataList == null || dataList.size() == 0 || mInterface == null) {
            return;
        }
        setData(dataList);
        apply();
    }

    private PageBannerViewProvider mInterface;
    public void setRenderInterface(PageBannerViewProvider pageProvider) {
        this.mInterface = pageProvider;
    }

    public interface PageBannerViewProvider {
        /**
         * convertView is null or a page removed earlier by destroyItem; the returned view is
         * placed in the pager.
         */
        View getCurrentPageBannerView(View convertView, Object data, int index);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        /**
         * recycleView array
         */
        private LinkedList<View> recycledViews;
        public List<Object> items;

        public BannerPagerAdapter(List<Object> list) {
            this.items = list;
            recycledViews = new LinkedList<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            recycledViews.add(view);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when the data set changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Reuses views in the order they were destroyed.
            if (recycledViews.size() > 0) {
                view = recycledViews.removeFirst();
            } else {
                view = null;
            }
            View currentView = mInterface.getCurrentPageBannerView(view, items.get(position), position);
            // If the provider returns a view that is already in the container, removing it first
            // stops addView from throwing for a view that has a parent.
            container.removeView(currentView);
            container.addView(currentView);
            return currentView;

        }
    }

}
