/*
 * Builds a swipeable picture banner on top of Banner. setImageUrls makes one ImageView per page
 * and loads each non-empty URL with Glide. With more than one URL it pads the list at both ends
 * and sets needToReset, which is inherited from Banner. It then installs an adapter whose page
 * keys are the views themselves and puts the pager on page 1. Each view's click listener carries
 * the caller's index worked out when the page was built. It reads mOnPageClickListener only at tap
 * time, so the listener may be set before or after the URLs.
 */
package com.milavan.wireless.uikit.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pictures loaded from URLs. With more than one URL the pages wrap around: {A, B, C}
 * becomes {C, A, B, C, A}, and a tap reports the index in the caller's array.
 */
public class ImageLoadBanner extends Banner {

	/**
	 * With padding, page 1 holds the caller's first URL, because page 0 is a copy of the last one.
	 */
	private static final int BANNER_FIRST_SHOW = 1;

	public interface OnPageClickListener {
		void onPageClick(int index);
	}

	private OnPageClickListener mOnPageClickListener;

	public ImageLoadBanner(Context context) {
		super(context);
	}

	public ImageLoadBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageLoadBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
		this.mOnPageClickListener = onPageClickListener;
	}

	/**
	 * Pages with an empty URL show defaultResId and report no tap; it also stands while a picture
	 * loads or when it fails.
	 */
	public void setImageUrls(String[] urls, int defaultResId) {
		// An array of one URL is used as is, with no padding and no index mapping.
		needToReset = urls.length > 1;
		String[] pages;
		if (needToReset) {
			pages = new String[urls.length + 2];
			pages[0] = urls[urls.length - 1];
			System.arraycopy(urls, 0, pages, 1, urls.length);
			pages[urls.length + 1] = urls[0];
		} else {
			pages = urls;
		}
		List<ImageView> views = new ArrayList<>();
		for (int i = 0; i < pages.length; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (TextUtils.isEmpty(pages[i])) {
				imageView.setImageResource(defaultResId);
			} else {
				Glide.with(getContext()).load(pages[i]).placeholder(defaultResId).error(defaultResId).into(imageView);
				// Maps the padded page back to the caller's index: for {A, B, C}, page 0 gives 2
				// (C), page 4 gives 0 (A) and page 2 gives 1 (B).
				final int index = needToReset ? (i == 0 ? urls.length - 1 : (i == pages.length - 1 ? 0 : i - 1)) : i;
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnPageClickListener != null) {
							mOnPageClickListener.onPageClick(index);
						}
					}
				});
			}
			views.add(imageView);
		}
		setAdapter(new ImagePagerAdapter(views));
		// The jump is not animated, so the first thing shown is the caller's first picture rather
		// than the padding copy.
		mViewPager.setCurrentItem(BANNER_FIRST_SHOW, false);
	}

	private static class ImagePagerAdapter extends PagerAdapter {
		private final List<ImageView> mViews;

		ImagePagerAdapter(List<ImageView> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so a page's key is its own view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViews.get(position);
			// A view still attached from an earlier instantiation is detached first, so addView
			// does not fail on a child that already has a parent.
			container.removeView(view);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
			// reports a data change.
			return POSITION_NONE;
		}
	}
}
