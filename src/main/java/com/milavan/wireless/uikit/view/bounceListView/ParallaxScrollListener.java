/*
 * Shifts the zoom header of a PullToZoomScrollViewEx against the page scroll so that it moves
 * slower than the content, but only while pull-to-zoom and parallax are both enabled.
 */
package com.milavan.wireless.uikit.view.bounceListView;

import android.util.Log;

class ParallaxScrollListener
  implements PullToZoomScrollViewEx.OnScrollViewChangedListener
{
  final PullToZoomScrollViewEx scrollView;

  ParallaxScrollListener(PullToZoomScrollViewEx scrollView)
  {
    this.scrollView = scrollView;
  }

  public void onInternalScrollChanged(int l, int t, int oldl, int oldt)
  {
    if ((!this.scrollView.isPullToZoomEnabled()) || (!this.scrollView.isParallax()))
      return;
    Log.d(PullToZoomScrollViewEx.TAG, "onScrollChanged --> getScrollY() = " + this.scrollView.mRootView.getScrollY());
    int i = this.scrollView.mHeaderHeight - this.scrollView.mHeaderContainer.getBottom();
    // f is how far the header has been scrolled past its resting height. For example, height 400,
    // bottom 400 and scrollY 100 give f = 100.
    float f = i + this.scrollView.mRootView.getScrollY();
    Log.d(PullToZoomScrollViewEx.TAG, "onScrollChanged --> f = " + f);
    if ((f > 0.0F) && (f < this.scrollView.mHeaderHeight)) {
        // Scrolling the header's content down by 65% of f leaves it moving up only 35% as fast as
        // the page. With f = 100 it scrolls to -65.
        this.scrollView.mHeaderContainer.scrollTo(0, -(int)(f * 0.65D));
    }
      else if (this.scrollView.mHeaderContainer.getScrollY() != 0)
        this.scrollView.mHeaderContainer.scrollTo(0, 0);
  }
}
