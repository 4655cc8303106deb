/*
 * Click listener created for one tab, holding that tab's index. A click moves the indicator's
 * ViewPager to that page.
 */
package com.milavan.station.customview.view.TabPageIndicator;

import android.view.View;

import com.taobao.verify.Verifier;

class TabClickListener implements View.OnClickListener {
    final CNViewPagerIndicator indicator;
    /**
     * Page index of the tab this listener belongs to, fixed at construction.
     */
    final int index;

    TabClickListener(CNViewPagerIndicator cNViewPagerIndicator, int i) {
        this.indicator = cNViewPagerIndicator;
        this.index = i;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.indicator.mViewPager.setCurrentItem(this.index);
    }
}
