/*
 * A presenter whose start only records HAS_SHOWN_GUIDE as true, using commit so the write finishes
 * on the calling thread.
 */
package com.milavan.sdk.taking.guide;

import com.milavan.sdk.CourierSDK;

public class ScrollDownGuidePresenter implements GuideDoneContract.Presenter {
    public ScrollDownGuidePresenter() {
    }

    @Override
    public void start() {
        CourierSDK.instance().preferences().edit().putBoolean(GuideActivity.HAS_SHOWN_GUIDE, true).commit();
    }
}
