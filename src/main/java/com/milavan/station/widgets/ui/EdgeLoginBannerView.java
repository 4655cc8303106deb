/*
 * A banner preset to one fixed image URL with default image resource 0, auto-scrolling every 4000
 * ms; each of the three constructors applies this setup right after the parent constructor.
 */
package com.milavan.station.widgets.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EdgeLoginBannerView extends EdgeBannerView {
    public EdgeLoginBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBannerCycle();
    }

    public EdgeLoginBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBannerCycle();
    }

    public EdgeLoginBannerView(Context context) {
        super(context);
        setBannerCycle();
    }

    private void setBannerCycle() {
        String [] urls = {
                "https://img.cdn.example/banner-812-914.png"
        };
        setImageUrls(urls, 0);
        setAutoScroll(true);
        setScrollInterval(4000);
    }
}
