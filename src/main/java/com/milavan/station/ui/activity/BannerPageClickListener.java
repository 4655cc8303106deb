package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.station.navigation.Nav;
import com.milavan.wireless.uikit.view.component.ImageLoadBanner;

/**
 * Opens the page linked to the banner picture tapped, in the web view; pictures without a link do
 * nothing.
 */
class BannerPageClickListener implements ImageLoadBanner.OnPageClickListener {
	final MainActivity activity;
	final String[] pageUrls;

	BannerPageClickListener(final MainActivity activity, final String[] pageUrls) {
		this.activity = activity;
		this.pageUrls = pageUrls;
	}

	@Override
	public void onPageClick(int index) {
		if (pageUrls == null || index < 0 || index >= pageUrls.length || TextUtils.isEmpty(pageUrls[index])) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", pageUrls[index]);
		Nav.from(this.activity).withExtras(bundle).toUri("http://milavan.com/new_webview");
	}
}
