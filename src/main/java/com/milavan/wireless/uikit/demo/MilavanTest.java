/*
 * Demo activity that inflates the demo layout and configures its ImageLoadBanner. The banner
 * auto-scrolls over two remote images, shows a default drawable as placeholder, and displays a
 * toast with the index of a tapped page.
 */
package com.milavan.wireless.uikit.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.milavan.wireless.uikit.R;
import com.milavan.wireless.uikit.view.component.ImageLoadBanner;

public class MilavanTest extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo);

		String[] urls = new String[]{
			"http://images.example/imgextra/banner_1.jpg",
			"http://images.example/imgextra/banner_2.jpg"
		};
		ImageLoadBanner imageLoadBanner = (ImageLoadBanner)findViewById(R.id.banner);
		imageLoadBanner.setAutoScroll(true);

		// Auto-scroll is enabled before the URLs are supplied. The drawable is the placeholder
		// passed along with the URLs.
		imageLoadBanner.setImageUrls(urls,R.drawable.default_home_banner);

		imageLoadBanner.setOnPageClickListener(new ImageLoadBanner.OnPageClickListener() {
			@Override
			public void onPageClick(int index) {
				Toast.makeText(MilavanTest.this.getApplicationContext(), "index:"+index, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
