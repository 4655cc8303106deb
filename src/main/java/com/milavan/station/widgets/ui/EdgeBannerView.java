/*
 * Shows a list of image URLs as a paged banner, one image view per page, and reports taps as
 * indexes into the caller's URL list. When there is more than one URL, setImageUrls pads the list
 * for looping: a copy of the last image goes in front and a copy of the first goes at the end.
 * apply then builds the views, maps each page back to its real index and opens page 1.
 * getBannerInnerView reads the views that apply built, so setImageUrls must have run first.
 */
package com.milavan.station.widgets.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milavan.wireless.uikit.utils.StringUtil2;
import com.milavan.wireless.uikit.view.TImageView;
import com.milavan.wireless.uikit.view.component.Banner;
import com.milavan.wireless.uikit.view.feature.ImageLoadFeature;

import java.util.ArrayList;

public class EdgeBannerView extends Banner {

	private SimpleAdapter adapter;
	private final String TAG = "EdgeBannerView";
	private String[] mUrls;
	/**
	 * True when the URL list was padded for looping; apply's click-position mapping depends on it.
	 */
	private boolean needTOReset = false;
	/**
	 * Page opened first: in padded mode, index 0 holds the copy of the last image, so index 1 is
	 * the first real image.
	 */
	private final int BANNER_FIRST_SHOW = 1;

	public void clearUrls() {
		// Only resets the URL array; the adapter and the views already built stay in place until
		// setImageUrls runs again.
		mUrls = new String[0];
	}

	public interface OnPageClickListener {
		void onPageClick(int position);
	}
	private OnPageClickListener mOnPageClickListener;

	public EdgeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}


	/**
	 * 获取指定位置的view
	 */
	public TImageView getBannerInnerView(int position) {
		if(position < 0 || position > mUrls.length -2) return null;
		TImageView timageView = null;
		if(adapter != null && adapter.mViewList != null) {
			// Adds one to skip the leading copy of the last image, so position 0 returns the first
			// real image view.
			timageView = adapter.mViewList.get(position + 1);
		}
		return timageView;
	}

	public void setImageUrls(String [] urls, int defaultResId) {
		// Example: urls [A, B, C] gives mUrls [C, A, B, C, A], length 5; a single or empty list is
		// used as is, with no padding.
		needTOReset = urls.length > 1;

		if(needTOReset) {
			mUrls = new String[urls.length + 2];
			mUrls[0] = urls[urls.length - 1];
			for (int i = 0; i < urls.length; i++) {
				mUrls[i + 1] = urls[i];
			}
			mUrls[urls.length + 1] = urls[0];
		} else {
			mUrls = urls;
		}
		
		apply(defaultResId);
	}


	private void apply(final int defaultResId) {
		ArrayList<TImageView> viewList = new ArrayList<>();
		int index = 0;
		for (String url : mUrls) {
			TImageView temp = new TImageView(getContext());
			temp.setScaleType(ImageView.ScaleType.FIT_XY);
			viewList.add(temp);

			if (!StringUtil2.isEmpty(url)) {
				ImageLoadFeature image = new ImageLoadFeature();
				temp.addFeature(image);
				image.setImageUrl(url);
				image.setPlaceHoldImageResId(defaultResId);
				image.setErrorImageResId(defaultResId);

				// 循环模式下首尾各多一张，点击位置需换算
				final int position = needTOReset
						? (index == 0 ? mUrls.length - 3 : (index < mUrls.length - 1 ? index - 1 : 0))
						: index;
				// With mUrls of length 5 (three real images), index 0 maps to 2, indexes 1 to 3
				// map to 0 to 2, and index 4 maps to 0, so both copies report their real image.
				temp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read at click time, so a listener set after the banner
						// was built still receives taps.
						if(mOnPageClickListener != null) {
							mOnPageClickListener.onPageClick(position);
						}
					}
				});
			}else {
				// Empty URLs get the default image and no click listener, so taps on them are not
				// reported.
				temp.setImageResource(defaultResId);
			}
			
			index ++;
		}
		adapter = new SimpleAdapter(viewList);
		this.setAdapter(adapter);

		// Jumps to page 1 without animation; in padded mode that is the first real image, not the
		// leading copy of the last.
		mViewPager.setCurrentItem(BANNER_FIRST_SHOW, false);
	}
	
	public EdgeBannerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public EdgeBannerView(final Context context) {
		super(context);
	}


	public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
		this.mOnPageClickListener = onPageClickListener;
	}

	private static class SimpleAdapter extends PagerAdapter
	{
		public ArrayList<TImageView> mViewList;

		public SimpleAdapter(ArrayList<TImageView> viewList) {
			mViewList = viewList;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return mViewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			View view = mViewList.get(position);
			// Pages are recreated from the same view instances, so each view is removed before it
			// is added, which keeps it from becoming a child twice.
			container.removeView(view);
			container.addView(view);
			return view;
		}

		@Override
		public int getItemPosition(Object object){
			// POSITION_NONE makes the pager drop and re-instantiate every page when the data set
			// changes.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

	}
}
